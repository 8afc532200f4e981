/*
 * Declares the localized texts used by the safety configuration screens, one method per text, each
 * tied to the resource key in its @Key annotation. Methods with parameters return texts with those
 * values filled in, so the parameter order is what callers must follow. Key strings and method
 * names use several naming schemes, so search for an entry by its @Key string rather than by the
 * method name. A few methods are marked @Override, so TextResource declares them too. One method
 * has no key and answers a yes-or-no question about a key string.
 */
package com.ur.safety;

import com.ur.i18n.TextResource;
import com.ur.lang.resources.Key;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;

/**
 * TextResource for String related to Safety configuration.
 */
public interface SafetyTextResource extends TextResource {

    /**
     * The joint limit texts all take the joint name, the limit as already converted for display,
     * and the unit string, in that order.
     */
    @Key("targetCloseToJointMaximumLimit")
    String targetCloseToJointMaximumLimit(String jointName, double limitDisplayValue, String units);

    @Key("targetCloseToJointMinimumLimit")
    String targetCloseToJointMinimumLimit(String jointName, double limitDisplayValue, String units);

    /**
     * The "violates" pair takes the same three arguments as the "close to" pair above, so one call
     * site can swap between them without changing its arguments.
     */
    @Key("targetViolatesJointMinimumLimit")
    String targetViolatesJointMinimumLimit(String jointName, double limitDisplayValue, String units);

    @Key("targetViolatesJointMaximumLimit")
    String targetViolatesJointMaximumLimit(String jointName, double limitDisplayValue, String units);

    @Key("danger")
    String danger();

    @Key("alwaysMakeRiskAssessment")
    String alwaysMakeRiskAssessment();

    /**
     * The SAFETY_label_ keys for force, power, speed and momentum are separate entries from the
     * plain power, momentum, tcpForce and tcpSpeed keys further down.
     */
    @Key("SAFETY_label_force")
    String safetyLabelForce();

    @Key("SAFETY_label_power")
    String safetyLabelPower();

    @Key("SAFETY_label_speed")
    String safetyLabelSpeed();

    @Key("SAFETY_label_momentum")
    String safetyLabelMomentum();

    @Key("jointColumnHeader")
    String jointColumnHeader();

    @Key("SAFETY_header_limit")
    String safetyHeaderLimit();

    @Key("rangeColumnHeader")
    String rangeColumnHeader();

    @Key("maximumColumnHeader")
    String maximumColumnHeader();

    @Key("minimumColumnHeader")
    String minimumColumnHeader();

    @Key("normalModeColumnHeader")
    String normalModeColumnHeader();

    @Key("reducedModeColumnHeader")
    String reducedModeColumnHeader();

    @Key("faultMode")
    String faultMode();

    @Key("violationMode")
    String violationMode();

    @Key("factoryPresets")
    String factoryPresets();

    @Key("SAFETY_PLACEHOLDER_FEATURE")
    String safetyPlaceholderFeature();

    @Key("SAFETY_3D_View")
    String safety3dView();

    @Key("SAFETY_Safety_Boundaries")
    String safetySafetyBoundaries();

    @Key("SAFETY_Please_select_a_safety_boundary")
    String safetyPleaseSelectASafetyBoundary();

    @Key("safetyBoundaryProperties")
    String safetyBoundaryProperties();

    @Key("safetyHeaderRestrictElbow")
    String safetyHeaderRestrictElbow();

    @Key("properties")
    String properties();

    @Key("limitProperties")
    String limitProperties();

    @Key("toolProperties")
    String toolProperties();

    @Key("SAFETY_Safety_Plane_Properties")
    String safetySafetyPlaneProperties();

    @Key("SAFETY_Header_Name")
    String safetyHeaderName();

    /**
     * The maximum length is a parameter of the text only; this interface performs no length check.
     */
    @Key("nameLengthTooLong")
    String nameLengthTooLong(int maxCharacters);

    @Key("nameLengthTooShort")
    String nameLengthTooShort();

    @Key("SAFETY_Header_Copy_from")
    String safetyHeaderCopyFrom();

    @Key("SAFETY_Header_Displacement")
    String safetyHeaderDisplacement();

    @Key("SAFETY_Header_Deviation")
    String safetyHeaderDeviation();

    @Key("SAFETY_Header_Output_Signal")
    String safetyHeaderOutputSignal();

    @Key("SAFETY_Header_Input_Signal")
    String safetyHeaderInputSignal();

    @Key("SAFETY_Header_Function")
    String safetyHeaderFunction();

    @Key("SAFETY_Header_Restrictions")
    String safetyHeaderRestrictions();

    @Key("updateFromFeature")
    String updateFromFeature();

    @Key("tolerance")
    String tolerance();

    @Key("normal")
    String normal();

    @Key("reduced")
    String reduced();

