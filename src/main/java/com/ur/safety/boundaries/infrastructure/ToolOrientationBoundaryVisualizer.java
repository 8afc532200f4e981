/*
 * Builds a Java 3D sphere segment that shows the allowed deviation of the tool orientation, places
 * it at the tool, and switches its colour and visibility. getElementNode creates the transform
 * group that every later call writes to, so it must run first. updateLimitCone rebuilds the
 * segment only when the maximum deviation changes. showToolOrientationLimit reorients the cone
 * only when the limit's TCP orientation vector changes, and otherwise just moves it, then picks an
 * appearance and makes it visible. Visibility lives in one static RenderingAttributes shared by
 * all three static appearances, so all instances show and hide together.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.MaterialDB;
import com.ur.safety.boundaries.core.ToolOrientationLimit;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Vector3d;

import org.freehep.j3d.SphereSegment;

public class ToolOrientationBoundaryVisualizer {
    /**
     * Chosen in setLimitAppearance, where a disabled limit takes precedence over a warning.
     */
    private static enum AppearanceType {
        DISABLED, WARNING, ENABLED
    };

    /**
     * Static, so construction of the sphere segment is serialized across all instances, not only
     * within one.
     */
    private static final Object FREEHEP_JAVA3D_LIBRARY_LOCK = new Object();
    /**
     * One transparency object at 0.5 is shared by all three appearances.
     */
    private static final TransparencyAttributes LIMIT_TRANSPARENCY = new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.5f);
    /**
     * Used as the outer radius of the sphere segment.
     */
    private static final double VISUALIZATION_HEIGHT = 0.11;

    /**
     * Together with the next flag, this caches what the geometry currently shows so
     * setLimitAppearance can skip redundant writes. Both start false, which matches the disabled
     * appearance that a newly built segment gets.
     */
    private boolean isMarkedAsWarning = false;
    private boolean isDisplayingEnabledBoundary = false;

    // Holds the limit cone geometry and positions it at the tool
    private TransformGroup toolOrientationDeviationLimitTransformGroup;

    // To be able to see and align the visualization along the tool orientation
    private static final RenderingAttributes RENDER_ATTRIBS_LIMIT = createRenderingAttributes();

    // Initalize color and visibility of the "pane"
    private static final Appearance DISABLED_ORIENTATION_DEVIATION_LIMIT_APPEARANCE = getOrientationDeviationLimitAppearance(AppearanceType.DISABLED, LIMIT_TRANSPARENCY,
            RENDER_ATTRIBS_LIMIT);
    private static final Appearance ORIENTATION_DEVIATION_LIMIT_APPEARANCE = getOrientationDeviationLimitAppearance(AppearanceType.ENABLED, LIMIT_TRANSPARENCY,
            RENDER_ATTRIBS_LIMIT);
    private static final Appearance WARNING_ORIENTATION_DEVIATION_LIMIT_APPEARANCE = getOrientationDeviationLimitAppearance(AppearanceType.WARNING, LIMIT_TRANSPARENCY,
            RENDER_ATTRIBS_LIMIT);

    /**
     * Wraps the current segment so it can be detached and replaced when the deviation changes.
     */
    private BranchGroup toolOrientationDeviationGeometryBranchGroup;
    private Shape3D toolOrientationDeviationGeometry;
    /**
     * Starting at 0.0 means a limit whose deviation is exactly zero never causes any geometry to
     * be built.
     */
    private double toolDeviation = 0.0; // [Rad]
    /**
     * Starts as the zero vector, so the first show applies the limit's full transform unless the
     * limit's vector is itself zero.
     */
    private Vector3d limitTcpOrientationVector = new Vector3d();

    @Inject
    public ToolOrientationBoundaryVisualizer() {
    }

    /**
     * Replaces the transform group field on each call; updateLimitCone and
     * showToolOrientationLimit dereference that field, so this must come first.
     */
    public Node getElementNode() {
        BranchGroup toolOrientationDeviationLimitBranchGroup = createBranchGroup();
        toolOrientationDeviationLimitTransformGroup = createTransformGroup();
        toolOrientationDeviationLimitBranchGroup.addChild(toolOrientationDeviationLimitTransformGroup); // Tool
                                                                                                        // orientation
                                                                                                        // deviation
                                                                                                        // limit

        BranchGroup result = new BranchGroup();
        // These capabilities allow children of the returned node to be changed after it goes live
        // in the scene.
        result.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        result.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        result.addChild(toolOrientationDeviationLimitBranchGroup);

        return result;
    }

    /**
     * Reads the shared static flag, so the result reflects every instance, not only this one.
     */
    public boolean isDisplayingLimit() {
        return RENDER_ATTRIBS_LIMIT.getVisible();
    }

    public void showToolOrientationLimit(ToolOrientationLimit toolOrientationLimit, Vector3d toolPosition, boolean markAsWarning) {
        // Reuse if possible
        if (!limitTcpOrientationVector.equals(toolOrientationLimit.getTCPOrientationVector().toVector3d())) {
            // Position and create the deviationlimit "cones"
            Transform3D toolOrientationBoundaryTransform = new Transform3D(toolOrientationLimit.getTransform());
            // Keeps the rotation from the limit's transform and replaces only its translation with
            // the tool position.
            toolOrientationBoundaryTransform.setTranslation(toolPosition);
            toolOrientationDeviationLimitTransformGroup.setTransform(toolOrientationBoundaryTransform);
            limitTcpOrientationVector = toolOrientationLimit.getTCPOrientationVector().toVector3d();
        } else {
            // We just move the limit together with the tool position
            Transform3D visualizationTransform = new Transform3D();
            // Reads back the current transform so the rotation set earlier is preserved while only
            // the translation moves.
            toolOrientationDeviationLimitTransformGroup.getTransform(visualizationTransform);
            visualizationTransform.setTranslation(toolPosition);
            toolOrientationDeviationLimitTransformGroup.setTransform(visualizationTransform);
        }

        // Runs before setLimitAppearance because that call writes to the current geometry field,
        // which a rebuild here replaces.
        updateLimitCone(toolOrientationLimit);

        setLimitAppearance(toolOrientationLimit, markAsWarning);
        // Visibility is switched on last, after position, shape and colour are all set.
        setLimitVisualizationVisibility(true);
    }

    public void updateLimitCone(ToolOrientationLimit toolOrientationLimit) {
        // Uses exact double comparison, so any change in the value, however small, triggers a
        // rebuild.
        boolean limitChanged = toolDeviation != toolOrientationLimit.getMaximumTcpOrientationDeviation();
        if (limitChanged) {
            if (toolOrientationDeviationGeometryBranchGroup != null) {
                // Detaching needs the ALLOW_DETACH capability that createBranchGroup sets on this
                // group.
                toolOrientationDeviationGeometryBranchGroup.detach();
                toolOrientationDeviationLimitTransformGroup.removeChild(toolOrientationDeviationGeometryBranchGroup);
            }
            
            toolDeviation = toolOrientationLimit.getMaximumTcpOrientationDeviation();
            // Also replaces toolOrientationDeviationGeometry as a side effect.
            toolOrientationDeviationGeometryBranchGroup = createOrientationDeviationLimitGeometry(toolDeviation);
            
            toolOrientationDeviationLimitTransformGroup.addChild(toolOrientationDeviationGeometryBranchGroup);
        }
    }

    public void clearVisualization() {
        setLimitVisualizationVisibility(false);
    }

    /**
     * All appearances share the same rendering attributes, so switching its visibility hides or
     * shows whichever appearance the geometry currently holds.
     */
    private static Appearance getOrientationDeviationLimitAppearance(AppearanceType appearanceType, TransparencyAttributes transparencyAttributes, RenderingAttributes renderingAttributes) {
        Appearance appearance = new Appearance();
        LineAttributes lineAttributes = new LineAttributes();
        lineAttributes.setLineWidth(5.0f);
        appearance.setLineAttributes(lineAttributes);

        Material material;
        switch (appearanceType) {
            case DISABLED:
                material = MaterialDB.get(MaterialDB.MaterialID.PEWTER);
                break;

            case WARNING:
                material = MaterialDB.get(MaterialDB.MaterialID.RED_PLASTIC);
                break;

            case ENABLED:
                material = MaterialDB.get(MaterialDB.MaterialID.YELLOW_PLASTIC);
                break;

            default:
                // Should never get here.
                material = MaterialDB.get(MaterialDB.MaterialID.YELLOW_PLASTIC);
                break;
        }

        appearance.setMaterial(material);
        appearance.setTransparencyAttributes(transparencyAttributes);
        appearance.setRenderingAttributes(renderingAttributes);
        // These capabilities allow the material and transparency to be changed while the
        // appearance is live.
        appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        return appearance;
    }

    private void setLimitAppearance(ToolOrientationLimit toolOrientionLimit, boolean markAsWarning) {
        // Example: if an enabled limit was shown with a warning and markAsWarning is now false,
        // the first test differs and the geometry switches from red to yellow.
        if (isMarkedAsWarning != markAsWarning || isDisplayingEnabledBoundary != toolOrientionLimit.isEnabled()) {
            Appearance apperance;
            // Checked first, so a disabled limit shows pewter even when it is marked as a warning.
            if (!toolOrientionLimit.isEnabled()) {
                apperance = DISABLED_ORIENTATION_DEVIATION_LIMIT_APPEARANCE;
            } else if (markAsWarning) {
                apperance = WARNING_ORIENTATION_DEVIATION_LIMIT_APPEARANCE;
            } else {
                apperance = ORIENTATION_DEVIATION_LIMIT_APPEARANCE;
            }

            toolOrientationDeviationGeometry.setAppearance(apperance);
            isMarkedAsWarning = markAsWarning;
            isDisplayingEnabledBoundary = toolOrientionLimit.isEnabled();
        }
    }

    /**
     * Creates the sphere segment showing the allowed deviation of the tool orientation.
     * 
     * @return a branch group holding the limit geometry
     */
    private BranchGroup createOrientationDeviationLimitGeometry(double deviationAngle) {
        double inner_rMin = 0.;
        double outer_rMax = VISUALIZATION_HEIGHT;
        double phiMin = 0;
        double phiMax = 360.; // [deg]
        // Example: a deviation of 0.5236 rad (30 degrees) gives thetaMin 60, so the segment spans
        // from 60 to just under 90 degrees. The absolute value accepts negative input, and the cap
        // at pi keeps thetaMin at or above -90.
        double thetaMin = 90. - Math.toDegrees(Math.min(Math.abs(deviationAngle), Math.PI));
        double thetaMax = 89.999999999; // [deg]
        int granularity = 15;

        // Re-use the old appearance any other is wasted
        Appearance appearance;
        // Reusing the current appearance keeps the colour across a rebuild, so the cached flags in
        // setLimitAppearance stay accurate.
        if ((toolOrientationDeviationGeometry != null) && (toolOrientationDeviationGeometry.getAppearance() != null)) {
            appearance = toolOrientationDeviationGeometry.getAppearance();
        } else {
            // Default scenario only for the first creation
            appearance = DISABLED_ORIENTATION_DEVIATION_LIMIT_APPEARANCE;
        }

        synchronized (FREEHEP_JAVA3D_LIBRARY_LOCK) {
            toolOrientationDeviationGeometry = new SphereSegment(inner_rMin, outer_rMax, phiMin, phiMax, thetaMin, thetaMax, granularity, appearance);
        }

        // To be able to read and change the appearance of this node
        toolOrientationDeviationGeometry.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        // Without these capabilities, setLimitAppearance could not read or replace the appearance
        // once the node is live.
        toolOrientationDeviationGeometry.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        BranchGroup branchGroup = createBranchGroup();
        branchGroup.addChild(toolOrientationDeviationGeometry);
        return branchGroup;
    }

    /**
     * Set visibility for the limit visualization.
     */
    private void setLimitVisualizationVisibility(boolean visible) {
        // Writes only on change, so repeated show or clear calls leave the shared attributes
        // untouched.
        if (visible != RENDER_ATTRIBS_LIMIT.getVisible()) {
            RENDER_ATTRIBS_LIMIT.setVisible(visible);
        }
    }

    /**
     * ALLOW_DETACH is what lets updateLimitCone detach the old geometry group;
     * ToolDirectionVisualizer also uses this helper.
     */
    static BranchGroup createBranchGroup() {
        BranchGroup branchGroup = new BranchGroup();
        branchGroup.setCapability(BranchGroup.ALLOW_DETACH);
        return branchGroup;
    }

    /**
     * Transform writes serve the positioning in showToolOrientationLimit; the child capabilities
     * let updateLimitCone remove and add geometry while the scene is live.
     */
    static TransformGroup createTransformGroup() {
        TransformGroup transformGroup = new TransformGroup();
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        transformGroup.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        transformGroup.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        return transformGroup;
    }

    /**
     * @return a rendering attributes instance
     */
    static RenderingAttributes createRenderingAttributes() {
        // Starts hidden; the visibility capability is what allows showing it later on a live
        // scene.
        RenderingAttributes renderingAttribs = new RenderingAttributes();
        renderingAttribs.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
        renderingAttribs.setVisible(false);
        return renderingAttribs;
    }

}
