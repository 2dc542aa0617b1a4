/*
 * Base for scene nodes chained through next, each carrying an AffineTrans whose 3x3 part is
 * rotation and whose m03, m13, m23 column is position. Subclasses implement update and render and
 * pass each call on to next, so the shared EMPTY node ends every chain. The rotation setters
 * rebuild the 3x3 part through two static scratch matrices shared by all nodes, leaving position
 * untouched.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Vector3D;

public abstract class Node3D {
    public static final Node3D EMPTY = new NoOpNode3D();
    public Node3D next = EMPTY;
    public static AffineTrans rotationTemp;
    public static AffineTrans axisTemp;
    public AffineTrans transform = new AffineTrans();
    public int angleX;
    public int angleY;
    public int angleZ;

    public Node3D() {
        transform.setIdentity();
        if (rotationTemp == null) {
            rotationTemp = new AffineTrans();
        }
        rotationTemp.setIdentity();
        if (axisTemp == null) {
            axisTemp = new AffineTrans();
        }
        axisTemp.setIdentity();
    }

    public abstract void update(long deltaTimeMs);

    public abstract void render(Camera camera, Graphics3D graphics3d, Effect3D effect3d);

    public final void setPosition(int x, int y, int z) {
        transform.m03 = x;
        transform.m13 = y;
        transform.m23 = z;
    }

    public final void setAngles(int rotateX, int rotateY, int rotateZ) {
        angleX = rotateX;
        angleY = rotateY;
        angleZ = rotateZ;
        // Builds rotation Z, multiplies in X, then Y, and copies only the nine rotation entries so
        // the position stays.
        rotationTemp.rotationZ(angleZ);
        axisTemp.rotationX(angleX);
        rotationTemp.mul(axisTemp);
        axisTemp.rotationY(angleY);
        rotationTemp.mul(axisTemp);
        transform.m00 = rotationTemp.m00;
        transform.m01 = rotationTemp.m01;
        transform.m02 = rotationTemp.m02;
        transform.m10 = rotationTemp.m10;
        transform.m11 = rotationTemp.m11;
        transform.m12 = rotationTemp.m12;
        transform.m20 = rotationTemp.m20;
        transform.m21 = rotationTemp.m21;
        transform.m22 = rotationTemp.m22;
    }

    public final void translate(int x, int y, int z) {
        transform.m03 += x;
        transform.m13 += y;
        transform.m23 += z;
    }

    public final void setRotationAxis(int angle, Vector3D axis) {
        // setRotation replaces the matrix, so the position is saved and restored around it. The
        // stored angles are not updated, so a later rotate or setAngles discards this rotation.
        int x = transform.m03;
        int y = transform.m13;
        int z = transform.m23;
        transform.setRotation(axis, angle);
        transform.m03 = x;
        transform.m13 = y;
        transform.m23 = z;
    }

    /**
     * Adds to the stored angles and rebuilds from the totals in the same Z, X, Y order as
     * setAngles, rather than applying the step to the current matrix.
     */
    public final void rotate(int rotateX, int rotateY, int rotateZ) {
        angleX += rotateX;
        angleY += rotateY;
        angleZ += rotateZ;
        rotationTemp.rotationZ(angleZ);
        axisTemp.rotationX(angleX);
        rotationTemp.mul(axisTemp);
        axisTemp.rotationY(angleY);
        rotationTemp.mul(axisTemp);
        transform.m00 = rotationTemp.m00;
        transform.m01 = rotationTemp.m01;
        transform.m02 = rotationTemp.m02;
        transform.m10 = rotationTemp.m10;
        transform.m11 = rotationTemp.m11;
        transform.m12 = rotationTemp.m12;
        transform.m20 = rotationTemp.m20;
        transform.m21 = rotationTemp.m21;
        transform.m22 = rotationTemp.m22;
    }

    public final int getY() {
        return transform.m13;
    }

    public final int getZ() {
        return transform.m23;
    }
}
