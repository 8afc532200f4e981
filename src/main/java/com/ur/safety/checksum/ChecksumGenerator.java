/*
 * Turns a safety setup into a displayable four-character checksum, using a pluggable generator
 * kept in a static field shared by all callers. Until initializeChecksumGenerator replaces it,
 * that field holds SafetyChecksumGenerator.NULL. The generator returns a decimal hash string. If
 * the hash matches one of the robot type's four preset hashes, the result is a plain letter code.
 * Otherwise the bits above the low 16 give the shown hex digits, and the low 16 bits pick a color
 * for each digit. A null setup yields the SafetyChecksum.NULL placeholder.
 */
package com.ur.safety.checksum;

import com.ur.lang.EqualsUtil;
import com.ur.lang.StringUtils;
import com.ur.safety.SafetySetup;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.RobotType;

import gui.configuration.Configuration;

public class ChecksumGenerator {

    /**
     * Replaced as a whole by initializeChecksumGenerator, so any checksum computed before that
     * call comes from SafetyChecksumGenerator.NULL.
     */
    private static SafetyChecksumGenerator generator = SafetyChecksumGenerator.NULL;

    public static void initializeChecksumGenerator(SafetyChecksumGenerator safetyChecksumGenerator) {
        ChecksumGenerator.generator = safetyChecksumGenerator;
    }

    public static String generateCheckSumHTML(SafetySetup safety) {
        return internalChecksumGenerator(safety).toHTML();
    }

    public static SafetyChecksum generateCheckSum(SafetySetup safety) {
        return internalChecksumGenerator(safety);
    }

    private static SafetyChecksum internalChecksumGenerator(SafetySetup safety) {
        if (safety == null) {
            return SafetyChecksum.NULL;
        }

        String hashCode = generator.generateChecksum(safety);
        Log.debug("checksum " + hashCode);
        String friendlyChecksum = generateCheckSumString(hashCode);
        // Preset letter codes get no color scheme, so they show in the default foreground on a
        // transparent background.
        if (EqualsUtil.equalsOneOf(friendlyChecksum, new String[]{"AAAA", "BBBB", "CCCC", "DDDD"})) {
            return new SafetyChecksumImpl(friendlyChecksum);
        }
        else {
            return getColoredCheckSumFrom(hashCode);
        }
    }

    public static String generateCheckSumString(String hashCode) {
        RobotType robotType = Configuration.getInstance().getRobotType();

        SafetyChecksumGenerator checksumGenerator = generator;

        // Presets are checked in this order, so if two presets share a hash the earlier letter
        // code wins. A non-preset hash must parse as a decimal long, or parseLong throws
        // NumberFormatException.
        if (checksumGenerator.getVerySafePreset(robotType).equals(hashCode)) {
            return "AAAA";

        }
        else if (checksumGenerator.getLowSpeedPreset(robotType).equals(hashCode)) {
            return "BBBB";
        }
        else if (checksumGenerator.getDefaultPreset(robotType).equals(hashCode)) {
            return "CCCC";
        }
        else if (checksumGenerator.getFullSpeedPreset(robotType).equals(hashCode)) {
            return "DDDD";
        }
        else {
            return createChecksum(Long.parseLong(hashCode)).toUpperCase();
        }
    }

    private static SafetyChecksumImpl getColoredCheckSumFrom(String hashCode) {
        long hashValue = Long.parseLong(hashCode);
        String numberCodes = createChecksum(hashValue);
        String colorCodes = createColorScheme(hashValue);
        return beautifiedChecksum(numberCodes, colorCodes);
    }

    private static String createChecksum(long hashCode) {
        // Example: hash 305419896 (0x12345678) shifted right by 16 gives 0x1234, shown as "1234".
        // A value of 0x00AB0000 gives "ab", which is padded and upper-cased to "00AB".
        String hexCode = Long.toHexString(hashCode >> 16);
        return StringUtils.padLeftWith(hexCode, "0", 4).toUpperCase();
    }

    private static String createColorScheme(long hashCode) {
        // For the same example the low 16 bits, 0x5678, give "5678". The string stays lower case
        // because setColorCode only matches lower-case a-f.
        String hexCode = Long.toHexString(hashCode & 0xFFFF);
        return StringUtils.padLeftWith(hexCode, "0", 4);
    }

    private static SafetyChecksumImpl beautifiedChecksum(String numberCodes, String colorCodes) {
        SafetyChecksumImpl r = new SafetyChecksumImpl(numberCodes);
        for (int i = 0; i < colorCodes.length(); ++i) {
            r.setColorCode(i, colorCodes.charAt(i));
        }

        return r;
    }

}
