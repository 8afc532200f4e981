/*
 * Shows the tool spheres only while the tool is near a safety boundary plane. For each pose it
 * looks up the controller's safety boundaries, asks the visualization strategy how close the tool
 * is, and then either moves and shows the wrapped ToolSphereVisualizer or hides it. The scene node
 * and its visibility belong to the wrapped visualizer; this class only decides when the spheres
 * appear.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneProximitySource;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

public class ToolSphereProximityVisualizer implements ElementsVisualizer {
    private final SafetySettingsLookupService safetyLookup;
    private final BoundaryPlaneVisualizationStrategy visualizationStrategy;
    private final ToolSphereVisualizer visualizer;

    @Inject
    public ToolSphereProximityVisualizer(SafetySettingsLookupService safetyLookup,
            BoundaryPlaneVisualizationStrategy visualizationStrategy,
            ToolSphereVisualizer visualizer) {
        this.safetyLookup = safetyLookup;
        this.visualizationStrategy = visualizationStrategy;
        this.visualizer = visualizer;
    }

    @Override
    public Node getElementNode() {
        // The wrapped visualizer builds the node here; its setVisible calls do nothing before this
        // has run.
        return visualizer.getElementNode();
    }

    @Override
    public void initialize() {
        clearVisualization();
    }

    @Override
    public void clearVisualization() {
        visualizer.setVisible(false);
    }

    @Override
    public void displayProximity(Pose6d tcpPose) {
        // With no boundaries component available, the spheres are hidden.
        Optional<SafetyBoundaries> safetyBoundaries = safetyLookup.getControllerComponent(
            SafetyBoundaries.class);
        if (safetyBoundaries.isPresent()) {
            // The TCP offset comes from the latest robot state, not from the caller.
            Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
            BoundaryPlaneVisualizationStrategy.PlaneProximity proximity = visualizationStrategy.getLimitProximity(
                safetyBoundaries.get(),
                BoundaryPlaneProximitySource.TOOL,
                tcpPose,
                tcpOffset);
            // The four proximity levels share one branch; every other level hides the spheres.
            switch (proximity) {
            case LIMIT_VIOLATED:
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
            case SOMEWHAT_CLOSE_TO_LIMIT:
                // Removes the TCP offset to get the tool flange pose the spheres are placed from.
                Pose6d toolFlange = tcpPose
                        .getPoseWithModifiedOffset(tcpOffset, new Pose6d());
                // update sets visibility from hasReceivedPositionData; the next line then forces
                // it visible.
                visualizer.update(toolFlange);
                visualizer.setVisible(true);
                break;
            default:
                visualizer.setVisible(false);
            }
        } else {
            visualizer.setVisible(false);
        }
    }
}
