/*
 * Supplies localized text for the safety settings from a ResourceBundle that is loaded once, in
 * the constructor, for the locale the injected LocaleProvider reports at that moment. Each method
 * reads one key. Plain methods return the stored text unchanged. Parameterized methods also put
 * their arguments into named placeholders such as {units} or {maxLength:int}, using one regex
 * replaceAll pass per placeholder. Doubles are first formatted with a DecimalFormat whose pattern
 * matches the one written inside the placeholder. Every method catches Exception and returns the
 * outer key wrapped in exclamation marks, so a failed lookup or substitution reaches callers as
 * marker text rather than as an exception.
 */
package com.ur.safety.impl;

import com.ur.i18n.impl.TextResourceImpl;
import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.inject.Inject;

/**
 * Implements SafetyTextResource on top of TextResourceImpl. The superclass gets the same locale,
 * but every string returned in this class comes from the bundle field below, not from the
 * superclass.
 */
public class SafetyTextResourceImpl extends TextResourceImpl implements SafetyTextResource {

    /**
     * Derives the bundle base name by keeping only what follows the last "resources/" in the
     * literal path. lastIndexOf finds that segment, adding its length of 10 skips past it, and
     * substring leaves "i18n/translations", which getBundle treats as a classpath-relative base
     * name. If the literal ever lacked "resources/", lastIndexOf would return -1 and the substring
     * would start at index 9, giving a different base name without any error at this point.
     */
    private final String fileName = "/home/docker/com.ur.safety/src/main/resources/i18n/translations".substring("/home/docker/com.ur.safety/src/main/resources/i18n/translations".lastIndexOf("resources/") + "resources/".length());

    /**
     * The only bundle any method here reads. It is assigned only in the constructor, so a later
     * change to the provider's locale does not reach the text returned by this instance.
     */
    private ResourceBundle resource;

    /**
     * Constructor injection through javax.inject: the injector supplies the LocaleProvider.
     * getLocale() is called twice, once for the superclass and once for the bundle, so the two
     * agree only if the provider returns the same locale on both calls.
     */
    @Inject
    public SafetyTextResourceImpl(LocaleProvider localeProvider) {
        super(localeProvider.getLocale());
        // getBundle throws MissingResourceException when no bundle can be found for the base name.
        // Nothing here catches it, so construction fails outright, unlike the text methods, which
        // turn missing keys into markers. The UTF8Control instance is passed as the
        // ResourceBundle.Control that governs how bundles are located and loaded.
        this.resource = ResourceBundle.getBundle(this.fileName, localeProvider.getLocale(), new UTF8Control());
    }

    /**
     * Reads the template for key targetCloseToJointMaximumLimit and fills it in three passes:
     * joint name, formatted angle, units. Text arguments are joined with empty strings, so a null
     * jointName or units appears as the literal "null" instead of failing. The angle uses ##0.0,
     * so 12.34 gives "12.3", 7 gives "7.0" and 1234.56 gives "1234.6", because the leading # signs
     * do not cap the integer digits.
     */
    @Override
    public String targetCloseToJointMaximumLimit(String jointName, double angleDegrees, String units) {
        try {
            String result = resource.getString("targetCloseToJointMaximumLimit");
            // replaceAll reads its second argument as a replacement pattern, so a "$" or backslash
            // in the joint name is taken as a group reference or an escape. An invalid reference
            // throws, and the catch below then returns the marker in place of the whole message.
            result = result.replaceAll("\\{jointName\\}", "" + (jointName + ""));
            // DecimalFormat(String) takes its symbols from the JVM default format locale, not from
            // the provider's locale. Under a German default, 12.34 therefore becomes "12,3" even
            // if the bundle is English. A new formatter is built on each call, so no formatter is
            // shared between calls.
            String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
            // Matches only the placeholder spelled exactly {angleDegrees:double:##0.0}. If a
            // translation spells it differently, that placeholder text stays in the result
            // unchanged and no exception is raised.
            result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", angleDegreesformatted + "");
            // The passes run in sequence over the growing result, so inserted text is searched
            // again by later passes. A joint name that itself contains {units} would have that
            // part replaced by the units argument.
            result = result.replaceAll("\\{units\\}", "" + (units + ""));
            return result;
        } catch (Exception e) {
            return "!targetCloseToJointMaximumLimit!";
        }
    }

    /**
     * Same substitution sequence as the maximum variant, but reads the
     * targetCloseToJointMinimumLimit key. The pattern rounds half-even on exact ties: -45.25 is
     * exactly representable and formats as "-45.2".
     */
    @Override
    public String targetCloseToJointMinimumLimit(String jointName, double angleDegrees, String units) {
        try {
            String result = resource.getString("targetCloseToJointMinimumLimit");
            result = result.replaceAll("\\{jointName\\}", "" + (jointName + ""));
            String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
            result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", angleDegreesformatted + "");
            result = result.replaceAll("\\{units\\}", "" + (units + ""));
            return result;
        } catch (Exception e) {
            return "!targetCloseToJointMinimumLimit!";
        }
    }

    /**
     * Differs from the close-to-limit methods only in the key it reads. Where the joint name,
     * angle and units land in the sentence is decided entirely by the translation.
     */
    @Override
    public String targetViolatesJointMinimumLimit(String jointName, double angleDegrees, String units) {
        try {
            String result = resource.getString("targetViolatesJointMinimumLimit");
            result = result.replaceAll("\\{jointName\\}", "" + (jointName + ""));
            String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
            result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", angleDegreesformatted + "");
            result = result.replaceAll("\\{units\\}", "" + (units + ""));
            return result;
        } catch (Exception e) {
            return "!targetViolatesJointMinimumLimit!";
        }
    }

