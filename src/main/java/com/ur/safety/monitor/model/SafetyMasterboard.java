/*
 * Immutable pairing of a timestamp with the master safety mode, with helpers that classify the
 * mode.
 */
package com.ur.safety.monitor.model;

import com.ur.monitor.StreamedModel;
import com.ur.view.constants.dev.SafetyMode;

public class SafetyMasterboard implements StreamedModel {
    public final long timestamp;
    public final SafetyMode safetyMode;

    public SafetyMasterboard(long timestamp, SafetyMode safetyMode) {
        this.timestamp = timestamp;
        this.safetyMode = safetyMode;
    }

    /**
     * Reduced mode counts as running normally here, alongside normal mode.
     */
    public boolean isNormalOrReducedMode() {
        return safetyMode == SafetyMode.NORMAL || safetyMode == SafetyMode.REDUCED;
    }

    public boolean isSafeguardStopped() {
        return safetyMode == SafetyMode.SAFEGUARD_STOP;
    }
}
