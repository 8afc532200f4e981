package com.ur.safety;

/**
 * The mode in which a plane or tool limit is active. The constant names are also keys of the
 * text bundle, and the names returned by getName are part of the installation section names
 * ("SafetyLimits Normal Values"), so neither may change.
 */
public enum SafetyLimitMode {

    DISABLED("Disabled"),
    NORMAL("Normal"),
    REDUCED("Reduced"),
    /** Active in both normal and reduced mode. */
    BOTH("Both"),
    /** A plane that switches the robot to reduced mode when crossed. */
    TRIGGER("Trigger");

    /**
     * Kept private and handed out only as clones, so no caller can change the shared arrays.
     * TRIGGER is offered for planes only.
     */
    private static final SafetyLimitMode[] PLANE_MODES = { DISABLED, NORMAL, REDUCED, BOTH, TRIGGER };

    /** A tool limit cannot trigger reduced mode. */
    private static final SafetyLimitMode[] TOOL_MODES = { DISABLED, NORMAL, REDUCED, BOTH };

    /**
     * The display and section name, which differs from name() in case; for example NORMAL gives
     * "Normal".
     */
    private final String name;

    private SafetyLimitMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The modes a plane can be given. A new array on each call, so callers may change it.
     */
    public static SafetyLimitMode[] valuesForPlane() {
        return PLANE_MODES.clone();
    }

    /**
     * The modes a tool limit can be given.
     */
    public static SafetyLimitMode[] valuesForTool() {
        return TOOL_MODES.clone();
    }

    /**
     * Combo boxes without a renderer show this text, and are selected by getName.
     */
    @Override
    public String toString() {
        return name;
    }
}
