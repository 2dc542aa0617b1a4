package com.mascotcapsule.micro3d.v3;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * The animations of a figure, read from an .mtra resource. The stand-in's .mtra is "MT", the
 * number of actions (unsigned 16-bit, big-endian), then each action's frame count (same).
 */
public class ActionTable {
    private int[] frames;

    public ActionTable(String resourceName) throws IOException {
        DataInputStream in = Figure.open(resourceName, "MT");
        try {
            int n = in.readUnsignedShort();
            if (n == 0) {
                throw new IOException("no actions: " + resourceName);
            }
            frames = new int[n];
            for (int i = 0; i < n; i++) {
                frames[i] = in.readUnsignedShort();
            }
        } finally {
            in.close();
        }
    }

    public int getNumActions() {
        check();
        return frames.length;
    }

    /** The frame count of an action in 16.16 fixed point. */
    public int getNumFrames(int action) {
        check();
        if (action < 0 || action >= frames.length) {
            throw new IllegalArgumentException("action " + action);
        }
        return frames[action] << 16;
    }

    public void dispose() {
        frames = null;
    }

    private void check() {
        if (frames == null) {
            throw new IllegalStateException("disposed");
        }
    }
}
