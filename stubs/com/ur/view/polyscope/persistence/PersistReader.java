// Stand-in for the host program's PersistReader.
package com.ur.view.polyscope.persistence;

import gui.program.Options;

/** Hands a conversion strategy the value stored for its component in the installation file. */
public class PersistReader {

    private final Options options;

    public PersistReader(Options options) {
        this.options = options;
    }

    public Options getOptionsValue() {
        return options;
    }
}
