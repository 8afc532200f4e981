// Stand-in for the host program's GeomPlaneNode.
package gui.polyscope.setup.treenodes.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.util.UUID;

/** A plane feature of the installation (its frame's z axis is the normal); a null pose means not taught yet. */
public class GeomPlaneNode extends GeomFeature {

    public GeomPlaneNode(UUID id, String name, Pose6d pose, Pose6d tcpOffset) {
        super(id, name, pose, tcpOffset);
    }
}
