/*
 * Defines four fixed tiers of safety limit values and combines neighbouring tiers into presets
 * that can be written into a SafetyLimitsComponent or recognised in one. Each preset pairs a tier
 * with the next stricter one to build one Limit per quantity, and the strictest tier pairs with
 * itself. GeneralLimitsMode maps each named mode to a preset and applies it on request. Asked for
 * the current mode, it returns the first mode whose preset matches the component's values, else
 * CUSTOMIZED_MODE. The shared static flag ignoreG5Values makes both writing and matching skip the
 * elbow and stopping limits.
 */
package com.ur.safety.generallimits.domain;

import com.ur.lang.EqualsUtil;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

public class GeneralLimitsModeSelection {

    /**
     * Global, mutable switch read each time a preset is applied or matched. While true, only tool
     * force, power, tool speed and momentum are written or compared, so a component whose elbow
     * and stopping limits differ from a preset still counts as that preset. Changing it affects
     * every preset at once.
     */
    public static boolean ignoreG5Values = false;

    public enum GeneralLimitsMode {
        MOST_RESTRICTED_MODE(MOST_RESTRICTED_PRESET),
        RESTRICTED_MODE(RESTRICTED_PRESET),
        DEFAULT_MODE(DEFAULT_PRESET),
        LEAST_RESTRICTED_MODE(LEAST_RESTRICTED_PRESET),
        /**
         * Carries no preset, so isApplied is always false for it and applyPreset throws; getMode
         * reaches it only as the fallback.
         */
        CUSTOMIZED_MODE(null);

        private final SafetyPreset preset;

        GeneralLimitsMode(SafetyPreset preset) {
            this.preset = preset;
        }

        public boolean isApplied(SafetyLimitsComponent safetyLimits) {
            return preset != null && preset.isApplied(safetyLimits);
        }

        public void applyPreset(SafetySetup safetySetup) {
            applyPreset(safetySetup.getComponent(SafetyLimitsComponent.class));
        }

        public void applyPreset(SafetyLimitsComponent safetyLimits) {
            if (preset == null) {
                throw new IllegalStateException("No preset is associated with mode " + this);
            }
            preset.applyTo(safetyLimits);
        }

        public static GeneralLimitsMode getMode(SafetySetup safetySetup) {
            return getMode(safetySetup.getComponent(SafetyLimitsComponent.class));
        }

        public static GeneralLimitsMode getMode(SafetyLimitsComponent component) {
            // Constants are checked in declaration order and the first match wins, so if two
            // presets held equal values, the one listed first would be reported. CUSTOMIZED_MODE
            // never matches and is returned only after every other constant fails.
            for (GeneralLimitsMode each : GeneralLimitsMode.values()) {
                if (each.isApplied(component)) {
                    return each;
                }
            }
            return CUSTOMIZED_MODE;
        }
    }

    /**
     * Least restrictive tier, in SI units. Each of the next three tiers lowers every value; for
     * example, tool force goes 250, 150, 120, 100.
     */
    private static final Force MAX_FORCE = Force.from(250.0, Force.Unit.SI);
    private static final Power MAX_POWER = Power.from(1000.0, Power.Unit.SI);
    private static final Speed MAX_SPEED = Speed.from(5.0, Speed.Unit.SI);
    private static final Momentum MAX_MOMENTUM = Momentum.create(100.0, Momentum.Unit.SI);

    /**
     * Elbow force and speed reuse the tier's tool values, so changing a tool constant changes the
     * elbow limit too.
     */
    private static final Force MAX_ELBOW_FORCE = MAX_FORCE;
    private static final Speed MAX_ELBOW_SPEED = MAX_SPEED;
    private static final Length MAX_STOPPING_DISTANCE = Length.from(2.0, Length.Unit.SI);
    private static final Time MAX_STOPPING_TIME = Time.from(1.0, Time.Unit.SI);

    private static final Force DEFAULT_FORCE = Force.from(150.0, Force.Unit.SI);
    private static final Power DEFAULT_POWER = Power.from(300.0, Power.Unit.SI);
    private static final Speed DEFAULT_SPEED = Speed.from(1.5, Speed.Unit.SI);
    private static final Momentum DEFAULT_MOMENTUM = Momentum.create(25.0, Momentum.Unit.SI);

    private static final Force DEFAULT_ELBOW_FORCE = DEFAULT_FORCE;
    private static final Speed DEFAULT_ELBOW_SPEED = DEFAULT_SPEED;
    private static final Length DEFAULT_STOPPING_DISTANCE = Length.from(0.5, Length.Unit.SI);
    private static final Time DEFAULT_STOPPING_TIME = Time.from(0.4, Time.Unit.SI);

