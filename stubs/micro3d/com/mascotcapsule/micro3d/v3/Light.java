package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * A directional light with an ambient part; the stand-in only keeps the values.
 */
public class Light {
    private Vector3D direction;
    private int intensity;
    private int ambient;

    public Light(Vector3D direction, int intensity, int ambient) {
        if (direction == null) {
            throw new NullPointerException("direction");
        }
        this.direction = direction;
        this.intensity = intensity;
        this.ambient = ambient;
    }
}
