// Stand-in for the host program's TextResourceImpl.
package com.ur.i18n.impl;

import com.ur.i18n.TextResource;
import com.ur.monitor.model.JointType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The host's English texts, kept in a map by key. A key without a text gives "!key!"; the
 * placeholders {0}, {1}, ... are replaced by the arguments, numbers formatted for the locale.
 */
public class TextResourceImpl implements TextResource {

    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        // Keys that the module hands to get(...) as tab titles and label texts.
        TEXTS.put("SAFETY_TAB_GENERAL_LIMITS", "General Limits");
        TEXTS.put("SAFETY_TAB_JOINT_LIMITS", "Joint Limits");
        TEXTS.put("SAFETY_TAB_BOUNDARIES", "Boundaries");
        TEXTS.put("SAFETY_TAB_IO_SETUP", "Safety I/O");
        TEXTS.put("SAFETY_TAB_MISC_SETUP", "Misc");
        TEXTS.put("INSTALLATION_SAFETY_TITLE_PLAIN", "Safety Configuration");
        TEXTS.put("SAFETY_limits_explain_joint_limits",
                "Joint limits restrict the speed and the position range of each joint.");
        TEXTS.put("SAFETY_infinite_revolute_wrist3", "Unlimited revolutions for Wrist 3");

        TEXTS.put("ApplyAndRestart", "Apply and Restart");
        TEXTS.put("Close", "Close");
        TEXTS.put("Enabled", "Enabled");
        TEXTS.put("Euromap67", "Euromap67");
        TEXTS.put("Inputs", "Inputs");
        TEXTS.put("ModeSelectorWithout3PositionEnablingInputError",
                "An operational mode input needs a three-position enabling input. Assign one as well.");
        TEXTS.put("No", "No");
        TEXTS.put("None", "None");
        TEXTS.put("Outputs", "Outputs");
        TEXTS.put("Robot", "Robot");
        TEXTS.put("SafeguardResetDisabledWarning",
                "A safeguard reset input is assigned: a safeguard stop is no longer reset automatically.");
        TEXTS.put("Safety", "Safety");
        TEXTS.put("SystemEmergencyStop", "System Emergency Stop");
        TEXTS.put("TeachPendant", "Teach Pendant");
        TEXTS.put("Undefined", "Undefined");
        TEXTS.put("Value", "Value");
        TEXTS.put("Warning", "Warning");
        TEXTS.put("Yes", "Yes");
        TEXTS.put("advancedSettings", "Advanced Settings");
        TEXTS.put("applySettings", "Apply");
        TEXTS.put("applyingSafetySettingsToController", "Applying the safety settings to the controller...");
        TEXTS.put("basicSettings", "Basic Settings");
        TEXTS.put("emergencyStop", "Emergency Stop");
        TEXTS.put("fullSpeedLabel", "Full speed");
        TEXTS.put("incorrectSafetyPassword", "Incorrect safety password.");
        TEXTS.put("infoInConfirmationDialogOfBoundaries",
                "Each plane is shown as its normal [x, y, z] and its distance to the origin, in base coordinates and metres.");
        TEXTS.put("infoInConfirmationDialogOfIOs",
                "Each safety function uses two redundant pins, A and B.");
        TEXTS.put("infoInConfirmationDialogOfToolBoundaries",
                "The tool direction limit is shown as the direction [x, y, z] in base coordinates and the maximum deviation in radians.");
        TEXTS.put("installationTabSafety", "Safety");
        TEXTS.put("intervalToSmall", "The interval must be at least {0} {1}.");
        TEXTS.put("joint0Name", "Base");
        TEXTS.put("joint1Name", "Shoulder");
        TEXTS.put("joint2Name", "Elbow");
        TEXTS.put("joint3Name", "Wrist 1");
        TEXTS.put("joint4Name", "Wrist 2");
        TEXTS.put("joint5Name", "Wrist 3");
        TEXTS.put("jointPosition", "Joint Position");
        TEXTS.put("jointSpeed", "Joint Speed");
        TEXTS.put("lock", "Lock");
        TEXTS.put("maxSpeed", "Max Speed");
        TEXTS.put("maximumNumericValue", "max {0} {1}");
        // The unit is appended directly, so callers can pass a separator such as ", " instead.
        TEXTS.put("minimumAndMaximumValue", "{0} to {1}{2}");
        TEXTS.put("minusToleranceNoDecimals", "-{0} {1}");
        TEXTS.put("notReducedMode", "Not Reduced Mode");
        TEXTS.put("operationalModeInput", "Operational Mode");
        TEXTS.put("payloadMinimumValue", "The payload cannot be less than {0} {1}.");
        TEXTS.put("position", "Position");
        TEXTS.put("reducedMode", "Reduced Mode");
        TEXTS.put("robotMoving", "Robot Moving");
        TEXTS.put("robotNotStopping", "Robot Not Stopping");
        TEXTS.put("safeGuardReset", "Safeguard Reset");
        TEXTS.put("safetyChecksumChangeMessage", "The safety checksum changed to");
        TEXTS.put("safetyLimitsMaxJointSpeed", "Maximum Speed");
        TEXTS.put("safetyLimitsRangeJointPos", "Position Range");
        TEXTS.put("safetyPassword", "Safety password");
        TEXTS.put("safetyPasswordMustBeSet", "A safety password must be set before the safety settings can be changed.");
        TEXTS.put("safetyPasswordMustBeSetG5", "Set a safety password to lock and unlock the safety settings.");
        TEXTS.put("safetySetupFailedExplanation", "The controller did not accept the safety settings.");
        TEXTS.put("safetySetupFailedSuggestion", "Check the safety settings and apply them again.");
        TEXTS.put("safetySetupFailedTitle", "Safety Setup Failed");
        TEXTS.put("safetySummaryExplanation", "Select a preset with the slider, or customize the limits.");
        TEXTS.put("safetyTabToolDirection", "Tool Direction");
        TEXTS.put("selectSafetyLimitsMode", "Safety limits:");
        TEXTS.put("selectSafetyMode", "Safety mode:");
        TEXTS.put("systemEmergencyStop", "System Emergency Stop");
        TEXTS.put("targetCloseToSafetyBoundary", "The target position is close to a safety boundary.");
        TEXTS.put("targetViolatesSafetyBoundary", "The target position violates a safety boundary.");
        TEXTS.put("teachPendant", "Teach Pendant");
        TEXTS.put("teachPendantAndEuromap67Description",
                "Enable the teach pendant and the Euromap67 interface only when they are connected.");
        TEXTS.put("teachPendantAndEuromap67Label", "Teach Pendant and Euromap67");
        TEXTS.put("threePositionEnablingInput", "3-Position Enabling");
        TEXTS.put("unassigned", "Unassigned");
        TEXTS.put("unlimitedLimits", "Unlimited");
        TEXTS.put("unlock", "Unlock");
        TEXTS.put("valueCannotBeGreaterThanMaximum", "The value cannot be greater than the maximum.");
        TEXTS.put("valueCannotBeLessThanMinimum", "The value cannot be less than the minimum.");
        TEXTS.put("valueIsLargerThanInNormalMode", "The value is larger than in Normal mode.");
        TEXTS.put("valueIsLargerThanInReducedMode", "The value is larger than in Reduced mode.");
        TEXTS.put("valueIsSmallerThanInNormalMode", "The value is smaller than in Normal mode.");
        TEXTS.put("valueIsSmallerThanInReducedMode", "The value is smaller than in Reduced mode.");
        TEXTS.put("valueOutOfRange", "The value must be between {0} and {2} {1}.");
        TEXTS.put("verySafeLabel", "Very safe");
        TEXTS.put("warningSafetyLimitsCannotBeChangedExplanation",
                "The safety settings are locked. Unlock them with the safety password first.");
        TEXTS.put("warningSafetyLimitsCannotBeChangedTitle", "Safety limits cannot be changed");
        TEXTS.put("wholeNumberOutOfRange", "Enter a whole number from {0} to {2} {1}.");
    }

    private final Locale locale;

    public TextResourceImpl(Locale locale) {
        this.locale = locale;
    }

    @Override
    public String get(String key) {
        String text = TEXTS.get(key);
        return text == null ? "!" + key + "!" : text;
    }

    /** Whether the key has a text here. */
    public boolean contains(String key) {
        return TEXTS.containsKey(key);
    }

    /** The template under the key with {0}, {1}, ... replaced by the arguments. */
    private String fill(String key, Object... arguments) {
        String text = get(key);
        for (int i = 0; i < arguments.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(arguments[i]));
        }
        return text;
    }

    private String number(double value, String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale)).format(value);
    }

    @Override
    public String ApplyAndRestart() {
        return get("ApplyAndRestart");
    }

    @Override
    public String Close() {
        return get("Close");
    }

    @Override
    public String Enabled() {
        return get("Enabled");
    }

    @Override
    public String Euromap67() {
        return get("Euromap67");
    }

    @Override
    public String Inputs() {
        return get("Inputs");
    }

    @Override
    public String ModeSelectorWithout3PositionEnablingInputError() {
        return get("ModeSelectorWithout3PositionEnablingInputError");
    }

    @Override
    public String No() {
        return get("No");
    }

    @Override
    public String None() {
        return get("None");
    }

    @Override
    public String Outputs() {
        return get("Outputs");
    }

    @Override
    public String Robot() {
        return get("Robot");
    }

    @Override
    public String SafeguardResetDisabledWarning() {
        return get("SafeguardResetDisabledWarning");
    }

    @Override
    public String Safety() {
        return get("Safety");
    }

    @Override
    public String SystemEmergencyStop() {
        return get("SystemEmergencyStop");
    }

    @Override
    public String TeachPendant() {
        return get("TeachPendant");
    }

    @Override
    public String Undefined() {
        return get("Undefined");
    }

    @Override
    public String Value() {
        return get("Value");
    }

    @Override
    public String Warning() {
        return get("Warning");
    }

    @Override
    public String Yes() {
        return get("Yes");
    }

    @Override
    public String advancedSettings() {
        return get("advancedSettings");
    }

    @Override
    public String applySettings() {
        return get("applySettings");
    }

    @Override
    public String applyingSafetySettingsToController() {
        return get("applyingSafetySettingsToController");
    }

    @Override
    public String basicSettings() {
        return get("basicSettings");
    }

    @Override
    public String emergencyStop() {
        return get("emergencyStop");
    }

    @Override
    public String fullSpeedLabel() {
        return get("fullSpeedLabel");
    }

    @Override
    public String incorrectSafetyPassword() {
        return get("incorrectSafetyPassword");
    }

    @Override
    public String infoInConfirmationDialogOfBoundaries() {
        return get("infoInConfirmationDialogOfBoundaries");
    }

    @Override
    public String infoInConfirmationDialogOfIOs() {
        return get("infoInConfirmationDialogOfIOs");
    }

    @Override
    public String infoInConfirmationDialogOfToolBoundaries() {
        return get("infoInConfirmationDialogOfToolBoundaries");
    }

    @Override
    public String installationTabSafety() {
        return get("installationTabSafety");
    }

    @Override
    public String intervalToSmall(long minimumInterval, String unit) {
        return fill("intervalToSmall", minimumInterval, unit);
    }

    @Override
    public String joint(JointType joint) {
        return get("joint" + joint.getJointNumber() + "Name");
    }

    @Override
    public String joint0Name() {
        return get("joint0Name");
    }

    @Override
    public String joint1Name() {
        return get("joint1Name");
    }

    @Override
    public String joint2Name() {
        return get("joint2Name");
    }

    @Override
    public String joint3Name() {
        return get("joint3Name");
    }

    @Override
    public String joint4Name() {
        return get("joint4Name");
    }

    @Override
    public String joint5Name() {
        return get("joint5Name");
    }

    @Override
    public String jointPosition() {
        return get("jointPosition");
    }

    @Override
    public String jointSpeed() {
        return get("jointSpeed");
    }

    @Override
    public String lock() {
        return get("lock");
    }

    @Override
    public String maxSpeed() {
        return get("maxSpeed");
    }

    @Override
    public String maximumNumericValue(double maximum, String unit) {
        return fill("maximumNumericValue", number(maximum, "0.##"), unit);
    }

    @Override
    public String minimumAndMaximumValue(long minimum, long maximum, String unit) {
        return fill("minimumAndMaximumValue", minimum, maximum, unit);
    }

    @Override
    public String minusToleranceNoDecimals(double tolerance, String unit) {
        return fill("minusToleranceNoDecimals", number(tolerance, "0"), unit);
    }

    @Override
    public String notReducedMode() {
        return get("notReducedMode");
    }

    @Override
    public String operationalModeInput() {
        return get("operationalModeInput");
    }

    @Override
    public String payloadMinimumValue(double minimum, String unit) {
        return fill("payloadMinimumValue", number(minimum, "0.##"), unit);
    }

    @Override
    public String position() {
        return get("position");
    }

    @Override
    public String reducedMode() {
        return get("reducedMode");
    }

    @Override
    public String robotMoving() {
        return get("robotMoving");
    }

    @Override
    public String robotNotStopping() {
        return get("robotNotStopping");
    }

    @Override
    public String safeGuardReset() {
        return get("safeGuardReset");
    }

    @Override
    public String safetyChecksumChangeMessage() {
        return get("safetyChecksumChangeMessage");
    }

    @Override
    public String safetyInfiniteRevoluteWrist3() {
        return get("SAFETY_infinite_revolute_wrist3");
    }

    @Override
    public String safetyLimitsMaxJointSpeed() {
        return get("safetyLimitsMaxJointSpeed");
    }

    @Override
    public String safetyLimitsRangeJointPos() {
        return get("safetyLimitsRangeJointPos");
    }

    @Override
    public String safetyPassword() {
        return get("safetyPassword");
    }

    @Override
    public String safetyPasswordMustBeSet() {
        return get("safetyPasswordMustBeSet");
    }

    @Override
    public String safetyPasswordMustBeSetG5() {
        return get("safetyPasswordMustBeSetG5");
    }

    @Override
    public String safetySetupFailedExplanation() {
        return get("safetySetupFailedExplanation");
    }

    @Override
    public String safetySetupFailedSuggestion() {
        return get("safetySetupFailedSuggestion");
    }

    @Override
    public String safetySetupFailedTitle() {
        return get("safetySetupFailedTitle");
    }

    @Override
    public String safetySummaryExplanation() {
        return get("safetySummaryExplanation");
    }

    @Override
    public String safetyTabMiscSetup() {
        return get("SAFETY_TAB_MISC_SETUP");
    }

    @Override
    public String safetyTabToolDirection() {
        return get("safetyTabToolDirection");
    }

    @Override
    public String selectSafetyLimitsMode() {
        return get("selectSafetyLimitsMode");
    }

    @Override
    public String selectSafetyMode() {
        return get("selectSafetyMode");
    }

    @Override
    public String systemEmergencyStop() {
        return get("systemEmergencyStop");
    }

    @Override
    public String targetCloseToSafetyBoundary() {
        return get("targetCloseToSafetyBoundary");
    }

    @Override
    public String targetViolatesSafetyBoundary() {
        return get("targetViolatesSafetyBoundary");
    }

    @Override
    public String teachPendant() {
        return get("teachPendant");
    }

    @Override
    public String teachPendantAndEuromap67Description() {
        return get("teachPendantAndEuromap67Description");
    }

    @Override
    public String teachPendantAndEuromap67Label() {
        return get("teachPendantAndEuromap67Label");
    }

    @Override
    public String threePositionEnablingInput() {
        return get("threePositionEnablingInput");
    }

    @Override
    public String unassigned() {
        return get("unassigned");
    }

    @Override
    public String unlimitedLimits() {
        return get("unlimitedLimits");
    }

    @Override
    public String unlock() {
        return get("unlock");
    }

    @Override
    public String valueCannotBeGreaterThanMaximum() {
        return get("valueCannotBeGreaterThanMaximum");
    }

    @Override
    public String valueCannotBeLessThanMinimum() {
        return get("valueCannotBeLessThanMinimum");
    }

    @Override
    public String valueIsLargerThanInNormalMode() {
        return get("valueIsLargerThanInNormalMode");
    }

    @Override
    public String valueIsLargerThanInReducedMode() {
        return get("valueIsLargerThanInReducedMode");
    }

    @Override
    public String valueIsSmallerThanInNormalMode() {
        return get("valueIsSmallerThanInNormalMode");
    }

    @Override
    public String valueIsSmallerThanInReducedMode() {
        return get("valueIsSmallerThanInReducedMode");
    }

    @Override
    public String valueOutOfRange(double minimum, String unit, double maximum) {
        return fill("valueOutOfRange", number(minimum, "0.##"), unit, number(maximum, "0.##"));
    }

    @Override
    public String verySafeLabel() {
        return get("verySafeLabel");
    }

    @Override
    public String warningSafetyLimitsCannotBeChangedExplanation() {
        return get("warningSafetyLimitsCannotBeChangedExplanation");
    }

    @Override
    public String warningSafetyLimitsCannotBeChangedTitle() {
        return get("warningSafetyLimitsCannotBeChangedTitle");
    }

    @Override
    public String wholeNumberOutOfRange(long minimum, String unit, long maximum) {
        return fill("wholeNumberOutOfRange", minimum, unit, maximum);
    }
}
