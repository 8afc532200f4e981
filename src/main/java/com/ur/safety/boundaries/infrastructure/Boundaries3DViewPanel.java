/*
 * A 3D robot view that draws safety boundary planes, the tool orientation limit and the tool
 * direction, and keeps them in step with the robot. The constructor adds the three visualizers'
 * scene nodes and registers an alwaysRun task. Whenever the latest RobotState object changes, that
 * task moves the robot model and redraws a shown limit at the pose from the orientation strategy.
 * Plane updates go straight to the plane visualizer. Tool-limit changes are queued on the canvas
 * and record the limit in displayedToolOrientationLimit, which the alwaysRun task reads. The two
 * nested subclasses differ only in that the G3 one also runs a zoom panel.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter.UIBoundary;
import com.ur.safety.boundaries.externalapi.SafetyBoundaryVisualization;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.safety.toolorientation.externalapi.ToolOrientationPresenter.UIToolOrientation;
import com.ur.safety.toolorientation.externalapi.ToolOrientationVisualization;

import gui.polyscope.setup.safety.G3ZoomPanel;
import gui.polyscope.setup.safety.RobotView3DPanel;

import javax.inject.Inject;
import javax.vecmath.Vector3d;

import static com.ur.monitor.RobotState.getLatestRobotState;

public class Boundaries3DViewPanel extends RobotView3DPanel implements SafetyBoundaryVisualization,
        ToolOrientationVisualization {

    private final SafetySettingsLookupService safetySettingsLookupService;
    private final ToolOrientationVisualizationStrategy toolOrientationVisualizationStrategy;
    private final ToolDirectionVisualizer toolDirectionVisualizer;
    private final ToolOrientationBoundaryVisualizer toolOrientationVisualizer;
    private final BoundaryPlanesVisualizer boundaryPlanesVisualizer;
    /**
     * The last limit shown through visualizeToolOrientationLimit; it is written only inside queued
     * canvas tasks, read by the alwaysRun task, and null until the first queued task runs.
     */
    private ToolOrientationLimit displayedToolOrientationLimit;

    /**
     * Private, so only the nested G3 and G5 subclasses can build the panel.
     */
    private Boundaries3DViewPanel(SafetySettingsLookupService safetySettingsLookupService,
                                  ToolOrientationVisualizationStrategy toolOrientationVisualizationStrategy,
                                  ToolDirectionVisualizer toolDirectionVisualizer,
                                  ToolOrientationBoundaryVisualizer toolOrientationBoundaryVisualizer,
                                  BoundaryPlanesVisualizer boundaryPlanesVisualizer,
                                  RobotCanvas3DFactory robotCanvas3DFactory) {
        super(robotCanvas3DFactory);
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.toolOrientationVisualizationStrategy = toolOrientationVisualizationStrategy;
        this.toolDirectionVisualizer = toolDirectionVisualizer;
        this.toolOrientationVisualizer = toolOrientationBoundaryVisualizer;
        this.boundaryPlanesVisualizer = boundaryPlanesVisualizer;

        robotCanvas3D.addNodeToScene(boundaryPlanesVisualizer.getElementNode());
        robotCanvas3D.addNodeToScene(toolOrientationVisualizer.getElementNode());
        robotCanvas3D.addNodeToScene(toolDirectionVisualizer.getElementNode());

        robotCanvas3D.alwaysRun(new Runnable() {

            // Held per task instance so frames with no new robot state skip all work.
            private RobotState lastRobotState;

            @Override
            public void run() {
                RobotState robotState = getLatestRobotState();
                // This compares references: a new state object counts as a change even with equal
                // values, while the same object skips both the redraw and the model update.
                if (robotState == lastRobotState) {
                    return;
                }
                lastRobotState = robotState;

                // Redraws only while the visualizer still shows a limit and position data exists,
                // so the limit and direction arrow follow the TCP.
                if (toolOrientationVisualizer.isDisplayingLimit()
                        && robotState.hasReceivedPositionData) {
                    Boundaries3DViewPanel.this.visualize(displayedToolOrientationLimit,
                            getToolPose(robotState));
                }
                // The robot model is updated on every new state, whether or not a limit is shown.
                robotCanvas3D.setJointAngleVector(robotState.jointPosition);
                robotCanvas3D.updateTCP(robotState.tool);

            }
        });
    }

    /**
     * Reads the current safety setup on each call, so later setup changes are picked up; the
     * injected strategy decides between the raw TCP pose and the pose turned along the workpiece
     * tool direction.
     */
    private Pose6d getToolPose(RobotState robotState) {
        return toolOrientationVisualizationStrategy
                .getToolOrientationLimitPose(safetySettingsLookupService.getSafetySetup(), robotState.tool,
                        robotState.tcpOffset);
    }

    @Override
    public void updateBoundaryPlanes(UIBoundary selectedBoundary,
                                     Iterable<UIBoundary> activeUIBoundaries,
                                     Iterable<UIBoundary> unusedUIBoundaries) {
        // A null active set leaves every plane as it is, unused ones included; the selected plane
        // is matched by reference.
        if (activeUIBoundaries != null) {
            for (UIBoundary each : activeUIBoundaries) {
                updateBoundaryPlane(each, selectedBoundary == each);
            }
            for (UIBoundary each : unusedUIBoundaries) {
                updateBoundaryPlane(each, selectedBoundary == each);
            }
        }
    }

    private void updateBoundaryPlane(UIBoundary plane, boolean isSelected) {
        // A selected plane is drawn even when hidden, but an undefined plane is cleared in every
        // case.
        if ((plane.isVisible() || isSelected) && plane.isDefined()) {
            visualizeBoundary(plane, isSelected);
        } else {
            clearVisualization(plane);
        }
    }

    @Override
    public void updateToolOrientation(UIToolOrientation uiToolOrientation) {
        if (uiToolOrientation.isDefined()) {
            visualizeToolOrientationLimit(uiToolOrientation.asToolOrientationLimit());
        } else {
            clearToolOrientationLimitVisualization();
        }
    }

    @Override
    public void visualizeBoundary(UIBoundary boundary, boolean highlightPlane) {
        visualizePlane(boundary.asBoundaryPlane(), boundary.getPlaneIndex(), highlightPlane);
    }

    @Override
    public void clearVisualization(UIBoundary boundary) {
        clearPlaneVisualization(boundary.getPlaneIndex());
    }

    /**
     * plane is the index the visualizer keys drawings by; markAsCloseToTool is passed as false
     * here.
     */
    public void visualizePlane(BoundaryPlane boundaryPlane, int plane, boolean highlightPlane) {
        boolean markAsCloseToTool = false;
        boundaryPlanesVisualizer.drawPlane(boundaryPlane, plane, highlightPlane, markAsCloseToTool);
    }

    public void clearPlaneVisualization(int plane) {
        boundaryPlanesVisualizer.clearPlaneVisualization(plane);
    }

    /**
     * A null limit is ignored and leaves the previous drawing in place; otherwise the drawing runs
     * inside a task handed to the canvas through addQueue.
     */
    public void visualizeToolOrientationLimit(final ToolOrientationLimit toolOrientationLimit) {
        if (toolOrientationLimit != null) {
            robotCanvas3D.addQueue(new Runnable() {
                @Override
                public void run() {
                    RobotState robotState = getLatestRobotState();
                    // Without position data the limit is drawn at the origin with no direction
                    // arrow; the alwaysRun task moves it once positions arrive.
                    if (robotState.hasReceivedPositionData) {
                        visualize(toolOrientationLimit, getToolPose(robotState));
                    } else {
                        toolOrientationVisualizer.showToolOrientationLimit(toolOrientationLimit,
                                new Vector3d(), false);
                    }
                    // Set after drawing, so from then on new robot states keep redrawing this
                    // limit.
                    displayedToolOrientationLimit = toolOrientationLimit;
                }
            });
        }
    }

    /**
     * Clears both visuals but keeps displayedToolOrientationLimit; redraws stop because the
     * alwaysRun task checks isDisplayingLimit first.
     */
    public void clearToolOrientationLimitVisualization() {
        robotCanvas3D.addQueue(new Runnable() {
            @Override
            public void run() {
                toolOrientationVisualizer.clearVisualization();
                toolDirectionVisualizer.clearVisualization();
            }
        });
    }

    /**
     * The limit is placed at the pose's position only, while the direction visualizer receives the
     * whole pose, rotation included.
     */
    private void visualize(ToolOrientationLimit toolOrientationLimit, Pose6d toolPose) {
        if (toolOrientationLimit != null) {
            boolean isToolCloseToLimit = false;
            toolOrientationVisualizer.showToolOrientationLimit(toolOrientationLimit,
                    toolPose.getPos(),
                    isToolCloseToLimit);
            toolDirectionVisualizer.display(toolPose);
        }
    }

    public static class G3Boundaries3DViewPanel extends Boundaries3DViewPanel {
        @Inject
        public G3Boundaries3DViewPanel(SafetySettingsLookupService safetySettingsLookupService,
                                       ToolOrientationVisualizationStrategy toolOrientationVisualizationStrategy,
                                       ToolDirectionVisualizer toolDirectionVisualizer,
                                       ToolOrientationBoundaryVisualizer toolOrientationBoundaryVisualizer,
                                       BoundaryPlanesVisualizer boundaryPlanesVisualizer,
                                       RobotCanvas3DFactory robotCanvas3DFactory) {
            super(safetySettingsLookupService, toolOrientationVisualizationStrategy,
                    toolDirectionVisualizer, toolOrientationBoundaryVisualizer,
                    boundaryPlanesVisualizer, robotCanvas3DFactory);

            // Only the G3 panel gets a zoom panel, attached to this view and run through the
            // canvas's alwaysRun.
            G3ZoomPanel zoomer = new G3ZoomPanel();
            zoomer.addZoomPanel(this);
            getRobotCanvas3D().alwaysRun(zoomer);
        }
    }

    public static class G5Boundaries3DViewPanel extends Boundaries3DViewPanel {
        @Inject
        public G5Boundaries3DViewPanel(SafetySettingsLookupService safetySettingsLookupService,
                                       ToolOrientationVisualizationStrategy toolOrientationVisualizationStrategy,
                                       ToolDirectionVisualizer toolDirectionVisualizer,
                                       ToolOrientationBoundaryVisualizer toolOrientationBoundaryVisualizer,
                                       BoundaryPlanesVisualizer boundaryPlanesVisualizer,
                                       RobotCanvas3DFactory robotCanvas3DFactory) {
            super(safetySettingsLookupService, toolOrientationVisualizationStrategy,
                    toolDirectionVisualizer, toolOrientationBoundaryVisualizer,
                    boundaryPlanesVisualizer, robotCanvas3DFactory);
        }
    }
}
