package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * It draws nothing, but checks its calls as the renderer would: drawing only between bind and
 * release, no null arguments, no disposed figures.
 */
public class Graphics3D {
    private Object bound;

    public Graphics3D() {
    }

    public void bind(Object graphics) {
        if (!(graphics instanceof Graphics)) {
            if (graphics == null) {
                throw new NullPointerException("graphics");
            }
            throw new IllegalArgumentException("not a Graphics");
        }
        if (bound != null) {
            throw new IllegalStateException("already bound");
        }
        bound = graphics;
    }

    /** Releasing when not bound does nothing. */
    public void release(Object graphics) {
        if (graphics == null) {
            throw new NullPointerException("graphics");
        }
        if (bound != null && bound != graphics) {
            throw new IllegalArgumentException("bound to another Graphics");
        }
        bound = null;
    }

    public void flush() {
        checkBound();
    }

    public void renderFigure(Figure fig, int x, int y, FigureLayout layout, Effect3D effect) {
        checkBound();
        if (fig == null || layout == null || effect == null) {
            throw new NullPointerException();
        }
        if (fig.disposed) {
            throw new IllegalStateException("figure disposed");
        }
    }

    private void checkBound() {
        if (bound == null) {
            throw new IllegalStateException("not bound");
        }
    }
}
