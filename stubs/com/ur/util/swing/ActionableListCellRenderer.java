// Stand-in for the host program's ActionableListCellRenderer.
package com.ur.util.swing;

import java.awt.Point;

import javax.swing.ListCellRenderer;

/** A list cell renderer whose cells have buttons: tells which one a point of a row hits. */
@SuppressWarnings("rawtypes")
public interface ActionableListCellRenderer extends ListCellRenderer {

    enum Action {
        SHOW, DELETE, SELECT
    }

    Action getAction(Point point);
}
