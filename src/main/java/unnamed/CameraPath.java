package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;

/**
 * A camera placed by a pose (position and angles) that can turn about its vertical axis while
 * its path runs: turn is the yaw per second (4096 = one turn) and the path runs for duration ms
 * (0 = without end) from the first advance.
 */
public final class CameraPath extends Camera {
    private int x, y, z, rx, ry, rz;
    private int turn;
    private int duration;
    private long startTime;
    private int yaw;
    private AffineTrans rotation = new AffineTrans();
    private AffineTrans axis = new AffineTrans();

    public CameraPath(int width, int height, int turn) {
        super(width, height);
        this.turn = turn;
        update(0L);
    }

    public final void setPose(int x, int y, int z, int rx, int ry, int rz) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
        startTime = 0L;
        yaw = 0;
    }

    public final void setDuration(int ms) {
        duration = ms;
    }

    public final void advance(long now) {
        if (startTime == 0L) {
            startTime = now;
        }
        long elapsed = now - startTime;
        if (duration > 0 && elapsed > duration) {
            elapsed = duration;
        }
        yaw = (int) (turn * elapsed / 1000L);
    }

    /**
     * Rebuilds transform from the pose: rotation Rz * Rx * Ry, then the position moved to the
     * origin.
     */
    public final void update(long deltaTimeMs) {
        rotation.rotationZ(rz);
        axis.rotationX(rx);
        rotation.mul(axis);
        axis.rotationY(ry + yaw);
        rotation.mul(axis);
        transform.m00 = rotation.m00;
        transform.m01 = rotation.m01;
        transform.m02 = rotation.m02;
        transform.m10 = rotation.m10;
        transform.m11 = rotation.m11;
        transform.m12 = rotation.m12;
        transform.m20 = rotation.m20;
        transform.m21 = rotation.m21;
        transform.m22 = rotation.m22;
        transform.m03 = -(rotation.m00 * x + rotation.m01 * y + rotation.m02 * z) / 4096;
        transform.m13 = -(rotation.m10 * x + rotation.m11 * y + rotation.m12 * z) / 4096;
        transform.m23 = -(rotation.m20 * x + rotation.m21 * y + rotation.m22 * z) / 4096;
        layout.setAffineTrans(transform);
    }
}
