/*
 * Keeps one Java 3D branch per safety boundary plane slot, and shows, hides, moves and restyles
 * each one as a textured thin box with a normal arrow. A caller attaches the node from
 * getElementNode to a scene. drawPlane then places a defined plane in its slot and makes it
 * visible, while clearPlaneVisualization and clearVisualization only hide slots and never detach
 * them. Each slot has one RenderingAttributes shared by its box appearances and its arrow, so a
 * single visibility flag hides both. Textures, colours, transparencies and the arrow geometry are
 * static and shared by every slot. Each slot caches its last transform parameters, plane type,
 * enabled flag, warning and highlight so it writes to the scene graph only on change.
 */
package com.ur.safety.boundaries.infrastructure;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.ur.polyscope.visualizer.Graphics3DUtils;
import com.ur.resources.TextureImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;

import java.awt.Color;

import javax.inject.Inject;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Vector3d;

public class BoundaryPlanesVisualizer {
    
    /**
     * Pattern for trigger planes; like the other two textures it is shared by every slot and set
     * up once in the static block below.
     */
    private static final Texture TRIGGER_TEXTURE = TextureImageResource.safetyTriggerPattern();
    
    //shown on disabled planes
    private static final Texture DISABLED_TEXTURE = TextureImageResource.safetyPlaneDisabledPattern();

    //shown on the planes that define the safety boundary
    private static final Texture BOUNDARY_TEXTURE = TextureImageResource.safetyWarningPattern();

    /**
     * Chosen from BoundaryPlane.isTrigger by getPlaneType; it selects the box appearance and the
     * arrow colour.
     */
    private enum PlaneType {

        BOUNDARY,
        TRIGGER
    }

