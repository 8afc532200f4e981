// Stand-in for the host program's SafetyMode.
package com.ur.view.constants.dev;

/** The controller's safety modes with their byte ids. */
public enum SafetyMode {
    NORMAL(1),
    REDUCED(2),
    PROTECTIVE_STOP(3),
    RECOVERY(4),
    SAFEGUARD_STOP(5),
    SYSTEM_EMERGENCY_STOP(6),
    ROBOT_EMERGENCY_STOP(7),
    VIOLATION(8),
    FAULT(9),
    VALIDATE_JOINT_ID(10);

    private final int id;

    SafetyMode(int id) {
        this.id = id;
    }

    public static SafetyMode byId(int id) {
        for (SafetyMode each : values()) {
            if (each.id == id) {
                return each;
            }
        }
        throw new IllegalArgumentException("Unknown safety mode id " + id);
    }
}
