/*
 * One JPanel is reused to paint every row: a name label, glue, an optional visibility label and a
 * delete label, laid out left to right. For each value it shows either the add text and icon for
 * the add marker, or text, visibility and a delete icon taken from the subclass hooks. getAction
 * later maps a click's x coordinate to whichever label spans it, using the label positions from
 * the last layout; y is never checked. The delete icon appears only on the selected row while the
 * renderer is enabled, which matches ListView acting on DELETE only for an already-selected row.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.lang.PrimitiveUtils;
import com.ur.resources.ImageResource;
import com.ur.swing.WidgetFactory;
import com.ur.util.swing.ActionableListCellRenderer;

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
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Renders list elements as a row of labels: name, optional visibility toggle
 * and delete button.
 *
 * @param <T> the element type
 *
 */
public abstract class ListViewCellRenderer<T> extends JPanel
    implements ActionableListCellRenderer {
    /**
     * Filler icon for slots that must keep their width without showing an action.
     */
    public static final Icon BLANK_ICON = ImageResource.safetyLimitModeDisabled();
    private static final Border border = BorderFactory.createEmptyBorder(2, 5, 2,
            5);
    /**
     * Marker object the list uses for its add row; compared by identity.
     */
    private final Object addElement;
    private final JLabel visibilityToggle;
    private final JLabel name;
    private final JLabel deleteElement;

    public enum ShowVisibilityToggle {
        YES, NO
    }

    @Inject
    public ListViewCellRenderer(Object addElement, WidgetFactory factory,
        ShowVisibilityToggle showVisibilityToggle) {
        this.addElement = addElement;
        name = factory.createLabel("Dummy");
        // Always created so getAction can test it, but added to the panel only when the toggle is
        // YES.
        visibilityToggle = factory.createLabel(ImageResource.safetyBoundaryVisible());
        deleteElement = factory.createLabel(ImageResource.delete());

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        name.setBorder(border);
        visibilityToggle.setBorder(border);
        deleteElement.setBorder(border);

        add(name);
        add(Box.createGlue());

        if (showVisibilityToggle == ShowVisibilityToggle.YES) {
            add(visibilityToggle);
            add(Box.createHorizontalStrut(8));
        }

        add(deleteElement);
        // A trailing 15-pixel strut keeps the delete label away from the panel's right edge.
        add(Box.createHorizontalStrut(15));
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
        // This identity test must come first because the marker is not a T.
        if (addElement == value) {
            name.setText(getAddElementText());
            name.setIcon(ImageResource.gtkAdd());
            visibilityToggle.setIcon(BLANK_ICON);
            // Resets the enabled state that a previous row may have left on this shared label.
            visibilityToggle.setEnabled(true);
            deleteElement.setIcon(BLANK_ICON);
        } else {
            try {
                // The cast is unchecked, so a wrong type surfaces as ClassCastException inside the
                // hook calls below and is rethrown with the value's text.
                T element = (T) value;

                name.setText(getText(element));
                name.setIcon(null);

                visibilityToggle.setIcon(ImageResource.safetyBoundaryVisible());
                // A disabled label paints its icon greyed, marking elements that are not visible.
                visibilityToggle.setEnabled(isVisible(element));

                deleteElement.setIcon(getDeleteOrReset(isSelected, element));
            } catch (ClassCastException cce) {
                throw new RuntimeException("Failed to cast: " + value, cce);
            }
        }

        // The background is set on every call because the same panel paints all rows.
        if (isSelected) {
            setBackground(UIManager.getColor("List.selectionBackground"));
        } else {
            setBackground(Color.white);
        }

        return this;
    }

    public Icon getDeleteOrReset(boolean isSelected, T element) {
        // All three must hold: deletable, selected and this renderer enabled; an unselected row,
        // for example, always gets the blank icon.
        if (canDelete(element) && isSelected && isEnabled()) {
            // A subclass returning false gets a refresh icon in the same slot, which getAction
            // still reports as DELETE.
            return showDeleteIcon() ? ImageResource.delete()
                                    : ImageResource.refreshSmall();
        }

        return BLANK_ICON;
    }

    protected abstract String getText(T element);

    protected abstract boolean isVisible(T element);

    protected abstract boolean canDelete(T element);

    protected abstract String getAddElementText();


    public boolean showDeleteIcon() {
        return true;
    }

    @Override
    public ActionableListCellRenderer.Action getAction(Point point) {
        // The visibility test comes first and ignores the enabled state, so SHOW is reported even
        // when editing is off.
        if (isButton(visibilityToggle, point)) {
            return ActionableListCellRenderer.Action.SHOW;
        } else if (!isEnabled()) {
            return ActionableListCellRenderer.Action.SELECT;
        } else {
            if (isButton(deleteElement, point)) {
                return ActionableListCellRenderer.Action.DELETE;
            } else {

                return ActionableListCellRenderer.Action.SELECT;
            }
        }
    }

    /**
     * Only x is compared against the label's last laid-out left edge and width, so any point in
     * that column counts.
     */
    private boolean isButton(JLabel button, Point point) {
        Point buttonPoint = new Point();
        button.getLocation(buttonPoint);

        return PrimitiveUtils.isWithinRange(point.getX(), buttonPoint.getX(),
            buttonPoint.getX() + button.getWidth());
    }
}
