// Stand-in for the host program's JoggableGeomFeature.
package gui.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.util.UUID;

import javax.vecmath.Vector3d;

/** A feature that can be moved, such as the camera of a 3D view. */
public class JoggableGeomFeature extends GeomFeature {

    public JoggableGeomFeature(String name, Pose6d pose) {
        super(UUID.randomUUID(), name, pose, new Pose6d());
    }

    /**
     * Moves the frame along its own axes: zoom along z (negative is towards what it looks at),
     * horizontal along x, vertical along y. The rotation stays.
     */
    public void moveView(double zoom, double horizontal, double vertical) {
        Vector3d step = new Vector3d(horizontal, vertical, zoom);
        getTransformRotation().transform(step);
        Vector3d position = getTransformPosition();
        position.add(step);
        setPose(new Pose6d(position, getPose().getRot()));
    }
}