    /**
     * Fourth joint-limit message, with identical argument handling. An angle of NaN or infinity is
     * still formatted, using DecimalFormat's own symbols for those values, rather than rejected.
     */
    @Override
    public String targetViolatesJointMaximumLimit(String jointName, double angleDegrees, String units) {
        try {
            String result = resource.getString("targetViolatesJointMaximumLimit");
            result = result.replaceAll("\\{jointName\\}", "" + (jointName + ""));
            String angleDegreesformatted = new DecimalFormat("##0.0").format(angleDegrees);
            result = result.replaceAll("\\{angleDegrees\\:double\\:##0.0\\}", angleDegreesformatted + "");
            result = result.replaceAll("\\{units\\}", "" + (units + ""));
            return result;
        } catch (Exception e) {
            return "!targetViolatesJointMaximumLimit!";
        }
    }

    /**
     * Plain lookup. getString searches this bundle and then its parent chain. If the key is found
     * nowhere it throws MissingResourceException, and the method returns "!danger!". A value
     * stored under the key as a non-String object would throw ClassCastException, which is handled
     * the same way.
     */
    @Override
    public String danger() {
        try {
            return resource.getString("danger");
        } catch (Exception e) {
            return "!danger!";
        }
    }

    @Override
    public String alwaysMakeRiskAssessment() {
        try {
            return resource.getString("alwaysMakeRiskAssessment");
        } catch (Exception e) {
            return "!alwaysMakeRiskAssessment!";
        }
    }

    /**
     * The key SAFETY_label_force differs from the method name. The marker repeats the key rather
     * than the method name, so renaming the key means changing both string literals.
     */
    @Override
    public String safetyLabelForce() {
        try {
            return resource.getString("SAFETY_label_force");
        } catch (Exception e) {
            return "!SAFETY_label_force!";
        }
    }

    @Override
    public String safetyLabelPower() {
        try {
            return resource.getString("SAFETY_label_power");
        } catch (Exception e) {
            return "!SAFETY_label_power!";
        }
    }

    @Override
    public String safetyLabelSpeed() {
        try {
            return resource.getString("SAFETY_label_speed");
        } catch (Exception e) {
            return "!SAFETY_label_speed!";
        }
    }

    @Override
    public String safetyLabelMomentum() {
        try {
            return resource.getString("SAFETY_label_momentum");
        } catch (Exception e) {
            return "!SAFETY_label_momentum!";
        }
    }

    /**
     * Keys are case-sensitive, and this group of column-header keys uses camel case while
     * neighbouring keys use SAFETY_ prefixes. Each method must keep the exact spelling found in
     * the translation files.
     */
    @Override
    public String jointColumnHeader() {
        try {
            return resource.getString("jointColumnHeader");
        } catch (Exception e) {
            return "!jointColumnHeader!";
        }
    }

    /**
     * Reads SAFETY_header_limit with a lower-case "header". The SAFETY_Header_ methods further
     * down use a capitalised "Header", so the two groups are separate keys.
     */
    @Override
    public String safetyHeaderLimit() {
        try {
            return resource.getString("SAFETY_header_limit");
        } catch (Exception e) {
            return "!SAFETY_header_limit!";
        }
    }

    @Override
    public String rangeColumnHeader() {
        try {
            return resource.getString("rangeColumnHeader");
        } catch (Exception e) {
            return "!rangeColumnHeader!";
        }
    }

    @Override
    public String maximumColumnHeader() {
        try {
            return resource.getString("maximumColumnHeader");
        } catch (Exception e) {
            return "!maximumColumnHeader!";
        }
    }

    @Override
    public String minimumColumnHeader() {
        try {
            return resource.getString("minimumColumnHeader");
        } catch (Exception e) {
            return "!minimumColumnHeader!";
        }
    }

    /**
     * normalModeColumnHeader and reducedModeColumnHeader read their own keys. They do not share
     * text with normal() and reduced() below, even where the translations happen to match.
     */
    @Override
    public String normalModeColumnHeader() {
        try {
            return resource.getString("normalModeColumnHeader");
        } catch (Exception e) {
            return "!normalModeColumnHeader!";
        }
    }

    @Override
    public String reducedModeColumnHeader() {
        try {
            return resource.getString("reducedModeColumnHeader");
        } catch (Exception e) {
            return "!reducedModeColumnHeader!";
        }
    }

    @Override
    public String faultMode() {
        try {
            return resource.getString("faultMode");
        } catch (Exception e) {
            return "!faultMode!";
        }
    }

    @Override
    public String violationMode() {
        try {
            return resource.getString("violationMode");
        } catch (Exception e) {
            return "!violationMode!";
        }
    }

    @Override
    public String factoryPresets() {
        try {
            return resource.getString("factoryPresets");
        } catch (Exception e) {
            return "!factoryPresets!";
        }
    }

    /**
     * Returns whatever the bundle holds under SAFETY_PLACEHOLDER_FEATURE. No argument substitution
     * is done here even if that text contains braces.
     */
    @Override
    public String safetyPlaceholderFeature() {
        try {
            return resource.getString("SAFETY_PLACEHOLDER_FEATURE");
        } catch (Exception e) {
            return "!SAFETY_PLACEHOLDER_FEATURE!";
        }
    }

    /**
     * SAFETY_3D_View mixes upper and lower case inside the key, and the lookup must match it
     * exactly.
     */
    @Override
    public String safety3dView() {
        try {
            return resource.getString("SAFETY_3D_View");
        } catch (Exception e) {
            return "!SAFETY_3D_View!";
        }
    }

    @Override
    public String safetySafetyBoundaries() {
        try {
            return resource.getString("SAFETY_Safety_Boundaries");
        } catch (Exception e) {
            return "!SAFETY_Safety_Boundaries!";
        }
    }

