// Stand-in for the host program's Masterboard.
package com.ur.monitor.model;

import com.ur.monitor.StreamedModel;
import com.ur.view.constants.dev.SafetyMode;

/** One masterboard sample from the controller's state stream. */
public final class Masterboard implements StreamedModel {
    private final long timestamp;
    private final SafetyMode masterSafetyState;

    public Masterboard(long timestamp, SafetyMode masterSafetyState) {
        this.timestamp = timestamp;
        this.masterSafetyState = masterSafetyState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public SafetyMode getMasterSafetyState() {
        return masterSafetyState;
    }
}
