/*
 * Scene node that draws one Micro3D figure, culling it by a bounding radius around its position.
 * render multiplies the camera transform by this node's transform into a static matrix shared by
 * all instances, gives it to the camera layout and draws only if the camera reports the sphere
 * visible; render and update then continue along next.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Graphics3D;

public final class FigureNode3D extends Node3D {
    private Figure figure;
    private static AffineTrans sharedTrans;
    private int radius;

    public FigureNode3D(Figure figure, int radius) {
        this.figure = figure;
        this.radius = radius;
        if (sharedTrans == null) {
            sharedTrans = new AffineTrans();
        }
        sharedTrans.setIdentity();
    }

    public final void render(Camera camera, Graphics3D g3d, Effect3D effect3d) {
        sharedTrans.mul(camera.transform, transform);
        camera.layout.setAffineTrans(sharedTrans);
        if (camera.isVisible(sharedTrans.m03, sharedTrans.m13, sharedTrans.m23, radius)) {
            g3d.renderFigure(figure, 0, 0, camera.layout, effect3d);
        }
        next.render(camera, g3d, effect3d);
    }

    public final void update(long deltaTimeMs) {
        next.update(deltaTimeMs);
    }
}
