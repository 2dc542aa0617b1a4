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
    /** Holds the pose's rotation, built as a node's angles are. */
    private Node3D pose = new NoOpNode3D();
    /** Moves the pose's position to the origin. */
    private AffineTrans shift = new AffineTrans();

    public CameraPath(int width, int height, int turn) {
        super(width, height);
        this.turn = turn;
        shift.setIdentity();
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
        pose.setAngles(rx, ry + yaw, rz);
        shift.m03 = -x;
        shift.m13 = -y;
        shift.m23 = -z;
        transform.mul(pose.transform, shift);
        layout.setAffineTrans(transform);
    }
}
