/*
 * Ends a Node3D chain: render and update do nothing and call nothing further.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;

public final class NoOpNode3D extends Node3D {
    @Override
    public void render(Camera camera, Graphics3D g3d, Effect3D effect3d) {
    }

    @Override
    public void update(long deltaTimeMs) {
    }
}
