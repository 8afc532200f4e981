/*
 * Immutable flag for whether the three-position device is triggered.
 */
package com.ur.safety.monitor.model;

import com.ur.monitor.StreamedModel;

import java.io.IOException;

public class ThreePositionDevice implements StreamedModel {
    private final boolean isTriggered;

    public ThreePositionDevice(boolean isTriggered) throws IOException {
        this.isTriggered = isTriggered;
    }

    public boolean isTriggered() {
        return isTriggered;
    }
}
