/*
 * Declares the abstract base for general-limits panels: an ActivatablePanel that is also
 * Errorable, plus public identifier strings for its per-limit and per-mode elements. Each constant
 * joins a name, a dot and this class's simple name, so POWER_NORMAL_MODE is
 * "powerNormalMode.GeneralLimitsPanel". Because the suffix comes from GeneralLimitsPanel.class
 * rather than the runtime class, every subclass uses the same identifiers.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.util.infrastructure.ActivatablePanel;

import gui.tools.Errorable;

public abstract class GeneralLimitsPanel extends ActivatablePanel implements Errorable {
    public static final String LIMITS_MODE_SELECTOR = "limitsModeSelector." + GeneralLimitsPanel.class.getSimpleName();

    /**
     * The normal-mode identifiers cover the same eight quantities as the robot-limits report:
     * power, momentum, stopping distance and time, force, speed, elbow force and elbow speed.
     */
    public static final String POWER_NORMAL_MODE = "powerNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String MOMENTUM_NORMAL_MODE = "momentumNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_DISTANCE_NORMAL_MODE = "stoppingDistanceNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_TIME_NORMAL_MODE = "stoppingTimeNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String FORCE_NORMAL_MODE = "forceNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String SPEED_NORMAL_MODE = "speedNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_FORCE_NORMAL_MODE = "elbowForceNormalMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_SPEED_NORMAL_MODE = "elbowSpeedNormalMode." + GeneralLimitsPanel.class.getSimpleName();

    /**
     * The reduced-mode counterparts follow the same pattern with "ReducedMode" in place of
     * "NormalMode", which keeps each normal and reduced pair distinct.
     */
    public static final String POWER_REDUCED_MODE = "powerReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String MOMENTUM_REDUCED_MODE = "momentumReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_DISTANCE_REDUCED_MODE = "stoppingDistanceReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String STOPPING_TIME_REDUCED_MODE = "stoppingTimeReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String FORCE_REDUCED_MODE = "forceReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String SPEED_REDUCED_MODE = "speedReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_FORCE_REDUCE_MODE = "elbowForceReducedMode." + GeneralLimitsPanel.class.getSimpleName();
    public static final String ELBOW_SPEED_REDUCED_MODE = "elbowSpeedReducedMode." + GeneralLimitsPanel.class.getSimpleName();

    /**
     * This identifier, like the mode selector, is not tied to a mode, so it has a single value
     * rather than a normal and reduced pair.
     */
    public static final String ADVANCED_MODE_TOGGLE = "advancedModeToggle." + GeneralLimitsPanel.class.getSimpleName();
}
