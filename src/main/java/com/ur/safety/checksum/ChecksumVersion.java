package com.ur.safety.checksum;

/**
 * The version of the safety checksum and of the safety setup format, declared in ascending order,
 * so compareTo and atLeast follow the version numbers. The text form ("1.0" .. "5.0") is stored in
 * the installation; major and minor are written to safety.conf.
 */
public enum ChecksumVersion {

    /** No version known; handled by the NULL checksum generator. */
    NULL(0, 0),
    /**
     * New versions must be declared in ascending order, since compareTo and atLeast follow the
     * declaration order, not major and minor.
     */
    VERSION_1_0(1, 0),
    VERSION_3_1(3, 1),
    /** Adds the three-position enabling and operational mode inputs. */
    VERSION_3_2(3, 2),
    /** The G5 setup: tool spheres, tool direction and the elbow. */
    VERSION_5_0(5, 0);

    private final int major;
    private final int minor;

    private ChecksumVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * For example VERSION_3_2.atLeast(VERSION_3_1) is true, and every version is at least NULL.
     */
    public boolean atLeast(ChecksumVersion other) {
        return compareTo(other) >= 0;
    }

    /**
     * Reads the text form written by toString. Null or an unknown text gives NULL.
     */
    public static ChecksumVersion fromString(String text) {
        // Matches whole toString forms only, so "3" or "3.10" matches no constant and gives NULL.
        for (ChecksumVersion each : values()) {
            if (each.toString().equals(text)) {
                return each;
            }
        }
        return NULL;
    }

    /**
     * "major.minor", for example "3.2"; NULL gives "0.0".
     */
    @Override
    public String toString() {
        return major + "." + minor;
    }
}
