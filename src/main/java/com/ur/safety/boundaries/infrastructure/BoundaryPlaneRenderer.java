/*
 * Shows boundary planes as rows of a list and turns a click position into the action the user
 * picked. A single panel is reused for every row: getListCellRendererComponent fills its labels
 * for either a UIBoundary value or the ADD_PLANE marker and returns itself. getAction later
 * compares a click's x coordinate with where that layout placed the visibility and delete labels.
 * Whether the renderer is enabled decides if the delete icon is shown and if its area can be hit.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.lang.PrimitiveUtils;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter;
import com.ur.swing.WidgetFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

class BoundaryPlaneRenderer extends JPanel implements ListCellRenderer {
    enum Action {

        SELECT, DELETE_SAFETY_PLANE, SHOW
    }
    /**
     * Marker value matched by identity (==) to draw the "add plane" row, so a list model must hold
     * this exact instance for that row to appear.
     */
    public static final Object ADD_PLANE = new Object();
    /**
     * Used as the icon for any slot that should show nothing, so each label still carries an icon
     * rather than none.
     */
    public static final Icon BLANK_ICON = ImageResource.safetyLimitModeDisabled();

    private static final Border border = BorderFactory.createEmptyBorder(2, 5, 2, 5);

    private final JLabel visibility;
    private final JLabel safetyMode;
    private final JLabel name;
    private final JLabel deleteSafety;
    private final SafetyModeIconAndTextProvider provider;
    private final SafetyTextResource text;

    @Inject
    public BoundaryPlaneRenderer(WidgetFactory windget,
            SafetyModeIconAndTextProvider provider,
            SafetyTextResource safetyTextResource) {
        super();
        this.provider = provider;
        this.text = safetyTextResource;
        name = windget.createLabel("Dummy");
        safetyMode = windget.createLabel(ImageResource.safetyLimitModeNormalAndReduced());
        visibility = windget.createLabel(ImageResource.safetyBoundaryVisible());
        deleteSafety = windget.createLabel(ImageResource.delete());
        // The order of the add calls sets the row from left to right: name, then glue that pushes
        // the icons right, mode, visibility, an 8 px gap, delete, and 15 px of trailing space;
        // getAction depends on the resulting label positions.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        name.setBorder(border);
        safetyMode.setBorder(border);
        visibility.setBorder(border);
        deleteSafety.setBorder(border);
        add(name);
        add(Box.createGlue());
        add(safetyMode);
        add(visibility);
        add(Box.createHorizontalStrut(8));
        add(deleteSafety);
        add(Box.createHorizontalStrut(15));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // For any value that is neither a UIBoundary nor ADD_PLANE, the labels keep what the
        // previous call set and only the background below changes.
        if (value instanceof BoundariesPresenter.UIBoundary) {
            final BoundariesPresenter.UIBoundary boundary = (BoundariesPresenter.UIBoundary) value;
            name.setText(boundary.getName());
            name.setIcon(null);
            safetyMode.setIcon(provider.getIcon(boundary.getSafetyLimitMode()));
            visibility.setIcon(ImageResource.safetyBoundaryVisible());
            // The visibility icon is always the "visible" image; a hidden boundary is shown by
            // disabling the label instead.
            visibility.setEnabled(boundary.isVisible());
            // The delete icon appears only on the selected row, and only while the renderer is
            // enabled.
            deleteSafety.setIcon(isSelected && isEnabled() ? ImageResource.delete() : BLANK_ICON);
        } else if (ADD_PLANE == value) {
            name.setText(text.addPlane());
            name.setIcon(ImageResource.gtkAdd());
            safetyMode.setIcon(BLANK_ICON);
            visibility.setIcon(BLANK_ICON);
            // Re-enabled here because the shared label may have been disabled while drawing a
            // hidden boundary row.
            visibility.setEnabled(true);
            deleteSafety.setIcon(BLANK_ICON);
        }
        if (isSelected) {
            setBackground(UIManager.getColor("List.selectionBackground"));
        } else {
            setBackground(Color.white);
        }
        return this;
    }

    /**
     * The point must be in this panel's coordinates, and only its x value is tested. Visibility is
     * checked first, so SHOW works even when disabled; when disabled, a click on the delete area
     * falls through to SELECT. Example: delete label at x=180 with width 26 and a click at x=190
     * gives DELETE_SAFETY_PLANE when enabled and SELECT when not.
     */
    public Action getAction(Point point) {
        if (isButton(visibility, point)) {
            return Action.SHOW;
        }
        if (!isEnabled()) {
            return Action.SELECT;
        }
        if (isButton(deleteSafety, point)) {
            return Action.DELETE_SAFETY_PLANE;
        }
        return Action.SELECT;
    }

    private boolean isButton(JLabel button, Point point) {
        final Point buttonPoint = new Point();
        button.getLocation(buttonPoint);
        return PrimitiveUtils.isWithinRange(point.getX(), buttonPoint.getX(), buttonPoint.getX() + button.getWidth());
    }
}