    /**
     * In Java 3D transparency 0 is opaque and 1 fully clear, so a highlighted plane at 0.65 is
     * drawn more solid than a normal one at 0.85.
     */
    private static final TransparencyAttributes HIGHLIGHTED_PLANE_TRANSPARENCY = new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.65f);
    private static final TransparencyAttributes PLANE_TRANSPARENCY = new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.85f);
    /**
     * Arrow colours are grey for disabled planes, dark grey for boundary planes and green for
     * trigger planes; the boundary colour is also the starting colour of every box appearance.
     */
    private static final ColoringAttributes DISABLED_PLANE_NORMAL_COLOR = new ColoringAttributes(new Color3f(new Color(159, 159, 159)), ColoringAttributes.FASTEST);
   
    private static final ColoringAttributes BOUNDARY_PLANE_NORMAL_COLOR = new ColoringAttributes(new Color3f(new Color(100, 100, 100)), ColoringAttributes.FASTEST);
    private static final ColoringAttributes TRIGGER_PLANE_NORMAL_COLOR = new ColoringAttributes(new Color3f(new Color(100, 161, 101)), ColoringAttributes.FASTEST);
    /**
     * Set on the box's current appearance while a plane is marked as a warning; with MODULATE
     * texturing it tints the pattern.
     */
    private static final ColoringAttributes WARNING_BOUNDARY_PLANE_COLOR = new ColoringAttributes(new Color3f(255f, 0, 0), ColoringAttributes.FASTEST);
    /**
     * A single TextureAttributes object, attached to every textured appearance through addTexture.
     */
    private static final TextureAttributes TEXTURE_ATTRIBS = new TextureAttributes();
    
    static {
        // The textures are static and shared, so they are configured once here, before any slot is
        // constructed.
        configureTexture(BOUNDARY_TEXTURE);
        configureTexture(DISABLED_TEXTURE);
        configureTexture(TRIGGER_TEXTURE);

        // MODULATE multiplies the texture by the object colour, so the ColoringAttributes set on
        // an appearance still show through the pattern.
        TEXTURE_ATTRIBS.setTextureMode(TextureAttributes.MODULATE);

        TEXTURE_ATTRIBS.setPerspectiveCorrectionMode(TextureAttributes.FASTEST);
    }
    
    /**
     * Declared after the static block, so it is built after the textures are configured; one
     * geometry serves every slot's arrow Shape3D.
     */
    private static final Geometry NORMAL_ARROW = createNormalArrow();

    /**
     * One fixed slot per boundary plane index; isPlaneIndexValid uses the same bound.
     */
    private final BoundaryPlaneGroup[] boundaryPlaneBranchGroups = new BoundaryPlaneGroup[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];

    /**
     * Fills every slot up front so the other methods can index the array without null checks; each
     * slot starts hidden.
     */
    @Inject
    public BoundaryPlanesVisualizer() {
        for (int i = 0; i < boundaryPlaneBranchGroups.length; i++) {
            boundaryPlaneBranchGroups[i] = new BoundaryPlaneGroup();
        }

    }

    /**
     * Builds a new parent BranchGroup over the same slot groups on each call; the write and extend
     * capabilities allow its children to change after it goes live.
     */
    public Node getElementNode() {
        BranchGroup result = new BranchGroup();

        result.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        result.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        for (BoundaryPlaneGroup boundaryPlaneBranchGroup : boundaryPlaneBranchGroups) {
            result.addChild(boundaryPlaneBranchGroup);
        }

        return result;
    }

    /**
     * Restyles every slot from the plane at the same index without touching transforms or
     * visibility, so hidden slots stay hidden; each returned plane is dereferenced, so none may be
     * null.
     */
    public void initialize(SafetyBoundaries safetyBoundaries, boolean highlightPlane, boolean markAsWarning) {
        for (int i = 0; i < boundaryPlaneBranchGroups.length; i++) {
            boundaryPlaneBranchGroups[i].setPlaneAppearance(highlightPlane, markAsWarning, safetyBoundaries.getBoundaryPlane(i));
        }
    }

    /**
     * CLAMP stops the pattern repeating beyond the texture coordinates, and BASE_LEVEL with an LOD
     * range of 0 to 0 uses only the base image, with no mipmaps.
     */
    private static void configureTexture(Texture t) {
        t.setBoundaryModeS(Texture.CLAMP);
        t.setBoundaryModeT(Texture.CLAMP);
        t.setBoundaryColor(new Color4f(0.0f, 1.0f, 0.0f, 0.0f));
        t.setMagFilter(Texture.FASTEST);
        t.setMinFilter(Texture.FASTEST);
        t.setMipMapMode(Texture.BASE_LEVEL);
        t.setMinimumLOD(0);
        t.setMaximumLOD(0);
    }

    /**
     * The arrow runs from the origin 0.15 along +z, the thin axis of the plane box, so it marks
     * the plane normal in the slot's local frame.
     */
    private static Geometry createNormalArrow() {
        final double arrowEndPointProjectionOnLine = 0.80d;
        final double arrowEndPointDistanceToLine = 0.02d;

        final double arrowLength = 0.15d;
        final Vector3d start = new Vector3d();

        final Vector3d end = new Vector3d(0, 0, 1);
        end.scale(arrowLength);

        final Vector3d axis1 = new Vector3d(1.0, 0, 0);
        final Vector3d axis2 = new Vector3d(0, 1.0, 0);

        return Graphics3DUtils.getArrowFromPointToPoint(start, end, axis1, axis2, arrowEndPointProjectionOnLine, arrowEndPointDistanceToLine);
    }

    /**
     * Starts invisible, so a new slot shows nothing until displayPlane; ALLOW_VISIBLE_WRITE is
     * what lets setVisible work once the scene graph is live.
     */
    private static RenderingAttributes createPlaneRenderingAttributes() {
        RenderingAttributes renderingAttribs = new RenderingAttributes();

        renderingAttribs.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
        renderingAttribs.setVisible(false);

        return renderingAttribs;
    }

    /**
     * Accepts 0 to NUMBER_OF_BOUNDARY_PLANES - 1, the same range as the slot array.
     */
    private boolean isPlaneIndexValid(int plane) {
        return ((plane >= 0 && (plane < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES)));
    }

    /**
     * Only hides each slot; transforms and appearances are kept for the next display.
     */
    public void clearVisualization() {
        for (BoundaryPlaneGroup planeBranchGroup : boundaryPlaneBranchGroups) {
            planeBranchGroup.removePlaneVisualization();
        }
    }

    /**
     * Out-of-range indices are ignored without error.
     */
    public void clearPlaneVisualization(int plane) {
        if (isPlaneIndexValid(plane)) {
            boundaryPlaneBranchGroups[plane].removePlaneVisualization();
        }
    }

    /**
     * ALLOW_TRANSFORM_WRITE lets displayPlane move the plane after the group is live.
     */
    private TransformGroup createTransformGroup() {
        TransformGroup transformGroup = new TransformGroup();
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        return transformGroup;
    }

    /**
     * Null or undefined planes and out-of-range indices are ignored, leaving the slot as it was.
     */
    public void drawPlane(BoundaryPlane boundaryPlane, int plane, boolean highlightPlane, boolean markAsWarning) {
        if (isPlaneIndexValid(plane) && boundaryPlane != null && !boundaryPlane.isUndefined()) {
            drawDefinedPlane(boundaryPlane, boundaryPlaneBranchGroups[plane], highlightPlane, markAsWarning);
        }
    }

    private void drawDefinedPlane(BoundaryPlane boundaryPlane, BoundaryPlaneGroup boundaryPlaneGroup, boolean highlightPlane, boolean markAsWarning) {
        // A highlight only takes effect while some other slot is visible; a plane shown alone is
        // drawn with normal transparency.
        boolean doHighlightPlane = highlightPlane && isMoreThanThisPlaneGroupVisible(boundaryPlaneGroup);
        boundaryPlaneGroup.displayPlane(boundaryPlane, doHighlightPlane, markAsWarning);
    }

    /**
     * Counts the cached isVisible flags. If only this slot is visible, the count is 1 and this
     * slot is visible, so the result is false. If this slot is hidden and one other slot is
     * visible, the count is 1 and this slot is not visible, so the result is true. Two visible
     * slots give true whichever they are.
     */
    private boolean isMoreThanThisPlaneGroupVisible(BoundaryPlaneGroup thisBoundaryPlaneGroup) {
        int numberOfVisualPlanes = getNumberOfVisualBoundaryPlaneGroups();
        return numberOfVisualPlanes > 1 || (numberOfVisualPlanes == 1 && !thisBoundaryPlaneGroup.isVisible);
    }

    private int getNumberOfVisualBoundaryPlaneGroups() {
        int count = 0;
        for (BoundaryPlaneGroup each : boundaryPlaneBranchGroups) {
            if (each.isVisible) {
                count++;
            }
        }
        return count;
    }

    /**
     * Has the same effect as clearPlaneVisualization but indexes the array directly, so i must be
     * a valid slot.
     */
    public void removePlane(int i) {
        boundaryPlaneBranchGroups[i].removePlaneVisualization();
    }

    /**
     * Reads the rendering attributes' visible flag, which setPlaneVisualizationVisibility keeps in
     * step with the cached field; an invalid id reports false.
     */
    public boolean isDisplayed(final int planeId) {
        if (isPlaneIndexValid(planeId)) {
            return boundaryPlaneBranchGroups[planeId].isVisible();
        } else {
            return false;
        }
    }

    private static void addTexture(Texture texture, Appearance appearance) {
        appearance.setTexture(texture);
        appearance.setTextureAttributes(TEXTURE_ATTRIBS);
    }

    /**
     * Holds one slot's subgraph, in which a TransformGroup places both the box and its normal
     * arrow in the plane's frame. Field order matters. planeRenderingAttribs must exist before the
     * appearances and the arrow that share it, and the disabled appearance must exist before the
     * box that starts with it.
     */
    private class BoundaryPlaneGroup extends BranchGroup {

        private final RenderingAttributes planeRenderingAttribs = createPlaneRenderingAttributes();
        private final Appearance boundaryPlaneAppearance = getAppearance(PlaneType.BOUNDARY);
         private final Appearance disabledBoundaryPlaneAppearance = getAppearanceWithTexture(DISABLED_TEXTURE);
        private final Appearance triggerPlaneApperance = getAppearance(PlaneType.TRIGGER);
        private final TransformGroup planeTransformGroup;
        private final Primitive planeGeomtricPrimitive = getPlaneGeomtricPrimitive();
        private final Shape3D normalGeometry = getNormalGeometry();
        /**
         * Holds the parameters whose transform was last applied; it starts as a default plane, so
         * the first displayPlane sets the transform unless the plane equals that default.
         */
        private HessianNormalFormPlane hessianNormalPlane = new HessianNormalFormPlane();
        /**
         * Cached display state that setPlaneAppearance compares against so attributes are written
         * only on change; a first plane that is neither a trigger nor enabled causes no swap and
         * keeps the box's starting disabled appearance.
         */
        private boolean isHighlighted = false;
        private boolean isMarkedAsWarning = false;
        private boolean isDisplayingEnabledPlane = false;
        private boolean isVisible = false;
        private PlaneType planeTypeDisplayed = PlaneType.BOUNDARY;

        /**
         * Builds this branch, then the transform group, then the box and arrow under it.
         */
        public BoundaryPlaneGroup() {
            planeTransformGroup = createTransformGroup();
            addChild(planeTransformGroup);
            planeTransformGroup.addChild(planeGeomtricPrimitive);
            planeTransformGroup.addChild(normalGeometry);
        }

        private boolean isVisible() {
            return planeRenderingAttribs.getVisible();
        }

        /**
         * Writes only on change and keeps the field counted by
         * getNumberOfVisualBoundaryPlaneGroups in step with the rendering attributes.
         */
        private void setPlaneVisualizationVisibility(boolean visible) {
            if (visible != isVisible) {
                isVisible = visible;
                planeRenderingAttribs.setVisible(visible);
            }
        }

        /**
         * The transform is set only when the plane parameters differ from the cached ones; the
         * appearance is updated before the slot is shown, so it appears already styled.
         */
        public void displayPlane(BoundaryPlane plane, boolean highlightPlane, boolean markAsWarning) {
            if (!hessianNormalPlane.equals(plane.getPlaneParameters())) {
                planeTransformGroup.setTransform(plane.getTransform());
                hessianNormalPlane = plane.getPlaneParameters();
            }
            setPlaneAppearance(highlightPlane, markAsWarning, plane);
            setPlaneVisualizationVisibility(true);
        }

        /**
         * The arrow's appearance starts grey and shares the slot's rendering attributes, so it
         * shows and hides with the box; the colour write capability lets setPlaneNormalColor
         * change it later.
         */
        private Shape3D getNormalGeometry() {
            Appearance planeNormalAppearance = new Appearance();
            planeNormalAppearance.setColoringAttributes(DISABLED_PLANE_NORMAL_COLOR);
            planeNormalAppearance.setLineAttributes(new LineAttributes(3, LineAttributes.PATTERN_SOLID, false));

            Shape3D planeNormalGeometry = new Shape3D(NORMAL_ARROW, planeNormalAppearance);
            planeNormalGeometry.getAppearance().setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            planeNormalGeometry.getAppearance().setRenderingAttributes(planeRenderingAttribs);

            return planeNormalGeometry;
        }

        /**
         * Box takes half extents, so this gives a 2.4 by 2.4 square only 0.01 thick along z;
         * generated texture coordinates carry the pattern, and ENABLE_APPEARANCE_MODIFY allows
         * later setAppearance swaps.
         */
        private Primitive getPlaneGeomtricPrimitive() {
            int primflags = Box.GENERATE_TEXTURE_COORDS | Box.ENABLE_APPEARANCE_MODIFY;

            final float planeThickness = 0.005f;
            final float dimension = 1.2f;

            return new Box(dimension, dimension, planeThickness, primflags, disabledBoundaryPlaneAppearance);
        }

        /**
         * Every plane appearance starts dark grey at normal transparency with both attributes
         * writable, and shares the slot's RenderingAttributes so visibility follows whichever
         * appearance is current.
         */
        private Appearance getAppearanceWithTexture(final Texture texture) {
            Appearance appearance = new Appearance();

            LineAttributes lineAttributes = new LineAttributes();
            lineAttributes.setLineWidth(2);
            appearance.setLineAttributes(lineAttributes);

            addTexture(texture, appearance);
            appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
            appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            appearance.setColoringAttributes(BOUNDARY_PLANE_NORMAL_COLOR);
            appearance.setRenderingAttributes(planeRenderingAttribs);
            appearance.setTransparencyAttributes(PLANE_TRANSPARENCY);

            return appearance;
        }

        private Appearance getAppearance(PlaneType planeType) {

            switch (planeType) {
                case BOUNDARY:
                    return getAppearanceWithTexture(BOUNDARY_TEXTURE);
                case TRIGGER:
                    return getAppearanceWithTexture(TRIGGER_TEXTURE);
                default:
                    return getAppearanceWithTexture(BOUNDARY_TEXTURE);
            }
        }

        /**
         * Safety mode DISABLED takes precedence over the plane type; otherwise trigger and
         * boundary planes each get their own appearance.
         */
        private Appearance gePlaneApperance(BoundaryPlane plane) {
            if (plane.getSafetyMode() == SafetyLimitMode.DISABLED) {
                return disabledBoundaryPlaneAppearance;
            }
            switch (getPlaneType(plane)) {
                case BOUNDARY:
                    return boundaryPlaneAppearance;
                case TRIGGER:
                    return triggerPlaneApperance;
                default:
                    return disabledBoundaryPlaneAppearance;
            }
        }
        
        /**
         * A swap happens only when the plane type or isEnabled differs from the cached values. For
         * example, a boundary plane marked as a warning becomes a trigger. The old appearance
         * loses its red and the flag is cleared, then the trigger appearance is installed with its
         * arrow colour and transparency. The warning block below then sees the cleared flag and
         * paints the trigger appearance red.
         */
        private void setPlaneAppearance(boolean highlightPlane, boolean markAsWarning, BoundaryPlane plane) {
            if (getPlaneType(plane) != planeTypeDisplayed 
                    || isDisplayingEnabledPlane != plane.isEnabled()) {
                if (isMarkedAsWarning) {
                    // Returns the outgoing appearance to its starting colour, so it shows no red
                    // if it is used again.
                    planeGeomtricPrimitive.getAppearance().setColoringAttributes(BOUNDARY_PLANE_NORMAL_COLOR);
                    isMarkedAsWarning = false;
                }
                planeGeomtricPrimitive.setAppearance(gePlaneApperance(plane));
                setPlaneNormalColor(plane);

                planeTypeDisplayed = getPlaneType(plane);
                isDisplayingEnabledPlane = plane.isEnabled();

                // The incoming appearance keeps whatever transparency it last had, so it is set
                // here to match the request.
                updatePlaneTransparency(highlightPlane);
            }

            // Warning colour is set on whichever appearance is current; a swap above clears it from
            // the old appearance so it is applied again here.
            if (isMarkedAsWarning != markAsWarning) {
                if (markAsWarning) {
                    planeGeomtricPrimitive.getAppearance().setColoringAttributes(WARNING_BOUNDARY_PLANE_COLOR);
                } else {
                    // Clearing the warning removes the coloring attributes from the appearance
                    // rather than restoring dark grey.
                    planeGeomtricPrimitive.getAppearance().setColoringAttributes(null);
                }
                isMarkedAsWarning = markAsWarning;
            }

            // Right after a swap this already matches, so only a highlight change without a swap
            // reaches the update.
            if (isHighlighted != highlightPlane) {
                updatePlaneTransparency(highlightPlane);
            }
        }

        private void updatePlaneTransparency(boolean highlightPlane) {
            if (highlightPlane) {
                planeGeomtricPrimitive.getAppearance().setTransparencyAttributes(HIGHLIGHTED_PLANE_TRANSPARENCY);
            } else {
                planeGeomtricPrimitive.getAppearance().setTransparencyAttributes(PLANE_TRANSPARENCY);
            }
            isHighlighted = highlightPlane;
        }

        /**
         * Uses the same precedence as gePlaneApperance: DISABLED mode first, then plane type.
         */
        private ColoringAttributes getPlaneNormalColor(BoundaryPlane plane) {
            if (plane.getSafetyMode() == SafetyLimitMode.DISABLED) {
                    return DISABLED_PLANE_NORMAL_COLOR;
                }
            switch (getPlaneType(plane)) {
                case BOUNDARY:
                    return BOUNDARY_PLANE_NORMAL_COLOR;
                case TRIGGER:
                    return TRIGGER_PLANE_NORMAL_COLOR;
                default:
                    return DISABLED_PLANE_NORMAL_COLOR;
            }
        }

        /**
         * Called only on an appearance swap, so the arrow colour changes together with the type or
         * enabled changes that cause one.
         */
        private void setPlaneNormalColor(BoundaryPlane plane) {
            normalGeometry.getAppearance().setColoringAttributes(getPlaneNormalColor(plane));
        }

        /**
         * Hides the slot only; its subgraph stays attached.
         */
        public void removePlaneVisualization() {
            setPlaneVisualizationVisibility(false);
        }

        public PlaneType getPlaneType(BoundaryPlane plane) {
            return plane.isTrigger() ? PlaneType.TRIGGER : PlaneType.BOUNDARY;
        }
    }
}
