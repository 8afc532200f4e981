/*
 * Maps each proximity level of the TCP to the tool-orientation limit onto how the limit cone is
 * drawn, delegating all geometry and appearance state to the wrapped
 * ToolOrientationBoundaryVisualizer. initialize sizes the cone from the controller's boundaries
 * when they exist. Each displayProximity call asks the strategy for the current proximity and then
 * shows the cone in warning style, shows it in normal style, or hides it. getElementNode must run
 * before initialize or displayProximity, since the wrapped visualizer creates the transform group
 * that the cone is attached to there.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

/**
 * We want to show the tool orientation deviation limit cone when the TCP is close to it.
 * 
 * <p>Define the relationship here between how close the TCP is to the limit and how the limit cone should
 * show up on the 3D view.
 */
public class ToolOrientationBoundaryProximityVisualizer implements ElementsVisualizer {
    private final SafetySettingsLookupService safetySettingsProvider;
    private final ToolOrientationVisualizationStrategy proximityStrategy;
    private final ToolOrientationBoundaryVisualizer visualizer;

    @Inject
    public ToolOrientationBoundaryProximityVisualizer(SafetySettingsLookupService safetySettingsProvider, ToolOrientationVisualizationStrategy proximityStrategy,
            ToolOrientationBoundaryVisualizer visualizer) {
        this.safetySettingsProvider = safetySettingsProvider;
        this.proximityStrategy = proximityStrategy;
        this.visualizer = visualizer;
    }

    public Node getElementNode() {
        return visualizer.getElementNode();
    }

    public void initialize() {
        // Without controller boundaries nothing is built here, and the cone is instead built
        // during the first showToolOrientationLimit call.
        Optional<SafetyBoundaries> safetyBoundaries = safetySettingsProvider.getControllerComponent(SafetyBoundaries.class);
        if (safetyBoundaries.isPresent()) {
            ToolOrientationLimit toolOrientationLimit = safetyBoundaries.get().getToolOrientationLimit();
            visualizer.updateLimitCone(toolOrientationLimit);
        }
    }

    public void clearVisualization() {
        visualizer.clearVisualization();
    }

    public void displayProximity(Pose6d tcpPose) {
        // Taken from the latest robot state on every call, so a TCP change takes effect on the
        // next update.
        Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;

        // The default keeps the cone hidden when no controller safety setup is available.
        ToolOrientationVisualizationStrategy.OrientationLimitProximity proximity = ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;
        Optional<SafetySetup> safetySetup = safetySettingsProvider.getControllerSafetySetup();
        if (safetySetup.isPresent()) {
            proximity = proximityStrategy.getLimitProximity(safetySetup.get(), tcpPose, tcpOffset);
        }

        switch (proximity) {
            case LIMIT_VIOLATED:
            case CRITICALLY_CLOSE_TO_LIMIT:
                // A warning mark selects the red material for an enabled limit; a disabled limit
                // keeps its pewter look either way.
                showToolOrientationLimit(safetySetup.get(), tcpPose, tcpOffset, true);
                break;

            case CLOSE_TO_LIMIT:
            case SOMEWHAT_CLOSE_TO_LIMIT:
                // An enabled limit shows in yellow here, so the colour change from yellow to red
                // signals that the TCP is moving closer to the limit.
                showToolOrientationLimit(safetySetup.get(), tcpPose, tcpOffset, false);
                break;

            case WELL_WITHIN_THE_LIMIT:
            default:
                // No need to display limit shape so clear
                visualizer.clearVisualization();
                break;
        }
    }

    /**
     * Only the position of the strategy's pose is used; the cone's rotation comes from the limit's
     * own transform inside the visualizer.
     */
    private void showToolOrientationLimit(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset, boolean markAsWarning) {
        ToolOrientationLimit toolOrientationLimit = safetySetup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
        Pose6d toolPose = proximityStrategy.getToolOrientationLimitPose(safetySetup, tcpPose, tcpOffset);
        visualizer.showToolOrientationLimit(toolOrientationLimit, toolPose.getPos(), markAsWarning);
    }

}
