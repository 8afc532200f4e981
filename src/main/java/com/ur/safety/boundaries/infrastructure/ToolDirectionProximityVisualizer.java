/*
 * Shows the tool direction arrow in the 3D view only while the TCP orientation is near or past the
 * controller's tool-orientation limit, and hides it otherwise. Each displayProximity call reads
 * the TCP offset from the latest robot state, asks the strategy how close the pose is to the
 * limit, and passes the pose the strategy computes to the wrapped arrow visualizer. getElementNode
 * must run before the arrow is first shown, because the wrapped visualizer creates the transform
 * group that display writes to there.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

public class ToolDirectionProximityVisualizer implements ElementsVisualizer
{
    private final SafetySettingsLookupService safetyLookup;
    private final ToolOrientationVisualizationStrategy toolOrientationVisualizationStrategy;
    private final ToolDirectionVisualizer visualizer;



    /**
     * Private, so instances are created by the injector rather than by other classes.
     */
    @Inject
    private ToolDirectionProximityVisualizer(SafetySettingsLookupService safetyLookup, ToolOrientationVisualizationStrategy toolOrientationVisualizationStrategy, ToolDirectionVisualizer visualizer)
    {
        this.safetyLookup = safetyLookup;
        this.toolOrientationVisualizationStrategy = toolOrientationVisualizationStrategy;
        this.visualizer = visualizer;
    }



    public Node getElementNode()
    {
        return visualizer.getElementNode();

    }



    public void initialize()
    {
        // None to do.
    }



    public void clearVisualization()
    {
        visualizer.clearVisualization();
    }



    public void displayProximity(Pose6d tcpPose)
    {
        // The offset lets the strategy relate the flange pose to the tool tip when judging
        // proximity.
        Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;

        // Starts at the safe default, so with no controller setup the switch goes to the clearing
        // branch.
        ToolOrientationVisualizationStrategy.OrientationLimitProximity proximity = ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;
        Optional<SafetySetup> controllerSafetySetup = safetyLookup.getControllerSafetySetup();

        if (controllerSafetySetup.isPresent())
        {
            proximity = toolOrientationVisualizationStrategy.getLimitProximity(controllerSafetySetup.get(), tcpPose, tcpOffset);
        }

        switch (proximity)
        {
            case LIMIT_VIOLATED:
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
            case SOMEWHAT_CLOSE_TO_LIMIT:
                // These cases are reached only when the setup is present, since an absent setup
                // leaves proximity at its default, so get() here has a value.
                visualizer.display(toolOrientationVisualizationStrategy.getToolOrientationLimitPose(controllerSafetySetup.get(), tcpPose, tcpOffset));
                break;

            case WELL_WITHIN_THE_LIMIT:
            default:
                // Hides the arrow by turning off its rendering visibility; the geometry stays in
                // the scene graph for the next display.
                clearVisualization();
                break;
        }
    }


}
