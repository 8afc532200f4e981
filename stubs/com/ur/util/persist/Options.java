// Stand-in for the host program's Options (com.ur.util.persist).
package com.ur.util.persist;

import java.io.Writer;

/** The same text sections as gui.program.Options, which does the work. */
public class Options {
    private final gui.program.Options options = new gui.program.Options();

    public OptionsSection getSection(String name) {
        return new OptionsSection(options.getSection(name));
    }

    public void save(Writer writer) {
        options.save(writer);
    }
}
