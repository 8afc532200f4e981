/*
 * Records whether the controller has a three-position switch and which checksum version each case
 * uses. UNKNOWN is treated like having no switch and maps to version 3.1.
 */
package com.ur.safety.checksum;

public enum SafetyFeatureSupport {

    UNKNOWN,
    NO_3_POSITION_SWITCH,
    WITH_3_POSITION_SWITCH;

    public boolean supportsThreePositionSwitch() {
        return this == WITH_3_POSITION_SWITCH;
    }

    /**
     * Checksum versions from 3.2 onwards support the three position switch.
     */
    public static boolean supportsThreePositionSwitch(final ChecksumVersion version) {
        return version.atLeast(ChecksumVersion.VERSION_3_2);
    }

    public ChecksumVersion latestChecksum() {
        switch (this) {
        case NO_3_POSITION_SWITCH:
            return ChecksumVersion.VERSION_3_1;
        case UNKNOWN:
            return ChecksumVersion.VERSION_3_1;
        case WITH_3_POSITION_SWITCH:
            return ChecksumVersion.VERSION_3_2;
        // Unreachable for the three current constants.
        default:
            return ChecksumVersion.NULL;
        }
    }

}
