/*
 * Maps each constant of a coordinate enum to its input widget.
 */
package com.ur.safety.util.externalapi;

import com.ur.swing.InputView;

public interface CoordinateInputs<E extends Enum<E>> {
    InputView getInput(E coordinate);
}
