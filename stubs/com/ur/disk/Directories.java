// Stand-in for the host program's Directories.
package com.ur.disk;

import java.io.File;

public final class Directories {

    private Directories() {
    }

    /**
     * The configuration folder (setting safety.configDir, by default safety-settings in the
     * user's home), created when missing.
     */
    public static File urcontrol() {
        File folder = new File(System.getProperty("safety.configDir",
                new File(System.getProperty("user.home"), "safety-settings").getPath()));
        folder.mkdirs();
        return folder;
    }
}
