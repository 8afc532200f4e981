// Stand-in for the host program's RobotMode.
package com.ur.monitor.model;

import com.ur.monitor.StreamedModel;
import com.ur.view.constants.dev.SafetyMode;

/** One robot-mode sample from the controller's state stream. */
public final class RobotMode implements StreamedModel {
    private final com.ur.view.constants.dev.RobotMode robotMode;
    private final SafetyMode safetyMode;

    public RobotMode(com.ur.view.constants.dev.RobotMode robotMode, SafetyMode safetyMode) {
        this.robotMode = robotMode;
        this.safetyMode = safetyMode;
    }

    public com.ur.view.constants.dev.RobotMode getRobotMode() {
        return robotMode;
    }

    public SafetyMode getSafetyMode() {
        return safetyMode;
    }
}