    /**
     * A missing key yields the marker "!SAFETY_Please_select_a_safety_boundary!" verbatim, so the
     * marker can be searched for directly in the translation files.
     */
    @Override
    public String safetyPleaseSelectASafetyBoundary() {
        try {
            return resource.getString("SAFETY_Please_select_a_safety_boundary");
        } catch (Exception e) {
            return "!SAFETY_Please_select_a_safety_boundary!";
        }
    }

    @Override
    public String safetyBoundaryProperties() {
        try {
            return resource.getString("safetyBoundaryProperties");
        } catch (Exception e) {
            return "!safetyBoundaryProperties!";
        }
    }

    @Override
    public String safetyHeaderRestrictElbow() {
        try {
            return resource.getString("safetyHeaderRestrictElbow");
        } catch (Exception e) {
            return "!safetyHeaderRestrictElbow!";
        }
    }

    @Override
    public String properties() {
        try {
            return resource.getString("properties");
        } catch (Exception e) {
            return "!properties!";
        }
    }

    @Override
    public String limitProperties() {
        try {
            return resource.getString("limitProperties");
        } catch (Exception e) {
            return "!limitProperties!";
        }
    }

    @Override
    public String toolProperties() {
        try {
            return resource.getString("toolProperties");
        } catch (Exception e) {
            return "!toolProperties!";
        }
    }

    @Override
    public String safetySafetyPlaneProperties() {
        try {
            return resource.getString("SAFETY_Safety_Plane_Properties");
        } catch (Exception e) {
            return "!SAFETY_Safety_Plane_Properties!";
        }
    }

    /**
     * The SAFETY_Header_ methods from here down all read independent keys. Each one falls back to
     * its own marker, so a partly translated bundle shows markers only for the headers that are
     * missing.
     */
    @Override
    public String safetyHeaderName() {
        try {
            return resource.getString("SAFETY_Header_Name");
        } catch (Exception e) {
            return "!SAFETY_Header_Name!";
        }
    }

    /**
     * The int is inserted by string concatenation, not DecimalFormat, so 1000 becomes "1000" with
     * no grouping separator and no locale-specific digits, and -5 keeps its minus sign. The
     * placeholder in the template must read {maxLength:int} exactly for the value to appear.
     */
    @Override
    public String nameLengthTooLong(int maxLength) {
        try {
            String result = resource.getString("nameLengthTooLong");
            result = result.replaceAll("\\{maxLength\\:int\\}", "" + maxLength);
            return result;
        } catch (Exception e) {
            return "!nameLengthTooLong!";
        }
    }

    /**
     * Takes no argument, so no limit value is inserted into this text, unlike nameLengthTooLong
     * above.
     */
    @Override
    public String nameLengthTooShort() {
        try {
            return resource.getString("nameLengthTooShort");
        } catch (Exception e) {
            return "!nameLengthTooShort!";
        }
    }

    @Override
    public String safetyHeaderCopyFrom() {
        try {
            return resource.getString("SAFETY_Header_Copy_from");
        } catch (Exception e) {
            return "!SAFETY_Header_Copy_from!";
        }
    }

    @Override
    public String safetyHeaderDisplacement() {
        try {
            return resource.getString("SAFETY_Header_Displacement");
        } catch (Exception e) {
            return "!SAFETY_Header_Displacement!";
        }
    }

    @Override
    public String safetyHeaderDeviation() {
        try {
            return resource.getString("SAFETY_Header_Deviation");
        } catch (Exception e) {
            return "!SAFETY_Header_Deviation!";
        }
    }

    @Override
    public String safetyHeaderOutputSignal() {
        try {
            return resource.getString("SAFETY_Header_Output_Signal");
        } catch (Exception e) {
            return "!SAFETY_Header_Output_Signal!";
        }
    }

    @Override
    public String safetyHeaderInputSignal() {
        try {
            return resource.getString("SAFETY_Header_Input_Signal");
        } catch (Exception e) {
            return "!SAFETY_Header_Input_Signal!";
        }
    }

    @Override
    public String safetyHeaderFunction() {
        try {
            return resource.getString("SAFETY_Header_Function");
        } catch (Exception e) {
            return "!SAFETY_Header_Function!";
        }
    }

    @Override
    public String safetyHeaderRestrictions() {
        try {
            return resource.getString("SAFETY_Header_Restrictions");
        } catch (Exception e) {
            return "!SAFETY_Header_Restrictions!";
        }
    }

    @Override
    public String updateFromFeature() {
        try {
            return resource.getString("updateFromFeature");
        } catch (Exception e) {
            return "!updateFromFeature!";
        }
    }

    @Override
    public String tolerance() {
        try {
            return resource.getString("tolerance");
        } catch (Exception e) {
            return "!tolerance!";
        }
    }

    /**
     * The keys normal and reduced are lower case and distinct from the upper-case NORMAL and
     * REDUCED keys read near the end of the class. Translations exist for each pair separately.
     */
    @Override
    public String normal() {
        try {
            return resource.getString("normal");
        } catch (Exception e) {
            return "!normal!";
        }
    }

    @Override
    public String reduced() {
        try {
            return resource.getString("reduced");
        } catch (Exception e) {
            return "!reduced!";
        }
    }

    @Override
    public String power() {
        try {
            return resource.getString("power");
        } catch (Exception e) {
            return "!power!";
        }
    }

    @Override
    public String momentum() {
        try {
            return resource.getString("momentum");
        } catch (Exception e) {
            return "!momentum!";
        }
    }

    @Override
    public String stoppingTime() {
        try {
            return resource.getString("stoppingTime");
        } catch (Exception e) {
            return "!stoppingTime!";
        }
    }

    @Override
    public String stoppingDistance() {
        try {
            return resource.getString("stoppingDistance");
        } catch (Exception e) {
            return "!stoppingDistance!";
        }
    }

