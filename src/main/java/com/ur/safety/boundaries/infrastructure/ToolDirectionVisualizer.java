package com.ur.safety.boundaries.infrastructure;

import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.Graphics3DUtils;

import gui.tools.URMath;

import java.awt.Color;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * A class that visualizes the current tool orientation of the robot.
 * 
 */
public class ToolDirectionVisualizer {
    // Holds the arrow geometry and positions it at the tool pose
    private TransformGroup currentToolOrientationTransformGroup;

    // Set length for tool orientation vector visualization [m]
    private static final double TOOL_ORIENTATION_VECTOR_LENGTH = 0.08;

    private final RenderingAttributes renderAttribsToolOrientation;
    private final ArrowSettings arrowSettings;

    /**
     * Private so only the G3 and G5 subclasses can be built, each fixing its own arrow thickness
     * and colour.
     */
    private ToolDirectionVisualizer(ArrowSettings arrowSettings) {
        this.arrowSettings = arrowSettings;
        // Each instance owns its own rendering attributes, created hidden, so toggling this arrow
        // never touches the shared limit-cone attributes.
        renderAttribsToolOrientation = ToolOrientationBoundaryVisualizer.createRenderingAttributes();
    }

    /**
     * Each call builds a new scene subtree and replaces the transform group that display() moves,
     * so only the node from the latest call follows the tool.
     */
    public Node getElementNode() {
        BranchGroup currentToolOrientationBranchGroup = ToolOrientationBoundaryVisualizer.createBranchGroup();

        currentToolOrientationTransformGroup = ToolOrientationBoundaryVisualizer.createTransformGroup();
        currentToolOrientationTransformGroup.addChild(createToolOrientationVectorGeometry()); // Tool orientation
                                                                                             // vector
        currentToolOrientationBranchGroup.addChild(currentToolOrientationTransformGroup);

        BranchGroup result = new BranchGroup();
        result.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        result.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        result.addChild(currentToolOrientationBranchGroup);

        return result;
    }

    public void clearVisualization() {
        setToolOrientationVisualizationVisibility(false);
    }

    /**
     * Visibility is set before the transform; both only change attributes on nodes made by
     * getElementNode(), which must have been called first.
     */
    public void display(Pose6d currentToolBasePose) {
        setToolOrientationVisualizationVisibility(true);
        updateCurrentToolOrientationGeomtry(currentToolBasePose);
    }

    /**
     * The geometry for an arrow showing the tool orientation from the tool position is created in this method.
     * 
     * @return the Shape3D geometry for the arrow showing the tool orientation
     */
    private Shape3D createToolOrientationVectorGeometry() {
        // Create an arrow from (0,0,0) to (0,0,TOOL_ORIENTATION_VECTOR_LENGTH)
        double arrowEndPointProjectionOnLine = 0.85;
        // The arrowhead sits at 85% of the shaft, 0.005 m off the line: with 0.08 m length the
        // head starts at 0.068 m from the origin.
        double arrowEndPointDistanceToLine = 0.005;
        Vector3d origo = new Vector3d(0., 0., 0.);
        Vector3d xAxis = new Vector3d(0.1, 0, 0);
        Vector3d yAxis = new Vector3d(0, 0.1, 0);
        // The tool orientation is a unit vector with length 1
        Vector3d pointEndOfToolOrientation = new Vector3d(0., 0., 1.);
        // The arrow points along the tool z axis, giving a shaft of 0.08 m that the transform in
        // display() then places at the tool pose.
        pointEndOfToolOrientation.scale(TOOL_ORIENTATION_VECTOR_LENGTH);

        LineArray arrowArray = Graphics3DUtils.getArrowFromPointToPoint(origo, pointEndOfToolOrientation, xAxis, yAxis, arrowEndPointProjectionOnLine, arrowEndPointDistanceToLine);
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(new Color3f(arrowSettings.color), ColoringAttributes.FASTEST));
        appearance.setLineAttributes(new LineAttributes(arrowSettings.thickness, LineAttributes.PATTERN_SOLID, false));
        appearance.setRenderingAttributes(renderAttribsToolOrientation);
        return new Shape3D(arrowArray, appearance);
    }

    /**
     * Update the current tool orientation visualization to show the absolute tool orientation.
     * 
     * @param toolPose is the current tool absolute pose
     */
    private void updateCurrentToolOrientationGeomtry(Pose6d toolPose) {
        // Transform the arrow to the tool pose
        currentToolOrientationTransformGroup.setTransform(URMath.getTransform(toolPose));
    }

    /**
     * Set visibility for the current tool orientation.
     */
    private void setToolOrientationVisualizationVisibility(boolean visible) {
        // Only writes when the value differs, avoiding redundant live scene-graph updates on every
        // proximity tick.
        if (visible != renderAttribsToolOrientation.getVisible()) {
            renderAttribsToolOrientation.setVisible(visible);
        }
    }

    private static class ArrowSettings {
        public final float thickness;
        public final Color color;

        public ArrowSettings(float thickness, Color color) {
            this.thickness = thickness;
            this.color = color;
        }
    }

    public static class G3ToolDirectionVisualizer extends ToolDirectionVisualizer {
        @Inject
        public G3ToolDirectionVisualizer() {
            super(new ArrowSettings(2.5F, Color.DARK_GRAY));
        }
    }

    public static class G5ToolDirectionVisualizer extends ToolDirectionVisualizer {
        @Inject
        public G5ToolDirectionVisualizer() {
            super(new ArrowSettings(3.0F, new Color(0.45F, 0.3F, 0.15F)));
        }
    }

}
