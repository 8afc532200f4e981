// Stand-in for the host program's PersistWriter.
package com.ur.view.polyscope.persistence;

import gui.program.Options;

import java.io.Writer;

/** Writes the values a conversion strategy hands it, as text, to the installation file's writer. */
public class PersistWriter {

    private final Writer out;

    public PersistWriter(Writer out) {
        this.out = out;
    }

    public void addValue(Options options) {
        options.save(out);
    }
}
