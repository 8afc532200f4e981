// Stand-in for the host program's GeomPoseNode.
package gui.polyscope.setup.treenodes.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.util.UUID;

/** A point feature of the installation; a null pose means it has not been taught yet. */
public class GeomPoseNode extends GeomFeature {

    public GeomPoseNode(UUID id, String name, Pose6d pose, Pose6d tcpOffset) {
        super(id, name, pose, tcpOffset);
    }
}