    private static final Force LOW_FORCE = Force.from(120.0, Force.Unit.SI);
    private static final Power LOW_POWER = Power.from(200.0, Power.Unit.SI);
    private static final Speed LOW_SPEED = Speed.from(0.75, Speed.Unit.SI);
    private static final Momentum LOW_MOMENTUM = Momentum.create(10.0, Momentum.Unit.SI);

    private static final Force LOW_ELBOW_FORCE = LOW_FORCE;
    private static final Speed LOW_ELBOW_SPEED = LOW_SPEED;
    private static final Length LOW_STOPPING_DISTANCE = Length.from(0.3, Length.Unit.SI);
    private static final Time LOW_STOPPING_TIME = Time.from(0.3, Time.Unit.SI);

    private static final Force VERY_LOW_FORCE = Force.from(100.0, Force.Unit.SI);
    private static final Power VERY_LOW_POWER = Power.from(80.0, Power.Unit.SI);
    private static final Speed VERY_LOW_SPEED = Speed.from(0.25, Speed.Unit.SI);
    private static final Momentum VERY_LOW_MOMENTUM = Momentum.create(5.0, Momentum.Unit.SI);

    private static final Force VERY_LOW_ELBOW_FORCE = VERY_LOW_FORCE;
    private static final Speed VERY_LOW_ELBOW_SPEED = VERY_LOW_SPEED;
    private static final Length VERY_LOW_STOPPING_DISTANCE = Length.from(0.2, Length.Unit.SI);
    private static final Time VERY_LOW_STOPPING_TIME = Time.from(0.2, Time.Unit.SI);

    /**
     * Each pattern groups one tier's eight values in the argument order of the SingleModePattern
     * constructor.
     */
    static final SingleModePattern LEAST_RESTRICTED_PATTERN =
            new SingleModePattern(MAX_FORCE, MAX_POWER, MAX_SPEED, MAX_MOMENTUM,
                                  MAX_ELBOW_FORCE, MAX_ELBOW_SPEED, MAX_STOPPING_DISTANCE, MAX_STOPPING_TIME);
    static final SingleModePattern DEFAULT_PATTERN =
            new SingleModePattern(DEFAULT_FORCE, DEFAULT_POWER, DEFAULT_SPEED, DEFAULT_MOMENTUM,
                                  DEFAULT_ELBOW_FORCE, DEFAULT_ELBOW_SPEED, DEFAULT_STOPPING_DISTANCE, DEFAULT_STOPPING_TIME);
    static final SingleModePattern RESTRICTED_PATTERN =
            new SingleModePattern(LOW_FORCE, LOW_POWER, LOW_SPEED, LOW_MOMENTUM,
                                  LOW_ELBOW_FORCE, LOW_ELBOW_SPEED, LOW_STOPPING_DISTANCE, LOW_STOPPING_TIME);
    static final SingleModePattern MOST_RESTRICTED_PATTERN =
            new SingleModePattern(VERY_LOW_FORCE, VERY_LOW_POWER, VERY_LOW_SPEED, VERY_LOW_MOMENTUM,
                                  VERY_LOW_ELBOW_FORCE, VERY_LOW_ELBOW_SPEED, VERY_LOW_STOPPING_DISTANCE, VERY_LOW_STOPPING_TIME);

    /**
     * The first argument is the tier itself (the normal-mode pattern) and the second is the next
     * stricter tier (the reduced-mode pattern). For example, DEFAULT_PRESET yields a tool force
     * Limit of 150 and 120 and a tool speed Limit of 1.5 and 0.75.
     */
    private static final SafetyPreset LEAST_RESTRICTED_PRESET =
            new SafetyPreset(LEAST_RESTRICTED_PATTERN, DEFAULT_PATTERN);
    private static final SafetyPreset DEFAULT_PRESET =
            new SafetyPreset(DEFAULT_PATTERN, RESTRICTED_PATTERN);
    private static final SafetyPreset RESTRICTED_PRESET =
            new SafetyPreset(RESTRICTED_PATTERN, MOST_RESTRICTED_PATTERN);
    /**
     * There is no stricter tier below this one, so both halves are the same, giving for example a
     * tool force Limit of 100 and 100.
     */
    private static final SafetyPreset MOST_RESTRICTED_PRESET =
            new SafetyPreset(MOST_RESTRICTED_PATTERN, MOST_RESTRICTED_PATTERN);

    /**
     * Holder of one tier's values with package access, read field by field when a SafetyPreset is
     * built.
     */
    static class SingleModePattern {
        final Force toolForce;
        final Power power;
        final Speed toolSpeed;
        final Momentum momentum;
        final Force elbowForce;
        final Speed elbowSpeed;
        final Length stoppingDistance;
        final Time stoppingTime;

