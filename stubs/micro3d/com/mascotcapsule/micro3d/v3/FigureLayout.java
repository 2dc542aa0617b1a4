package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * Where a figure is drawn: its view transform, the screen centre and a perspective projection.
 */
public class FigureLayout {
    private AffineTrans trans;
    private int centerX;
    private int centerY;
    private int zNear;
    private int zFar;
    private int angle;

    public FigureLayout() {
    }

    public void setAffineTrans(AffineTrans t) {
        if (t == null) {
            throw new NullPointerException("trans");
        }
        trans = t;
    }

    public AffineTrans getAffineTrans() {
        return trans;
    }

    public void setCenter(int cx, int cy) {
        centerX = cx;
        centerY = cy;
    }

    /** zNear 1..32766, zFar zNear+1..32767, angle 1..2047 (4096 = full turn), as on the phone. */
    public void setPerspective(int zNear, int zFar, int angle) {
        if (zNear < 1 || zNear >= zFar || zFar > 32767 || angle < 1 || angle > 2047) {
            throw new IllegalArgumentException("perspective " + zNear + "," + zFar + "," + angle);
        }
        this.zNear = zNear;
        this.zFar = zFar;
        this.angle = angle;
    }
}