    @Key("power")
    String power();

    @Key("momentum")
    String momentum();

    @Key("stoppingTime")
    String stoppingTime();

    @Key("stoppingDistance")
    String stoppingDistance();

    @Key("tcpSpeed")
    String tcpSpeed();

    @Key("tcpForce")
    String tcpForce();

    @Key("elbowSpeed")
    String elbowSpeed();

    @Key("elbowForce")
    String elbowForce();

    @Key("updateChanges")
    String updateChanges();

    /**
     * The method name RestrictsElbow matches its own key, while safetyHeaderRestrictElbow above
     * uses a different key, so the two return different entries.
     */
    @Key("RestrictsElbow")
    String RestrictsElbow();

    @Key("leastRestricted")
    String leastRestricted();

    @Key("mostRestricted")
    String mostRestricted();

    @Key("toolPosition")
    String toolPosition();

    @Key("toolPayload")
    String toolPayload();

    @Key("copyFromTCP")
    String copyFromTCP();

    @Key("editPosition")
    String editPosition();

    @Key("editOrientation")
    String editOrientation();

    @Key("radius")
    String radius();

    /**
     * Takes the upper bound and its unit, unlike radius(), which takes no arguments.
     */
    @Key("radiusWithMax")
    String radiusWithMax(double max, String units);

    @Key("tool")
    String tool();

    @Key("origin")
    String origin();

    @Key("custom")
    String custom();

    @Key("defaultWorkpiece")
    String defaultWorkpiece();

    @Key("center")
    String center();

    @Key("undefined")
    String undefined();

    @Key("deleteLastResetsToDefault")
    String deleteLastResetsToDefault();

    @Key("addWorkpiece")
    String addWorkpiece();

    @Key("recoveryMode")
    String recoveryMode();

    @Key("SafetyMessage")
    String SafetyMessage();

    @Key("SAFETY_MODE")
    String safetyMode();

    @Key("safetyOrientationProperties")
    String safetyOrientationProperties();

    @Key("safetyToolBoundary")
    String safetyToolBoundary();

    @Key("securityStoped")
    String securityStoped();

    /**
     * The four minimum-and-maximum texts all take min, max and units in that order and differ only
     * in their key.
     */
    @Key("minimumAndMaximumValuesTo3Decimals")
    String minimumAndMaximumValuesTo3Decimals(double min, double max, String units);

    @Key("minimumAndMaximumValuesTo2Decimals")
    String minimumAndMaximumValuesTo2Decimals(double min, double max, String units);

    @Key("minimumAndMaximumValuesTo1Decimals")
    String minimumAndMaximumValuesTo1Decimals(double min, double max, String units);

    @Key("minimumAndMaximumValues")
    String minimumAndMaximumValues(double min, double max, String units);

    /**
     * Each tolerance text takes the tolerance value and then the units; the plus-minus, plus and
     * minus forms each come in a default, a NoDecimals and a OneDecimal key.
     */
    @Key("plusMinusTolerance")
    public String plusMinusTolerance(double tolerance, String units);

    @Key("plusTolerance")
    public String plusTolerance(double tolerance, String units);

    @Key("minusTolerance")
    public String minusTolerance(double tolerance, String units);

    @Key("plusMinusToleranceNoDecimals")
    public String plusMinusToleranceNoDecimals(double tolerance, String units);

    @Key("plusToleranceNoDecimals")
    public String plusToleranceNoDecimals(double tolerance, String units);

    @Override
    @Key("minusToleranceNoDecimals")
    public String minusToleranceNoDecimals(double tolerance, String units);

    @Key("plusMinusToleranceOneDecimal")
    public String plusMinusToleranceOneDecimal(double tolerance, String units);

    @Key("plusToleranceOneDecimal")
    public String plusToleranceOneDecimal(double tolerance, String units);

    @Key("minusToleranceOneDecimal")
    public String minusToleranceOneDecimal(double tolerance, String units);

    @Override
    @Key("unlimitedLimits")
    String unlimitedLimits();

    @Key("safetyCheck")
    String safetyCheck();

    @Key("releaseProtectiveStop")
    String releaseProtectiveStop();

    @Key("SAFETY_TAB_LIMITS_BUBBLE_TITLE")
    String safetyTabLimitsBubbleTitle();

    @Key("SAFETY_TAB_JOINT_LIMITS")
    String safetyTabJointLimits();

    @Key("SAFETY_TAB_GENERAL_LIMITS")
    String safetyTabGeneralLimits();

    @Key("safetyTabRobotLimits")
    String safetyTabRobotLimits();

    @Key("SAFETY_TAB_IO_SETUP")
    String safetyTabIoSetup();

    @Key("safetyTabIO")
    String safetyTabIO();

    @Key("SAFETY_TAB_PASSWORD")
    String safetyTabPassword();

