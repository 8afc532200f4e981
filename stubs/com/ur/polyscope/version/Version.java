// Stand-in for the host program's Version.
package com.ur.polyscope.version;

/**
 * A named software version, shown as "name major.minor.patch" followed by the extra text.
 */
public class Version {

    private final String name;
    private final int major;
    private final int minor;
    private final int patch;
    private final String extra;

    public Version(String name, int major, int minor, int patch, String extra) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return name + " " + major + "." + minor + "." + patch + extra;
    }
}