        SingleModePattern(Force toolForce,
                          Power power,
                          Speed toolSpeed,
                          Momentum momentum,
                          Force elbowForce,
                          Speed elbowSpeed,
                          Length stoppingDistance,
                          Time stoppingTime) {
            this.toolForce = toolForce;
            this.power = power;
            this.toolSpeed = toolSpeed;
            this.momentum = momentum;
            this.elbowForce = elbowForce;
            this.elbowSpeed = elbowSpeed;
            this.stoppingDistance = stoppingDistance;
            this.stoppingTime = stoppingTime;
        }

        /**
         * Writes only the elbow and stopping limits, placing this pattern's value in both
         * positions of each Limit. Tool force, power, tool speed and momentum stay as they were.
         */
        void applyG5ChangesTo(SafetyLimitsComponent component) {
            component.setMaximumElbowForce(new Limit<>(elbowForce, elbowForce));
            component.setMaximumElbowSpeed(new Limit<>(elbowSpeed, elbowSpeed));
            component.setMaximumStoppingDistance(new Limit<>(stoppingDistance, stoppingDistance));
            component.setMaximumStoppingTime(new Limit<>(stoppingTime, stoppingTime));
        }
    }

    /**
     * Holds eight ready-built Limit objects; applyTo hands these same field instances to the
     * component on every call.
     */
    private static class SafetyPreset {
        private final Limit<Force> toolForce;
        private final Limit<Power> power;
        private final Limit<Speed> toolSpeed;
        private final Limit<Momentum> momentum;
        private final Limit<Force> elbowForce;
        private final Limit<Speed> elbowSpeed;
        private final Limit<Length> stoppingDistance;
        private final Limit<Time> stoppingTime;

        SafetyPreset(SingleModePattern normalModePattern, SingleModePattern reducedModePattern) {
            toolForce = new Limit<>(normalModePattern.toolForce, reducedModePattern.toolForce);
            power = new Limit<>(normalModePattern.power, reducedModePattern.power);
            toolSpeed = new Limit<>(normalModePattern.toolSpeed, reducedModePattern.toolSpeed);
            momentum = new Limit<>(normalModePattern.momentum, reducedModePattern.momentum);
            elbowForce = new Limit<>(normalModePattern.elbowForce, reducedModePattern.elbowForce);
            elbowSpeed = new Limit<>(normalModePattern.elbowSpeed, reducedModePattern.elbowSpeed);
            stoppingDistance = new Limit<>(normalModePattern.stoppingDistance, reducedModePattern.stoppingDistance);
            stoppingTime = new Limit<>(normalModePattern.stoppingTime, reducedModePattern.stoppingTime);
        }

        /**
         * Tool force, power, tool speed and momentum are always written. The other four are
         * written only while ignoreG5Values is false, so with the flag set the component keeps
         * whatever elbow and stopping limits it already had.
         */
        public void applyTo(SafetyLimitsComponent safetyLimits) {
            safetyLimits.setMaximumToolForce(toolForce);
            safetyLimits.setMaximumPower(power);
            safetyLimits.setMaximumToolSpeed(toolSpeed);
            safetyLimits.setMaximumMomentum(momentum);
            if (!ignoreG5Values) {
                safetyLimits.setMaximumElbowForce(elbowForce);
                safetyLimits.setMaximumElbowSpeed(elbowSpeed);
                safetyLimits.setMaximumStoppingDistance(stoppingDistance);
                safetyLimits.setMaximumStoppingTime(stoppingTime);
            }
        }

        /**
         * Compares each component limit with this preset's through EqualsUtil and stops at the
         * first mismatch. The four elbow and stopping checks pass automatically while
         * ignoreG5Values is true.
         */
        private boolean isApplied(SafetyLimitsComponent component) {
            return EqualsUtil.equals(component.getMaximumToolForce(), toolForce) &&
                   EqualsUtil.equals(component.getMaximumPower(), power) &&
                   EqualsUtil.equals(component.getMaximumToolSpeed(), toolSpeed) &&
                   EqualsUtil.equals(component.getMaximumMomentum(), momentum) &&
                   (ignoreG5Values || EqualsUtil.equals(component.getMaximumElbowForce(), elbowForce)) &&
                   (ignoreG5Values || EqualsUtil.equals(component.getMaximumElbowSpeed(), elbowSpeed)) &&
                   (ignoreG5Values || EqualsUtil.equals(component.getMaximumStoppingDistance(), stoppingDistance)) &&
                   (ignoreG5Values || EqualsUtil.equals(component.getMaximumStoppingTime(), stoppingTime));
        }
    }

}
