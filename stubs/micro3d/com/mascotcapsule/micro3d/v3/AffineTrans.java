package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the phone's MascotCapsule Micro3D renderer, written for this project.
 * A 3x4 affine matrix in fixed point: the 3x3 part has 4096 = 1.0, m03/m13/m23 are the
 * translation in world units. Angles have 4096 = one full turn. A new matrix is all zero,
 * as on the phone; call setIdentity first where an identity is meant.
 */
public class AffineTrans {
    public int m00, m01, m02, m03;
    public int m10, m11, m12, m13;
    public int m20, m21, m22, m23;

    public AffineTrans() {
    }

    public void setIdentity() {
        m00 = 4096; m01 = 0;    m02 = 0;    m03 = 0;
        m10 = 0;    m11 = 4096; m12 = 0;    m13 = 0;
        m20 = 0;    m21 = 0;    m22 = 4096; m23 = 0;
    }

    /** this = a * b (a and b may be this). */
    public void mul(AffineTrans a, AffineTrans b) {
        int r00 = fx((long) a.m00 * b.m00 + (long) a.m01 * b.m10 + (long) a.m02 * b.m20);
        int r01 = fx((long) a.m00 * b.m01 + (long) a.m01 * b.m11 + (long) a.m02 * b.m21);
        int r02 = fx((long) a.m00 * b.m02 + (long) a.m01 * b.m12 + (long) a.m02 * b.m22);
        int r03 = fx((long) a.m00 * b.m03 + (long) a.m01 * b.m13 + (long) a.m02 * b.m23) + a.m03;
        int r10 = fx((long) a.m10 * b.m00 + (long) a.m11 * b.m10 + (long) a.m12 * b.m20);
        int r11 = fx((long) a.m10 * b.m01 + (long) a.m11 * b.m11 + (long) a.m12 * b.m21);
        int r12 = fx((long) a.m10 * b.m02 + (long) a.m11 * b.m12 + (long) a.m12 * b.m22);
        int r13 = fx((long) a.m10 * b.m03 + (long) a.m11 * b.m13 + (long) a.m12 * b.m23) + a.m13;
        int r20 = fx((long) a.m20 * b.m00 + (long) a.m21 * b.m10 + (long) a.m22 * b.m20);
        int r21 = fx((long) a.m20 * b.m01 + (long) a.m21 * b.m11 + (long) a.m22 * b.m21);
        int r22 = fx((long) a.m20 * b.m02 + (long) a.m21 * b.m12 + (long) a.m22 * b.m22);
        int r23 = fx((long) a.m20 * b.m03 + (long) a.m21 * b.m13 + (long) a.m22 * b.m23) + a.m23;
        m00 = r00; m01 = r01; m02 = r02; m03 = r03;
        m10 = r10; m11 = r11; m12 = r12; m13 = r13;
        m20 = r20; m21 = r21; m22 = r22; m23 = r23;
    }

    /** this = this * b. */
    public void mul(AffineTrans b) {
        mul(this, b);
    }

    public void rotationX(int a) {
        int c = cos(a), s = sin(a);
        set(4096, 0, 0, 0, c, -s, 0, s, c);
    }

    public void rotationY(int a) {
        int c = cos(a), s = sin(a);
        set(c, 0, s, 0, 4096, 0, -s, 0, c);
    }

    public void rotationZ(int a) {
        int c = cos(a), s = sin(a);
        set(c, -s, 0, s, c, 0, 0, 0, 4096);
    }

    /** Sets the 3x3 part to a rotation of angle about axis; the translation is left alone. */
    public void setRotation(Vector3D axis, int angle) {
        double len = Math.sqrt((double) axis.x * axis.x + (double) axis.y * axis.y
                + (double) axis.z * axis.z);
        if (len == 0) {
            throw new IllegalArgumentException("zero axis");
        }
        double x = axis.x / len, y = axis.y / len, z = axis.z / len;
        double r = angle * Math.PI / 2048;
        double c = Math.cos(r), s = Math.sin(r), t = 1 - c;
        m00 = fx1(t * x * x + c);     m01 = fx1(t * x * y - s * z); m02 = fx1(t * x * z + s * y);
        m10 = fx1(t * x * y + s * z); m11 = fx1(t * y * y + c);     m12 = fx1(t * y * z - s * x);
        m20 = fx1(t * x * z - s * y); m21 = fx1(t * y * z + s * x); m22 = fx1(t * z * z + c);
    }

    /** dst = this * src, translation included (src and dst may be the same). */
    public void transform(Vector3D src, Vector3D dst) {
        int x = fx((long) m00 * src.x + (long) m01 * src.y + (long) m02 * src.z) + m03;
        int y = fx((long) m10 * src.x + (long) m11 * src.y + (long) m12 * src.z) + m13;
        int z = fx((long) m20 * src.x + (long) m21 * src.y + (long) m22 * src.z) + m23;
        dst.x = x;
        dst.y = y;
        dst.z = z;
    }

    private void set(int a00, int a01, int a02, int a10, int a11, int a12,
            int a20, int a21, int a22) {
        m00 = a00; m01 = a01; m02 = a02; m03 = 0;
        m10 = a10; m11 = a11; m12 = a12; m13 = 0;
        m20 = a20; m21 = a21; m22 = a22; m23 = 0;
    }

    private static int fx(long v) {
        return (int) ((v + 2048) >> 12);
    }

    private static int fx1(double v) {
        return (int) Math.round(v * 4096);
    }

    private static int sin(int a) {
        return fx1(Math.sin(a * Math.PI / 2048));
    }

    private static int cos(int a) {
        return fx1(Math.cos(a * Math.PI / 2048));
    }
}
