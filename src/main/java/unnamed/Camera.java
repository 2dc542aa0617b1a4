package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.FigureLayout;

/**
 * A perspective view: transform takes world coordinates to camera space (z is the depth in front
 * of the camera) and layout projects them onto the screen centre.
 */
public class Camera {
    public static final int NEAR = 100;
    public static final int FAR = 32000;
    /**
     * Field of view, 4096 = one turn: 512 is a 45 degree cone each side.
     */
    public static final int ANGLE = 1024;
    public AffineTrans transform = new AffineTrans();
    public FigureLayout layout = new FigureLayout();

    public Camera(int width, int height) {
        transform.setIdentity();
        layout.setCenter(width / 2, height / 2);
        layout.setPerspective(NEAR, FAR, ANGLE);
    }

    /**
     * Whether a sphere around a camera-space point can be seen: within the depth range and the 45
     * degree cone.
     */
    public final boolean isVisible(int x, int y, int z, int radius) {
        if (z + radius < NEAR || z - radius > FAR) {
            return false;
        }
        int reach = z + radius + radius / 2;
        return Math.abs(x) <= reach && Math.abs(y) <= reach;
    }
}
