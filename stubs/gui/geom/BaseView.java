// Stand-in for the host program's BaseView.
package gui.geom;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The robot base feature: the base frame itself (identity pose). Every instance is the same feature. */
public class BaseView extends GeomFeature {
    private static final UUID BASE_ID = UUID.nameUUIDFromBytes("feature:Base".getBytes(StandardCharsets.UTF_8));

    public BaseView() {
        super(BASE_ID, "Base", new Pose6d(), new Pose6d());
    }
}
