/*
 * Supplies label and unit widths and per-coordinate label text, and binds the coordinate input
 * widgets.
 */
package com.ur.safety.util.externalapi;

public interface SetCoordinatesBinder<E extends Enum<E>> {
    int getLabelWidth();
    int getUnitWidth();
    String getLabelText(E coordinate);
    void bindCoordinates(CoordinateInputs<E> coordinates);
}
