package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * Rendering settings: light, shading (0 normal, 1 toon), semi-transparency, toon texture.
 */
public class Effect3D {
    private Light light;
    private int shading;
    private boolean semiTransparent;
    private Texture toonTexture;

    public Effect3D(Light light, int shading, boolean semiTransparent, Texture toonTexture) {
        if (shading != 0 && shading != 1) {
            throw new IllegalArgumentException("shading " + shading);
        }
        this.light = light;
        this.shading = shading;
        this.semiTransparent = semiTransparent;
        this.toonTexture = toonTexture;
    }
}
