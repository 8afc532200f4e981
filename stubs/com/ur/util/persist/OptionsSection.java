// Stand-in for the host program's OptionsSection (com.ur.util.persist).
package com.ur.util.persist;

public class OptionsSection {
    private final gui.program.OptionsSection section;

    OptionsSection(gui.program.OptionsSection section) {
        this.section = section;
    }

    public void setInt(String key, int value) {
        section.setInteger(key, value);
    }
}
