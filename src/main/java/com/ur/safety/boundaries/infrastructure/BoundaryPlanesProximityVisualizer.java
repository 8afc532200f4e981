/*
 * Draws or removes boundary planes in the 3D scene according to how near the TCP is to each one.
 * Both initialize and displayProximity fetch SafetyBoundaries from the settings service on every
 * call and do nothing if none is present. displayProximity asks the strategy to classify each
 * plane index in turn and passes the result on to the shared BoundaryPlanesVisualizer. That
 * visualizer also supplies the scene node and handles clearing.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.media.j3d.Node;

public class BoundaryPlanesProximityVisualizer implements ElementsVisualizer {

  private final SafetySettingsLookupService         safetySettingsLookupService;
  private final BoundaryPlaneVisualizationStrategy  visualizationStrategy;
  private final BoundaryPlanesVisualizer            visualizer;

  @Inject
  public BoundaryPlanesProximityVisualizer(SafetySettingsLookupService safetySettingsLookupService,
                              BoundaryPlaneVisualizationStrategy visualizationStrategy,
                              BoundaryPlanesVisualizer visualizer) {
    super();
    this.safetySettingsLookupService = safetySettingsLookupService;
    this.visualizationStrategy = visualizationStrategy;
    this.visualizer = visualizer;
  }

  @Override
  public Node getElementNode() {
    return visualizer.getElementNode();
  }

  @Override
  public void initialize() {
    final Optional<SafetyBoundaries> safetyBoundaries = safetySettingsLookupService.getControllerComponent(SafetyBoundaries.class);
    if (safetyBoundaries.isPresent()) {
      visualizer.initialize(safetyBoundaries.get(), true, true);
    }
  }

  /**
   * Meant to be called for each new TCP pose: every plane index is redrawn or removed on each
   * call, so a plane the TCP has moved away from disappears on the next call.
   */
  public void displayProximity(final Pose6d tcpPose) {
    final Optional<SafetyBoundaries> safetyBoundaries = safetySettingsLookupService.getControllerComponent(SafetyBoundaries.class);
    if (safetyBoundaries.isPresent()) {
      final SafetyBoundaries boundaries = safetyBoundaries.get();
      for (int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES; ++i) {
        drawBoundaryPlaneProximity(boundaries.getBoundaryPlane(i), i, tcpPose);
      }
    }
  }

  private void drawBoundaryPlaneProximity(final BoundaryPlane plane, final int i, final Pose6d tcpPose) {
    // The TCP offset comes from the latest robot state at each call, not from the caller.
    final Pose6d tcpOffset = RobotState.getLatestRobotState().tcpOffset;
    final BoundaryPlaneVisualizationStrategy.PlaneProximity proximity = visualizationStrategy.getLimitProximity(plane, tcpPose, tcpOffset);
    // The two nearest levels draw the plane with both flags true, and the next two draw it with
    // both flags false. WELL_WITHIN_THE_LIMIT removes plane index i. Any other value leaves the
    // current drawing untouched.
    switch (proximity) {
      case LIMIT_VIOLATED:
      case CRITICALLY_CLOSE_TO_LIMIT:
        visualizer.drawPlane(plane, i, true, true);
        break;
      case CLOSE_TO_LIMIT:
      case SOMEWHAT_CLOSE_TO_LIMIT:
        visualizer.drawPlane(plane, i, false, false);
        break;
      case WELL_WITHIN_THE_LIMIT:
        visualizer.removePlane(i);
        break;
      default:
        break;
    }
  }

  @Override
  public void clearVisualization() {
    visualizer.clearVisualization();
  }

}