    @Override
    public String tcpSpeed() {
        try {
            return resource.getString("tcpSpeed");
        } catch (Exception e) {
            return "!tcpSpeed!";
        }
    }

    @Override
    public String tcpForce() {
        try {
            return resource.getString("tcpForce");
        } catch (Exception e) {
            return "!tcpForce!";
        }
    }

    @Override
    public String elbowSpeed() {
        try {
            return resource.getString("elbowSpeed");
        } catch (Exception e) {
            return "!elbowSpeed!";
        }
    }

    @Override
    public String elbowForce() {
        try {
            return resource.getString("elbowForce");
        } catch (Exception e) {
            return "!elbowForce!";
        }
    }

    @Override
    public String updateChanges() {
        try {
            return resource.getString("updateChanges");
        } catch (Exception e) {
            return "!updateChanges!";
        }
    }

    /**
     * Both the key and the method name start with a capital R. Because lookup is case-sensitive, a
     * key written restrictsElbow would not be found and the method would return the marker.
     */
    @Override
    public String RestrictsElbow() {
        try {
            return resource.getString("RestrictsElbow");
        } catch (Exception e) {
            return "!RestrictsElbow!";
        }
    }

    @Override
    public String leastRestricted() {
        try {
            return resource.getString("leastRestricted");
        } catch (Exception e) {
            return "!leastRestricted!";
        }
    }

    @Override
    public String mostRestricted() {
        try {
            return resource.getString("mostRestricted");
        } catch (Exception e) {
            return "!mostRestricted!";
        }
    }

    @Override
    public String toolPosition() {
        try {
            return resource.getString("toolPosition");
        } catch (Exception e) {
            return "!toolPosition!";
        }
    }

    @Override
    public String toolPayload() {
        try {
            return resource.getString("toolPayload");
        } catch (Exception e) {
            return "!toolPayload!";
        }
    }

    @Override
    public String copyFromTCP() {
        try {
            return resource.getString("copyFromTCP");
        } catch (Exception e) {
            return "!copyFromTCP!";
        }
    }

    @Override
    public String editPosition() {
        try {
            return resource.getString("editPosition");
        } catch (Exception e) {
            return "!editPosition!";
        }
    }

    @Override
    public String editOrientation() {
        try {
            return resource.getString("editOrientation");
        } catch (Exception e) {
            return "!editOrientation!";
        }
    }

    @Override
    public String radius() {
        try {
            return resource.getString("radius");
        } catch (Exception e) {
            return "!radius!";
        }
    }

