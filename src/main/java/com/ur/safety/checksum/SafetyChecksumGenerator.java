package com.ur.safety.checksum;

import com.ur.safety.SafetySetup;
import com.ur.view.constants.dev.RobotType;

/**
 * Computes checksum hashes for a safety setup and gives the hashes of the named presets for each
 * robot type.
 */
public interface SafetyChecksumGenerator {

    /**
     * Fallback that returns empty strings, so ChecksumGenerator would reach Long.parseLong("") and
     * throw for any setup that is not null.
     */
    static final SafetyChecksumGenerator NULL = new SafetyChecksumGenerator() {
        @Override
        public ChecksumVersion checksumVersion() {
            return ChecksumVersion.NULL;
        }

        @Override
        public String generateChecksum(SafetySetup setup) {
            return "";
        }

        @Override
        public String getDefaultPreset(RobotType robotType) {
            return "";
        }

        @Override
        public String getFullSpeedPreset(RobotType robotType) {
            return "";
        }

        @Override
        public String getLowSpeedPreset(RobotType robotType) {
            return "";
        }

        @Override
        public String getVerySafePreset(RobotType robotType) {
            return "";
        }
    };

    /**
     * @return What version of {@link SafetySetup} we use for generating the checksum.
     */
    ChecksumVersion checksumVersion();

    /**
     *
     * @param setup The {@link SafetySetup} to generate a checksum for
     * @return The checksum
     */
    String generateChecksum(SafetySetup setup);

    /**
     *
     * @param robotType
     * @return A {@link SafetySetup}-based checksum for the "full_speed" preset
     */
    String getFullSpeedPreset(RobotType robotType);

    /**
     *
     * @param robotType
     * @return A {@link SafetySetup}-based checksum for the "default" preset
     */
    String getDefaultPreset(RobotType robotType);

    /**
     *
     * @param robotType
     * @return A {@link SafetySetup}-based checksum for the "low_speed" preset
     */
    String getLowSpeedPreset(RobotType robotType);

    /**
     *
     * @param robotType
     * @return A {@link SafetySetup}-based checksum for the "very_safe" preset
     */
    String getVerySafePreset(RobotType robotType);
}
