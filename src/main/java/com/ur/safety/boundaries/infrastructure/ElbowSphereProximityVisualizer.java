/*
 * Shows or hides the elbow sphere depending on how close the elbow is to a safety boundary plane.
 * displayProximity looks up the SafetyBoundaries component and asks the visualization strategy for
 * the ELBOW proximity, using the given TCP pose and the TCP offset from the latest robot state.
 * The result drives the wrapped ElbowSphereVisualizer, which also supplies the scene node. Showing
 * and hiding use rendering attributes that the wrapped visualizer creates in getElementNode, so
 * that call must come first.
 */
package com.ur.safety.boundaries.infrastructure;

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

public class ElbowSphereProximityVisualizer implements ElementsVisualizer {
    private final ElbowSphereVisualizer visualizer;
    private final BoundaryPlaneVisualizationStrategy visualizationStrategy;
    private final SafetySettingsLookupService safetyLookup;

    @Inject
    public ElbowSphereProximityVisualizer(SafetySettingsLookupService safetyLookup,  BoundaryPlaneVisualizationStrategy visualizationStrategy, ElbowSphereVisualizer visualizer){
        this.safetyLookup = safetyLookup;
        this.visualizationStrategy = visualizationStrategy;
        this.visualizer = visualizer;
    }

    @Override
    public Node getElementNode() {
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
        // Starts at the far case so that, when no SafetyBoundaries component is available, the
        // switch falls to the default branch and the sphere stays hidden.
        BoundaryPlaneVisualizationStrategy.PlaneProximity proximity = BoundaryPlaneVisualizationStrategy.PlaneProximity.WELL_WITHIN_THE_LIMIT;
        Optional<SafetyBoundaries> safetyBoundaries = safetyLookup.getControllerComponent(SafetyBoundaries.class);
        if (safetyBoundaries.isPresent()) {
            Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
            proximity = visualizationStrategy.getLimitProximity(safetyBoundaries.get(), BoundaryPlaneProximitySource.ELBOW, tcpPose, tcpOffset);
        }

        switch (proximity) {
            case LIMIT_VIOLATED:
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
            case SOMEWHAT_CLOSE_TO_LIMIT:
                // Refreshes the sphere's position and radius before making it visible, so it never
                // appears at a stale elbow location.
                visualizer.update();
                visualizer.setVisible(true);
                break;
            // WELL_WITHIN_THE_LIMIT and any other proximity value hide the sphere.
            default:
                visualizer.setVisible(false);
                break;
        }
    }
}
