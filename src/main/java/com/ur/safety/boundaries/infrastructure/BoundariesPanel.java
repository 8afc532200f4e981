/*
 * Abstract safety panel for boundary planes and the tool boundary, holding the component names,
 * card names and icons its subclasses and other code use to find and decorate widgets. Each
 * component name is a fixed prefix plus the class's simple name, and a static block builds one
 * name per boundary plane for the plane toggles and panels. Subclasses report how many planes are
 * showing and refresh the tolerance label for a given safety mode.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.util.infrastructure.ActivatablePanel;

import gui.tools.Errorable;

import javax.swing.Icon;

/**
 * Panel for safety planes.
 */
public abstract class BoundariesPanel extends ActivatablePanel implements Errorable {
    /**
     * Card names for switching between the plane view and the tool boundary view.
     */
    public static final String SAFETY_PLANE_CARD = "SafetyPlane";
    public static final String TOOL_BOUNDARY_CARD = "ToolBoundary";

    /**
     * One name per boundary plane, filled in the static block below; final but assigned there.
     */
    public static final String[] PLANE_VISIBILITY_TOGGLE;
    public static final String TOOL_VISIBILITY_TOGGLE = "toolVisibilityToggle."
        + BoundariesPanel.class.getSimpleName();
    public static final String[] PLANE_PANEL;
    public static final String TOOL_BOUNDARY_PANEL = "toolBoundaryPanel."
        + BoundariesPanel.class.getSimpleName();

    public static final String PLANE_FEATURES_COMBOBOX = "planeFeaturesCombobox."
        + BoundariesPanel.class.getSimpleName();
    public static final String TOOLBOUNDARY_FEATURES_COMBOBOX = "toolBoundaryFeaturesCombobox."
        + BoundariesPanel.class.getSimpleName();
    public static final String APPLY_PLANE_FEATURE = "applyPlaneFeature."
        + BoundariesPanel.class.getSimpleName();
    public static final String APPLY_TOOL_BOUNDARY_FEATURE = "applyToolBoundaryFeature."
        + BoundariesPanel.class.getSimpleName();
    public static final String PLANE_SAFETY_MODE_COMBOBOX = "planeSafetyModeCombobox."
        + BoundariesPanel.class.getSimpleName();
    public static final String TOOL_BOUNDARY_SAFETY_MODE_COMBOBOX = "toolBoundarySafetyModeCombobox."
        + BoundariesPanel.class.getSimpleName();
    public static final String TOOL_BONDARY_DEVIATION_INPUT_FIELD = "toolBoundaryDeaviationInputField."
        + BoundariesPanel.class.getSimpleName();

    /**
     * Both icons are loaded once, when the class is first initialised.
     */
    public static final Icon COPY_FEATURE_ICON = ImageResource.featureCopy();
    public static final Icon SOURCE_FEATURE_CHANGED_WARNING_ICON = ImageResource.formWarning();

    static {
        // Sized by the plane count; for example, index 0 becomes
        // "plane0VisibilityToggle.BoundariesPanel".
        PLANE_VISIBILITY_TOGGLE = new String[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];

        for (int i = 0; i < PLANE_VISIBILITY_TOGGLE.length; i++) {
            PLANE_VISIBILITY_TOGGLE[i] = "plane" + i + "VisibilityToggle." + BoundariesPanel.class.getSimpleName();

        }

        // Same length and index scheme as the toggle names, so index i of each array names the
        // same plane.
        PLANE_PANEL = new String[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];
        for (int i = 0; i < PLANE_PANEL.length; i++) {
            PLANE_PANEL[i] = "plane" + i + "Panel." + BoundariesPanel.class.getSimpleName();
        }
    }

    public abstract int getNumberOfSafetyPlanesShowing();

    /**
     * Refreshes the tolerance label to match the given safety limit mode.
     */
    public abstract void updateBoundaryPlaneToleranceLabel(SafetyLimitMode safetyLimitMode);
}
