package com.mascotcapsule.micro3d.v3;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * A model read from an .mbac resource. The stand-in's .mbac is "MB" followed by anything
 * (ignored): the model is not drawn, only its textures and posture are checked and kept.
 */
public class Figure {
    private Texture[] textures;
    private ActionTable action;
    private int actionIndex;
    private int frame;
    boolean disposed;

    public Figure(String resourceName) throws IOException {
        open(resourceName, "MB").close();
    }

    public void setTexture(Texture[] t) {
        if (t.length == 0 || t.length > 16) {
            throw new IllegalArgumentException("texture count " + t.length);
        }
        for (int i = 0; i < t.length; i++) {
            if (!t[i].forModel) {
                throw new IllegalArgumentException("texture " + i + " is not a model texture");
            }
        }
        textures = t;
    }

    /** frame is 16.16 fixed point. */
    public void setPosture(ActionTable act, int action, int frame) {
        if (action < 0 || action >= act.getNumActions()) {
            throw new IllegalArgumentException("action " + action);
        }
        this.action = act;
        this.actionIndex = action;
        this.frame = frame;
    }

    public void dispose() {
        disposed = true;
        textures = null;
        action = null;
    }

    /**
     * Opens a resource of the running MIDlet (its JAR under MicroEmulator), else of this class
     * path, and checks its two magic bytes. Missing resource or wrong magic: IOException.
     */
    static DataInputStream open(String name, String magic) throws IOException {
        if (name == null) {
            throw new NullPointerException("resource name");
        }
        InputStream in = null;
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        if (midlet != null) {
            in = midlet.getClass().getResourceAsStream(name);
        }
        if (in == null) {
            in = Figure.class.getResourceAsStream(name);
        }
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        DataInputStream data = new DataInputStream(in);
        if (data.read() != magic.charAt(0) || data.read() != magic.charAt(1)) {
            data.close();
            throw new IOException("not a " + magic + " file: " + name);
        }
        return data;
    }
}
