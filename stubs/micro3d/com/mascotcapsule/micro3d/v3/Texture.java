package com.mascotcapsule.micro3d.v3;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * A texture read from a BMP resource, which must be 8 bits a pixel and at most 256x256 as on
 * the phone. The pixels are not used.
 */
public class Texture {
    final boolean forModel;
    private int width;
    private int height;

    public Texture(String resourceName, boolean forModel) throws IOException {
        this.forModel = forModel;
        DataInputStream in = Figure.open(resourceName, "BM");
        try {
            byte[] h = new byte[28]; // rest of the file header and the start of the info header
            in.readFully(h);
            width = le(h, 16, 4);
            height = Math.abs(le(h, 20, 4));
            int bits = le(h, 26, 2);
            if (bits != 8 || width < 1 || width > 256 || height < 1 || height > 256) {
                throw new IOException("not an 8-bit BMP up to 256x256: " + resourceName);
            }
        } finally {
            in.close();
        }
    }

    public void dispose() {
        width = 0;
        height = 0;
    }

    private static int le(byte[] b, int off, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }
}
