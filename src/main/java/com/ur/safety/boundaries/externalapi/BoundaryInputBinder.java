/*
 * Hooks that attach displacement input support to plane and trigger input views.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.swing.InputView;

public interface BoundaryInputBinder {

    void bindPlaneDisplacementSupport(InputView inputView);

    void bindTriggerDisplacementSupport(InputView inputView);

}
