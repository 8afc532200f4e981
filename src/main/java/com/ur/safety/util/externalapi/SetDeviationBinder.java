/*
 * Binds the single input widget for tool orientation deviation.
 */
package com.ur.safety.util.externalapi;

import com.ur.swing.InputView;

public interface SetDeviationBinder {
    void bindToolOrientationDeviationSupport(InputView input);
}