    @Key("SAFETY_TAB_BOUNDARIES")
    String safetyTabBoundaries();

    @Key("safetyTabPlanes")
    String safetyTabPlanes();

    /**
     * Of the tab titles, only this one overrides a TextResource method.
     */
    @Override
    @Key("SAFETY_TAB_MISC_SETUP")
    String safetyTabMiscSetup();

    @Key("safetyTabHardware")
    String safetyTabHardware();

    @Key("SAFETY_PW_Set_safety_password")
    String safetyPwSetSafetyPassword();

    @Key("SAFETY_PW_description")
    String safetyPwDescription();

    @Override
    @Key("SAFETY_infinite_revolute_wrist3")
    String safetyInfiniteRevoluteWrist3();

    @Override
    @Key("safetyPassword")
    String safetyPassword();

    @Override
    @Key("incorrectSafetyPassword")
    String incorrectSafetyPassword();

    /**
     * These three texts go with checks that compare a reduced-mode value against its normal-mode
     * value; the texts take no arguments.
     */
    @Key("valueIsHigherInReducedThanNormal")
    String valueIsHigherInReducedThanNormal();

    @Key("valueMustBeEqualOrAboveReducedValue")
    String valueMustBeEqualOrAboveReducedValue();

    @Key("valueMustBeEqualOrBelowNormalValue")
    String valueMustBeEqualOrBelowNormalValue();

    /**
     * The unit string sits between the two numbers, so the new payload comes first, then its unit,
     * then the maximum.
     */
    @Key("payloadViolatesSafetyRange")
    String payloadViolatesSafetyRange(double newPayload, String metricUnit, double payloadMaxKg);

    @Key("valueOutsideOfRange")
    String valueOutsideOfRange();

    /**
     * Takes the coordinate as an enum constant instead of having one method per coordinate.
     */
    @Key("sphericalAngleLabel")
    public String sphericalAngleLabel(Enum<SphericalAngleCoordinates> sphericalAngle);

    /**
     * The remaining entries put the annotation before the return type, which binds a key in the
     * same way as placing it on the line above.
     */
    public @Key("INCLINATION") String INCLINATION();

    public @Key("AZIMUTH") String AZIMUTH();

    public @Key("NoPlanesDefined") String NoPlanesDefined();

    public @Key("NoToolDirectionLimitDefined") String NoToolDirectionLimitDefined();

    public @Key("Direction") String Direction();

    public @Key("MaximumDeviation") String MaximumDeviation();

    public @Key("vectorInBaseCoordinates") String vectorInBaseCoordinates();

    public @Key("Property") String Property();

    public @Key("Clarification") String Clarification();

    public @Key("deviationClarification") String deviationClarification();

    public @Key("restrictionsClarification") String restrictionsClarification();

    public @Key("inclinationClarification") String inclinationClarification();

    public @Key("azimuthClarification") String azimuthClarification();

    public @Key("euromap67NotSupported") String euromap67NotSupported();

    /**
     * Title, explanation, and the two button texts of the dialog that asks to convert a G3 safety
     * setup to G5; the items the conversion changes are listed under the explanation.
     */
    public @Key("confirmConvertSafetyToG5Title") String confirmConvertSafetyToG5Title();

    public @Key("confirmConvertSafetyToG5Explanation") String confirmConvertSafetyToG5Explanation();

    public @Key("confirmConvertSafetyToG5Action") String confirmConvertSafetyToG5Action();

    public @Key("confirmConvertSafetyToG5Cancel") String confirmConvertSafetyToG5Cancel();

    public @Key("toolForce") String toolForce();

    public @Key("toolSpeed") String toolSpeed();

    public @Key("safetyPlanes") String safetyPlanes();

    public @Key("toolOrientationLimit") String toolOrientationLimit();

    public @Key("addPlane") String addPlane();

    /**
     * Takes the limit mode as an enum constant; the mode names below also have their own
     * no-argument methods.
     */
    public @Key("safetyLimitMode") String safetyLimitMode(Enum<SafetyLimitMode> limitMode);

    public @Key("DISABLED") String DISABLED();

    public @Key("NORMAL") String NORMAL();

    public @Key("REDUCED") String REDUCED();

    public @Key("BOTH") String BOTH();

    public @Key("TRIGGER") String TRIGGER();

    public @Key("crcMismatchManual") String crcMismatchManual();

    public @Key("crcMismatchAutomatic") String crcMismatchAutomatic();

    /**
     * The plane number is passed in as an int to be filled into the default name.
     */
    @Key("safetyPlaneDefaultName")
    String safetyPlaneDefaultName(int planeNumber);

    @Key("moveRobotOutOfRestrictionZone")
    String moveRobotOutOfRestrictionZone();

    @Key("safetySettingsChangedToolTip")
    String safetySettingsChangedToolTip();

    boolean contains(String key);
}
