/*
 * Keeps a single-selection JList whose model holds the elements followed, when editing is enabled
 * and canAddMore allows it, by the shared ADD_ELEMENT marker in last place. Mouse releases become
 * calls to the abstract hooks: a release on the marker calls addElement(), and on a real row the
 * renderer's getAction chooses between select, show and delete. selectedIndex remembers the row
 * last handled, so a first click on a new row selects it, while later clicks on the same row run
 * the renderer's action. showAddOption runs after changes to the element set or the enabled flag
 * to add or drop the marker.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.swing.WidgetFactory;
import com.ur.util.swing.ActionableListCellRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Basis for element lists with an optional add entry at the end. You supply
 * the implementation for add/remove/select and what it means.
 *
 * @param <T> the element type
 */
public abstract class ListView<T> extends MouseAdapter {
    /**
     * Identity marker for the add row; it is compared with == and is never a T.
     */
    public static final Object ADD_ELEMENT = new Object();
    final JList list;
    private final DefaultListModel model;
    /**
     * Row last selected through this view, -1 for none; mouseReleased compares it with the clicked
     * row.
     */
    private int selectedIndex = -1;
    private boolean enabledForEdit;
    private ActionableListCellRenderer renderer;

    public ListView(WidgetFactory widgetFactory, String name,
        ActionableListCellRenderer renderer) {
        this.renderer = renderer;
        list = widgetFactory.createList();
        list.setName(name);
        list.setCellRenderer(renderer);
        list.setModel(model = new DefaultListModel<>());
        list.addMouseListener(this);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void setAvailableElements(Iterable<T> elements) {
        model.removeAllElements();

        for (T each : elements) {
            model.addElement(each);
        }

        showAddOption();
        // Read after the marker is restored so the index matches the rebuilt model.
        selectedIndex = list.getSelectedIndex();
    }

    public void addElement(T element) {
        // Assumes the marker is the last entry: with three elements plus the marker (size 4) the
        // new element goes to index 3, and after insertion the selection is size 5 minus 2, also
        // 3.
        model.insertElementAt(element, model.getSize() - 1);
        list.setSelectedIndex(model.getSize() - 2);
        selectedIndex = model.getSize() - 2;
        showAddOption();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // locationToIndex gives -1 on an empty list, so the release is ignored here.
        if (model.isEmpty()) {
            return;
        }

        // locationToIndex returns the nearest row, so a release below the last row maps to that
        // row.
        int index = list.locationToIndex(e.getPoint());
        Object selection = list.getModel().getElementAt(index);

        if (selection == ADD_ELEMENT) {
            addElement();
        } else {
            // A first click on a different row only selects it, plus setVisible if it hit the
            // visibility toggle; DELETE is acted on only for a row that was already selected.
            if (selectedIndex != index) {
                @SuppressWarnings("unchecked")
                T element = (T) selection;
                selectElement(element);
                selectedIndex = index;

                if (renderer.getAction(e.getPoint()) ==
                        ActionableListCellRenderer.Action.SHOW) {
                    setVisible();
                }
            } else {
                @SuppressWarnings("unchecked")
                T element = (T) selection;

                // There is no default branch; any other action does nothing.
                switch (renderer.getAction(e.getPoint())) {
                case SHOW:
                    setVisible();

                    break;

                case DELETE:
                    removeElement();

                    break;

                case SELECT:
                    selectedIndex = index;
                    selectElement(element);

                    break;
                }
            }
        }
    }

    public void setSelectedElement(T element) {
        // indexOf gives -1 when the element is absent, which clears the remembered selection.
        selectedIndex = model.indexOf(element);
        list.setSelectedValue(element, true);
    }

    public void setEnabled(boolean enabled) {
        this.enabledForEdit = enabled;
        showAddOption();
    }

    public boolean isEnabled() {
        return enabledForEdit;
    }

    protected abstract void addElement();

    protected abstract void removeElement();

    protected abstract void selectElement(T element);

    protected abstract void setVisible();

    protected abstract boolean canAddMore();

    private void showAddOption() {
        if (enabledForEdit && canAddMore()) {
            if (!model.contains(ADD_ELEMENT)) {
                model.addElement(ADD_ELEMENT);
            }
        } else {
            model.removeElement(ADD_ELEMENT);
        }
    }

    public boolean isSelected(T element) {
        // Compares by identity, not equals.
        return list.getSelectedValue() == element;
    }
}
