// Stand-in for the host program's ToolView.
package gui.geom;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.geom.GeomFeature;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The tool feature: the robot's current TCP frame and TCP offset. Before the robot has reported a
 * position, the TCP is taken at a resting flange pose (0, -0.4, 0.4) m pointing down. Every
 * instance is the same feature.
 */
public class ToolView extends GeomFeature {
    private static final UUID TOOL_ID = UUID.nameUUIDFromBytes("feature:Tool".getBytes(StandardCharsets.UTF_8));
    private static final Pose6d RESTING_POSE = new Pose6d(new double[] {0.0, -0.4, 0.4, 0.0, Math.PI, 0.0});

    public ToolView() {
        super(TOOL_ID, "Tool", RESTING_POSE, new Pose6d());
    }

    @Override
    protected Pose6d getPose() {
        RobotState state = RobotState.getLatestRobotState();
        return state.hasReceivedPositionData ? state.tool : RESTING_POSE;
    }

    @Override
    public Pose6d getTcpOffset() {
        return new Pose6d(RobotState.getLatestRobotState().tcpOffset.toArray());
    }
}
