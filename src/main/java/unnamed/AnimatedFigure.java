/*
 * Draws one figure posed by a chosen action table at a whole frame, as a node in a render chain.
 * It skips the draw when its bounding sphere is outside the camera's view, and always passes
 * render and update on to next. Frames are whole numbers here, while the action table counts them
 * in 16.16 fixed point.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Graphics3D;

/**
 * A figure posed by one of its action tables at one frame. Gauges use the frame as their value.
 */
public final class AnimatedFigure extends Node3D {
    /**
     * Scratch view transform shared by every instance; render overwrites it before each use, so it
     * carries nothing between calls.
     */
    private static AffineTrans viewTrans = new AffineTrans();
    private Figure figure;
    private ActionTable[] tables;
    private int radius;
    private int action;
    private int frame;

    public AnimatedFigure(Figure figure, ActionTable[] tables, int radius) {
        this.figure = figure;
        this.tables = tables;
        this.radius = radius;
    }

    public final void setAction(int action) {
        this.action = action;
        this.frame = 0;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Whole frames of the current action.
     */
    public final int getFrameCount() {
        // The table's frame count is fixed point with 16 fraction bits, so the shift drops the
        // fraction: 0x50000 gives 5.
        return tables[action].getNumFrames(0) >> 16;
    }

    public final void setValue(int value) {
        setFrame(value);
    }

    public final int getValue() {
        return frame;
    }

    public final void render(Camera camera, Graphics3D g3d, Effect3D effect3d) {
        viewTrans.mul(camera.transform, transform);
        camera.layout.setAffineTrans(viewTrans);
        if (camera.isVisible(viewTrans.m03, viewTrans.m13, viewTrans.m23, radius)) {
            figure.setPosture(tables[action], 0, frame << 16);
            g3d.renderFigure(figure, 0, 0, camera.layout, effect3d);
        }
        next.render(camera, g3d, effect3d);
    }

    public final void update(long deltaTimeMs) {
        next.update(deltaTimeMs);
    }
}