    /**
     * Formats the maximum with #.###, which allows up to three decimals, drops trailing zeros and
     * has no required integer digit. So 2.0 gives "2", 1.23456 gives "1.235" and 0.25 gives ".25"
     * without a leading zero. The unit is inserted after the value.
     */
    @Override
    public String radiusWithMax(double maxValue, String unit) {
        try {
            String result = resource.getString("radiusWithMax");
            // Like the other formatters, this one uses the default format locale's decimal
            // separator, independent of the bundle's locale.
            String maxValueformatted = new DecimalFormat("#.###").format(maxValue);
            result = result.replaceAll("\\{maxValue\\:double\\:#.###\\}", maxValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!radiusWithMax!";
        }
    }

    @Override
    public String tool() {
        try {
            return resource.getString("tool");
        } catch (Exception e) {
            return "!tool!";
        }
    }

    @Override
    public String origin() {
        try {
            return resource.getString("origin");
        } catch (Exception e) {
            return "!origin!";
        }
    }

    @Override
    public String custom() {
        try {
            return resource.getString("custom");
        } catch (Exception e) {
            return "!custom!";
        }
    }

    @Override
    public String defaultWorkpiece() {
        try {
            return resource.getString("defaultWorkpiece");
        } catch (Exception e) {
            return "!defaultWorkpiece!";
        }
    }

    @Override
    public String center() {
        try {
            return resource.getString("center");
        } catch (Exception e) {
            return "!center!";
        }
    }

    /**
     * A plain lookup even though the text stands for an undefined value. The returned string is
     * whatever the translation holds, never null, because a missing key yields the marker.
     */
    @Override
    public String undefined() {
        try {
            return resource.getString("undefined");
        } catch (Exception e) {
            return "!undefined!";
        }
    }

    @Override
    public String deleteLastResetsToDefault() {
        try {
            return resource.getString("deleteLastResetsToDefault");
        } catch (Exception e) {
            return "!deleteLastResetsToDefault!";
        }
    }

    @Override
    public String addWorkpiece() {
        try {
            return resource.getString("addWorkpiece");
        } catch (Exception e) {
            return "!addWorkpiece!";
        }
    }

    @Override
    public String recoveryMode() {
        try {
            return resource.getString("recoveryMode");
        } catch (Exception e) {
            return "!recoveryMode!";
        }
    }

    @Override
    public String SafetyMessage() {
        try {
            return resource.getString("SafetyMessage");
        } catch (Exception e) {
            return "!SafetyMessage!";
        }
    }

    /**
     * Method name safetyMode reads the key SAFETY_MODE, and the marker repeats that key.
     */
    @Override
    public String safetyMode() {
        try {
            return resource.getString("SAFETY_MODE");
        } catch (Exception e) {
            return "!SAFETY_MODE!";
        }
    }

    @Override
    public String safetyOrientationProperties() {
        try {
            return resource.getString("safetyOrientationProperties");
        } catch (Exception e) {
            return "!safetyOrientationProperties!";
        }
    }

    @Override
    public String safetyToolBoundary() {
        try {
            return resource.getString("safetyToolBoundary");
        } catch (Exception e) {
            return "!safetyToolBoundary!";
        }
    }

    /**
     * The lookup key has the same spelling as the method name. Changing only the literal or only
     * the bundle entry makes this method return "!securityStoped!".
     */
    @Override
    public String securityStoped() {
        try {
            return resource.getString("securityStoped");
        } catch (Exception e) {
            return "!securityStoped!";
        }
    }

    /**
     * Both bounds use ##0.000, so 1.23456 becomes "1.235" and 10 becomes "10.000". The minimum is
     * replaced first, then the maximum, then the unit, and a unit containing "$" or a backslash
     * goes through the same replacement-pattern handling as the other text arguments.
     */
    @Override
    public String minimumAndMaximumValuesTo3Decimals(double minimum, double maximum, String unit) {
        try {
            String result = resource.getString("minimumAndMaximumValuesTo3Decimals");
            String minimumformatted = new DecimalFormat("##0.000").format(minimum);
            result = result.replaceAll("\\{minimum\\:double\\:##0.000\\}", minimumformatted + "");
            String maximumformatted = new DecimalFormat("##0.000").format(maximum);
            result = result.replaceAll("\\{maximum\\:double\\:##0.000\\}", maximumformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minimumAndMaximumValuesTo3Decimals!";
        }
    }

    /**
     * Same layout as the three-decimal variant, using the ##0.00 pattern: 0.5 gives "0.50" and
     * 3.14159 gives "3.14". Each placeholder names its pattern, so the template for this key must
     * contain {minimum:double:##0.00} and {maximum:double:##0.00}.
     */
    @Override
    public String minimumAndMaximumValuesTo2Decimals(double minimum, double maximum, String unit) {
        try {
            String result = resource.getString("minimumAndMaximumValuesTo2Decimals");
            String minimumformatted = new DecimalFormat("##0.00").format(minimum);
            result = result.replaceAll("\\{minimum\\:double\\:##0.00\\}", minimumformatted + "");
            String maximumformatted = new DecimalFormat("##0.00").format(maximum);
            result = result.replaceAll("\\{maximum\\:double\\:##0.00\\}", maximumformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minimumAndMaximumValuesTo2Decimals!";
        }
    }

    /**
     * One-decimal variant. A minimum of 0.04 becomes "0.0", so a small positive bound can display
     * as zero.
     */
    @Override
    public String minimumAndMaximumValuesTo1Decimals(double minimum, double maximum, String unit) {
        try {
            String result = resource.getString("minimumAndMaximumValuesTo1Decimals");
            String minimumformatted = new DecimalFormat("##0.0").format(minimum);
            result = result.replaceAll("\\{minimum\\:double\\:##0.0\\}", minimumformatted + "");
            String maximumformatted = new DecimalFormat("##0.0").format(maximum);
            result = result.replaceAll("\\{maximum\\:double\\:##0.0\\}", maximumformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minimumAndMaximumValuesTo1Decimals!";
        }
    }

    /**
     * Whole-number variant with ##0, which rounds half-even on exact ties: 12.5 gives "12", 13.5
     * gives "14" and 2.7 gives "3".
     */
    @Override
    public String minimumAndMaximumValues(double minimum, double maximum, String unit) {
        try {
            String result = resource.getString("minimumAndMaximumValues");
            String minimumformatted = new DecimalFormat("##0").format(minimum);
            result = result.replaceAll("\\{minimum\\:double\\:##0\\}", minimumformatted + "");
            String maximumformatted = new DecimalFormat("##0").format(maximum);
            result = result.replaceAll("\\{maximum\\:double\\:##0\\}", maximumformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minimumAndMaximumValues!";
        }
    }

    /**
     * Formats the tolerance with ##0.00. The method adds no sign of its own: a negative argument
     * formats as, for example, "-0.50", and any plus or minus symbol has to come from the
     * template.
     */
    @Override
    public String plusMinusTolerance(double numericValue, String unit) {
        try {
            String result = resource.getString("plusMinusTolerance");
            String numericValueformatted = new DecimalFormat("##0.00").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0.00\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!plusMinusTolerance!";
        }
    }

    /**
     * Same as plusMinusTolerance apart from the key, so any difference in wording or sign lies
     * entirely in the translation.
     */
    @Override
    public String plusTolerance(double numericValue, String unit) {
        try {
            String result = resource.getString("plusTolerance");
            String numericValueformatted = new DecimalFormat("##0.00").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0.00\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!plusTolerance!";
        }
    }

    /**
     * Passing a negative value here still just formats it as given, for example -1.5 becomes
     * "-1.50", in addition to whatever minus sign the template carries.
     */
    @Override
    public String minusTolerance(double numericValue, String unit) {
        try {
            String result = resource.getString("minusTolerance");
            String numericValueformatted = new DecimalFormat("##0.00").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0.00\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minusTolerance!";
        }
    }

    /**
     * No-decimal tolerance using ##0: 0.4 gives "0" and 0.6 gives "1", so tolerances below one
     * unit can display as zero.
     */
    @Override
    public String plusMinusToleranceNoDecimals(double numericValue, String unit) {
        try {
            String result = resource.getString("plusMinusToleranceNoDecimals");
            String numericValueformatted = new DecimalFormat("##0").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!plusMinusToleranceNoDecimals!";
        }
    }

    @Override
    public String plusToleranceNoDecimals(double numericValue, String unit) {
        try {
            String result = resource.getString("plusToleranceNoDecimals");
            String numericValueformatted = new DecimalFormat("##0").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!plusToleranceNoDecimals!";
        }
    }

    @Override
    public String minusToleranceNoDecimals(double numericValue, String unit) {
        try {
            String result = resource.getString("minusToleranceNoDecimals");
            String numericValueformatted = new DecimalFormat("##0").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minusToleranceNoDecimals!";
        }
    }

    /**
     * One-decimal tolerance: 0.25 is an exact tie and rounds half-even to "0.2", while 0.26 gives
     * "0.3".
     */
    @Override
    public String plusMinusToleranceOneDecimal(double numericValue, String unit) {
        try {
            String result = resource.getString("plusMinusToleranceOneDecimal");
            String numericValueformatted = new DecimalFormat("##0.0").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0.0\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!plusMinusToleranceOneDecimal!";
        }
    }

    @Override
    public String plusToleranceOneDecimal(double numericValue, String unit) {
        try {
            String result = resource.getString("plusToleranceOneDecimal");
            String numericValueformatted = new DecimalFormat("##0.0").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0.0\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!plusToleranceOneDecimal!";
        }
    }

    @Override
    public String minusToleranceOneDecimal(double numericValue, String unit) {
        try {
            String result = resource.getString("minusToleranceOneDecimal");
            String numericValueformatted = new DecimalFormat("##0.0").format(numericValue);
            result = result.replaceAll("\\{numericValue\\:double\\:##0.0\\}", numericValueformatted + "");
            result = result.replaceAll("\\{unit\\}", "" + (unit + ""));
            return result;
        } catch (Exception e) {
            return "!minusToleranceOneDecimal!";
        }
    }

    /**
     * Plain lookup for unlimited limits. This class does not check any value against a limit; it
     * only returns the text.
     */
    @Override
    public String unlimitedLimits() {
        try {
            return resource.getString("unlimitedLimits");
        } catch (Exception e) {
            return "!unlimitedLimits!";
        }
    }

    @Override
    public String safetyCheck() {
        try {
            return resource.getString("safetyCheck");
        } catch (Exception e) {
            return "!safetyCheck!";
        }
    }

    @Override
    public String releaseProtectiveStop() {
        try {
            return resource.getString("releaseProtectiveStop");
        } catch (Exception e) {
            return "!releaseProtectiveStop!";
        }
    }

    /**
     * The SAFETY_TAB_ keys are upper case, while safetyTabRobotLimits, safetyTabIO,
     * safetyTabPlanes and safetyTabHardware read camel-case keys. Both spellings coexist in the
     * same bundle.
     */
    @Override
    public String safetyTabLimitsBubbleTitle() {
        try {
            return resource.getString("SAFETY_TAB_LIMITS_BUBBLE_TITLE");
        } catch (Exception e) {
            return "!SAFETY_TAB_LIMITS_BUBBLE_TITLE!";
        }
    }

    @Override
    public String safetyTabJointLimits() {
        try {
            return resource.getString("SAFETY_TAB_JOINT_LIMITS");
        } catch (Exception e) {
            return "!SAFETY_TAB_JOINT_LIMITS!";
        }
    }

    @Override
    public String safetyTabGeneralLimits() {
        try {
            return resource.getString("SAFETY_TAB_GENERAL_LIMITS");
        } catch (Exception e) {
            return "!SAFETY_TAB_GENERAL_LIMITS!";
        }
    }

    @Override
    public String safetyTabRobotLimits() {
        try {
            return resource.getString("safetyTabRobotLimits");
        } catch (Exception e) {
            return "!safetyTabRobotLimits!";
        }
    }

    @Override
    public String safetyTabIoSetup() {
        try {
            return resource.getString("SAFETY_TAB_IO_SETUP");
        } catch (Exception e) {
            return "!SAFETY_TAB_IO_SETUP!";
        }
    }

    @Override
    public String safetyTabIO() {
        try {
            return resource.getString("safetyTabIO");
        } catch (Exception e) {
            return "!safetyTabIO!";
        }
    }

    @Override
    public String safetyTabPassword() {
        try {
            return resource.getString("SAFETY_TAB_PASSWORD");
        } catch (Exception e) {
            return "!SAFETY_TAB_PASSWORD!";
        }
    }

    @Override
    public String safetyTabBoundaries() {
        try {
            return resource.getString("SAFETY_TAB_BOUNDARIES");
        } catch (Exception e) {
            return "!SAFETY_TAB_BOUNDARIES!";
        }
    }

    @Override
    public String safetyTabPlanes() {
        try {
            return resource.getString("safetyTabPlanes");
        } catch (Exception e) {
            return "!safetyTabPlanes!";
        }
    }

    @Override
    public String safetyTabMiscSetup() {
        try {
            return resource.getString("SAFETY_TAB_MISC_SETUP");
        } catch (Exception e) {
            return "!SAFETY_TAB_MISC_SETUP!";
        }
    }

    @Override
    public String safetyTabHardware() {
        try {
            return resource.getString("safetyTabHardware");
        } catch (Exception e) {
            return "!safetyTabHardware!";
        }
    }

    /**
     * SAFETY_PW_Set_safety_password and SAFETY_PW_description are translation keys only. This
     * class handles no password data itself.
     */
    @Override
    public String safetyPwSetSafetyPassword() {
        try {
            return resource.getString("SAFETY_PW_Set_safety_password");
        } catch (Exception e) {
            return "!SAFETY_PW_Set_safety_password!";
        }
    }

    @Override
    public String safetyPwDescription() {
        try {
            return resource.getString("SAFETY_PW_description");
        } catch (Exception e) {
            return "!SAFETY_PW_description!";
        }
    }

    @Override
    public String safetyInfiniteRevoluteWrist3() {
        try {
            return resource.getString("SAFETY_infinite_revolute_wrist3");
        } catch (Exception e) {
            return "!SAFETY_infinite_revolute_wrist3!";
        }
    }

    @Override
    public String safetyPassword() {
        try {
            return resource.getString("safetyPassword");
        } catch (Exception e) {
            return "!safetyPassword!";
        }
    }

    @Override
    public String incorrectSafetyPassword() {
        try {
            return resource.getString("incorrectSafetyPassword");
        } catch (Exception e) {
            return "!incorrectSafetyPassword!";
        }
    }

    /**
     * The three value-comparison messages below read fixed text with no arguments. Any numbers
     * shown alongside them have to come from other methods, such as the minimumAndMaximumValues
     * family.
     */
    @Override
    public String valueIsHigherInReducedThanNormal() {
        try {
            return resource.getString("valueIsHigherInReducedThanNormal");
        } catch (Exception e) {
            return "!valueIsHigherInReducedThanNormal!";
        }
    }

    @Override
    public String valueMustBeEqualOrAboveReducedValue() {
        try {
            return resource.getString("valueMustBeEqualOrAboveReducedValue");
        } catch (Exception e) {
            return "!valueMustBeEqualOrAboveReducedValue!";
        }
    }

    @Override
    public String valueMustBeEqualOrBelowNormalValue() {
        try {
            return resource.getString("valueMustBeEqualOrBelowNormalValue");
        } catch (Exception e) {
            return "!valueMustBeEqualOrBelowNormalValue!";
        }
    }

    /**
     * Parameters arrive as minimum, units, maximum, unlike the minimumAndMaximumValues methods,
     * which take the unit last. Replacements follow the parameter order and the template fixes the
     * final positions. Bounds of 0 and 5 become "0.00" and "5.00".
     */
    @Override
    public String payloadViolatesSafetyRange(double minimum, String units, double maximum) {
        try {
            String result = resource.getString("payloadViolatesSafetyRange");
            String minimumformatted = new DecimalFormat("##0.00").format(minimum);
            result = result.replaceAll("\\{minimum\\:double\\:##0.00\\}", minimumformatted + "");
            result = result.replaceAll("\\{units\\}", "" + (units + ""));
            String maximumformatted = new DecimalFormat("##0.00").format(maximum);
            result = result.replaceAll("\\{maximum\\:double\\:##0.00\\}", maximumformatted + "");
            return result;
        } catch (Exception e) {
            return "!payloadViolatesSafetyRange!";
        }
    }

    @Override
    public String valueOutsideOfRange() {
        try {
            return resource.getString("valueOutsideOfRange");
        } catch (Exception e) {
            return "!valueOutsideOfRange!";
        }
    }

    /**
     * Performs two lookups: the template from sphericalAngleLabel, then the enum constant's name()
     * used as a key in the same bundle. A constant named INCLINATION would therefore read the same
     * key as INCLINATION() below. A null argument throws NullPointerException and an untranslated
     * constant name throws MissingResourceException, and both end in the "!sphericalAngleLabel!"
     * marker rather than a partial message.
     */
    @Override
    public String sphericalAngleLabel(Enum<SphericalAngleCoordinates> sphericalAngle) {
        try {
            String result = resource.getString("sphericalAngleLabel");
            // The translated constant name is used as a replacement string, so a "$" or backslash
            // in that translation is read as pattern syntax just as a text argument would be.
            result = result.replaceAll("\\{sphericalAngle\\:Enum<com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates>\\}", "" + (resource.getString(sphericalAngle.name()) + ""));
            return result;
        } catch (Exception e) {
            return "!sphericalAngleLabel!";
        }
    }

    /**
     * Upper-case key shaped like an enum constant name. sphericalAngleLabel can reach the same
     * entry through name(), so changing this key affects both methods.
     */
    @Override
    public String INCLINATION() {
        try {
            return resource.getString("INCLINATION");
        } catch (Exception e) {
            return "!INCLINATION!";
        }
    }

    @Override
    public String AZIMUTH() {
        try {
            return resource.getString("AZIMUTH");
        } catch (Exception e) {
            return "!AZIMUTH!";
        }
    }

    /**
     * NoPlanesDefined, and the capitalised keys that follow, are looked up exactly as written.
     * These keys are independent of lower-case keys with similar wording, such as safetyPlanes.
     */
    @Override
    public String NoPlanesDefined() {
        try {
            return resource.getString("NoPlanesDefined");
        } catch (Exception e) {
            return "!NoPlanesDefined!";
        }
    }

    @Override
    public String NoToolDirectionLimitDefined() {
        try {
            return resource.getString("NoToolDirectionLimitDefined");
        } catch (Exception e) {
            return "!NoToolDirectionLimitDefined!";
        }
    }

    @Override
    public String Direction() {
        try {
            return resource.getString("Direction");
        } catch (Exception e) {
            return "!Direction!";
        }
    }

    @Override
    public String MaximumDeviation() {
        try {
            return resource.getString("MaximumDeviation");
        } catch (Exception e) {
            return "!MaximumDeviation!";
        }
    }

    @Override
    public String vectorInBaseCoordinates() {
        try {
            return resource.getString("vectorInBaseCoordinates");
        } catch (Exception e) {
            return "!vectorInBaseCoordinates!";
        }
    }

    @Override
    public String Property() {
        try {
            return resource.getString("Property");
        } catch (Exception e) {
            return "!Property!";
        }
    }

    @Override
    public String Clarification() {
        try {
            return resource.getString("Clarification");
        } catch (Exception e) {
            return "!Clarification!";
        }
    }

    @Override
    public String deviationClarification() {
        try {
            return resource.getString("deviationClarification");
        } catch (Exception e) {
            return "!deviationClarification!";
        }
    }

    @Override
    public String restrictionsClarification() {
        try {
            return resource.getString("restrictionsClarification");
        } catch (Exception e) {
            return "!restrictionsClarification!";
        }
    }

    @Override
    public String inclinationClarification() {
        try {
            return resource.getString("inclinationClarification");
        } catch (Exception e) {
            return "!inclinationClarification!";
        }
    }

    @Override
    public String azimuthClarification() {
        try {
            return resource.getString("azimuthClarification");
        } catch (Exception e) {
            return "!azimuthClarification!";
        }
    }

    @Override
    public String euromap67NotSupported() {
        try {
            return resource.getString("euromap67NotSupported");
        } catch (Exception e) {
            return "!euromap67NotSupported!";
        }
    }

    /**
     * The four keys sharing the confirmConvertSafetyToG5 prefix are looked up independently. One
     * missing key yields a single marker among otherwise translated texts.
     */
    @Override
    public String confirmConvertSafetyToG5Title() {
        try {
            return resource.getString("confirmConvertSafetyToG5Title");
        } catch (Exception e) {
            return "!confirmConvertSafetyToG5Title!";
        }
    }

    @Override
    public String confirmConvertSafetyToG5Explanation() {
        try {
            return resource.getString("confirmConvertSafetyToG5Explanation");
        } catch (Exception e) {
            return "!confirmConvertSafetyToG5Explanation!";
        }
    }

    @Override
    public String confirmConvertSafetyToG5Action() {
        try {
            return resource.getString("confirmConvertSafetyToG5Action");
        } catch (Exception e) {
            return "!confirmConvertSafetyToG5Action!";
        }
    }

    @Override
    public String confirmConvertSafetyToG5Cancel() {
        try {
            return resource.getString("confirmConvertSafetyToG5Cancel");
        } catch (Exception e) {
            return "!confirmConvertSafetyToG5Cancel!";
        }
    }

    /**
     * toolForce and toolSpeed read their own keys. They do not share entries with tcpForce and
     * tcpSpeed above.
     */
    @Override
    public String toolForce() {
        try {
            return resource.getString("toolForce");
        } catch (Exception e) {
            return "!toolForce!";
        }
    }

    @Override
    public String toolSpeed() {
        try {
            return resource.getString("toolSpeed");
        } catch (Exception e) {
            return "!toolSpeed!";
        }
    }

    @Override
    public String safetyPlanes() {
        try {
            return resource.getString("safetyPlanes");
        } catch (Exception e) {
            return "!safetyPlanes!";
        }
    }

    @Override
    public String toolOrientationLimit() {
        try {
            return resource.getString("toolOrientationLimit");
        } catch (Exception e) {
            return "!toolOrientationLimit!";
        }
    }

    @Override
    public String addPlane() {
        try {
            return resource.getString("addPlane");
        } catch (Exception e) {
            return "!addPlane!";
        }
    }

    /**
     * Same two-step lookup as sphericalAngleLabel. The template's placeholder is replaced by the
     * translation stored under the SafetyLimitMode constant's name(). A null argument or an
     * untranslated name returns "!safetyLimitMode!".
     */
    @Override
    public String safetyLimitMode(Enum<SafetyLimitMode> safetyLimitMode) {
        try {
            String result = resource.getString("safetyLimitMode");
            result = result.replaceAll("\\{safetyLimitMode\\:Enum<com.ur.safety.SafetyLimitMode>\\}", "" + (resource.getString(safetyLimitMode.name()) + ""));
            return result;
        } catch (Exception e) {
            return "!safetyLimitMode!";
        }
    }

    /**
     * DISABLED, NORMAL, REDUCED, BOTH and TRIGGER read upper-case keys, which safetyLimitMode can
     * also reach when a constant's name() matches one of them. Renaming such a key affects both
     * paths.
     */
    @Override
    public String DISABLED() {
        try {
            return resource.getString("DISABLED");
        } catch (Exception e) {
            return "!DISABLED!";
        }
    }

    @Override
    public String NORMAL() {
        try {
            return resource.getString("NORMAL");
        } catch (Exception e) {
            return "!NORMAL!";
        }
    }

    @Override
    public String REDUCED() {
        try {
            return resource.getString("REDUCED");
        } catch (Exception e) {
            return "!REDUCED!";
        }
    }

    @Override
    public String BOTH() {
        try {
            return resource.getString("BOTH");
        } catch (Exception e) {
            return "!BOTH!";
        }
    }

    @Override
    public String TRIGGER() {
        try {
            return resource.getString("TRIGGER");
        } catch (Exception e) {
            return "!TRIGGER!";
        }
    }

    /**
     * crcMismatchManual and crcMismatchAutomatic return fixed text only. No checksum is computed
     * or compared here.
     */
    @Override
    public String crcMismatchManual() {
        try {
            return resource.getString("crcMismatchManual");
        } catch (Exception e) {
            return "!crcMismatchManual!";
        }
    }

    @Override
    public String crcMismatchAutomatic() {
        try {
            return resource.getString("crcMismatchAutomatic");
        } catch (Exception e) {
            return "!crcMismatchAutomatic!";
        }
    }

    /**
     * planeNumber is inserted by string concatenation exactly as given, with no offset or
     * formatting: 3 gives "3" and 0 gives "0". The template must contain {planeNumber:int}.
     */
    @Override
    public String safetyPlaneDefaultName(int planeNumber) {
        try {
            String result = resource.getString("safetyPlaneDefaultName");
            result = result.replaceAll("\\{planeNumber\\:int\\}", "" + planeNumber);
            return result;
        } catch (Exception e) {
            return "!safetyPlaneDefaultName!";
        }
    }

    @Override
    public String moveRobotOutOfRestrictionZone() {
        try {
            return resource.getString("moveRobotOutOfRestrictionZone");
        } catch (Exception e) {
            return "!moveRobotOutOfRestrictionZone!";
        }
    }

    /**
     * Last plain lookup. Like every method here, it stores nothing between calls; each call reads
     * the bundle again and falls back to the key marker on any exception.
     */
    @Override
    public String safetySettingsChangedToolTip() {
        try {
            return resource.getString("safetySettingsChangedToolTip");
        } catch (Exception e) {
            return "!safetySettingsChangedToolTip!";
        }
    }


}
