package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * A vector of three ints (positions in world units, directions in 4096 = 1.0).
 */
public class Vector3D {
    public int x;
    public int y;
    public int z;

    public Vector3D() {
    }

    public Vector3D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
