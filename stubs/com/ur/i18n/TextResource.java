// Stand-in for the host program's TextResource.
package com.ur.i18n;

import com.ur.monitor.model.JointType;

/**
 * The host program's texts. Each method returns readable English with its arguments filled in.
 */
public interface TextResource {

    /** The text stored under the key, or "!key!" when there is none. */
    String get(String key);

    String ApplyAndRestart();

    String Close();

    String Enabled();

    String Euromap67();

    String Inputs();

    String ModeSelectorWithout3PositionEnablingInputError();

    String No();

    String None();

    String Outputs();

    String Robot();

    String SafeguardResetDisabledWarning();

    String Safety();

    String SystemEmergencyStop();

    String TeachPendant();

    String Undefined();

    String Value();

    String Warning();

    String Yes();

    String advancedSettings();

    String applySettings();

    String applyingSafetySettingsToController();

    String basicSettings();

    String emergencyStop();

    String fullSpeedLabel();

    String incorrectSafetyPassword();

    String infoInConfirmationDialogOfBoundaries();

    String infoInConfirmationDialogOfIOs();

    String infoInConfirmationDialogOfToolBoundaries();

    String installationTabSafety();

    String intervalToSmall(long minimumInterval, String unit);

    String joint(JointType joint);

    String joint0Name();

    String joint1Name();

    String joint2Name();

    String joint3Name();

    String joint4Name();

    String joint5Name();

    String jointPosition();

    String jointSpeed();

    String lock();

    String maxSpeed();

    String maximumNumericValue(double maximum, String unit);

    String minimumAndMaximumValue(long minimum, long maximum, String unit);

    String minusToleranceNoDecimals(double tolerance, String unit);

    String notReducedMode();

    String operationalModeInput();

    String payloadMinimumValue(double minimum, String unit);

    String position();

    String reducedMode();

    String robotMoving();

    String robotNotStopping();

    String safeGuardReset();

    String safetyChecksumChangeMessage();

    String safetyInfiniteRevoluteWrist3();

    String safetyLimitsMaxJointSpeed();

    String safetyLimitsRangeJointPos();

    String safetyPassword();

    String safetyPasswordMustBeSet();

    String safetyPasswordMustBeSetG5();

    String safetySetupFailedExplanation();

    String safetySetupFailedSuggestion();

    String safetySetupFailedTitle();

    String safetySummaryExplanation();

    String safetyTabMiscSetup();

    String safetyTabToolDirection();

    String selectSafetyLimitsMode();

    String selectSafetyMode();

    String systemEmergencyStop();

    String targetCloseToSafetyBoundary();

    String targetViolatesSafetyBoundary();

    String teachPendant();

    String teachPendantAndEuromap67Description();

    String teachPendantAndEuromap67Label();

    String threePositionEnablingInput();

    String unassigned();

    String unlimitedLimits();

    String unlock();

    String valueCannotBeGreaterThanMaximum();

    String valueCannotBeLessThanMinimum();

    String valueIsLargerThanInNormalMode();

    String valueIsLargerThanInReducedMode();

    String valueIsSmallerThanInNormalMode();

    String valueIsSmallerThanInReducedMode();

    String valueOutOfRange(double minimum, String unit, double maximum);

    String verySafeLabel();

    String warningSafetyLimitsCannotBeChangedExplanation();

    String warningSafetyLimitsCannotBeChangedTitle();

    String wholeNumberOutOfRange(long minimum, String unit, long maximum);
}
