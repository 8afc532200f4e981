// Stand-in for the host program's ProgramLookupService.
package gui.installation.services;

import gui.program.ProgramRootNode;

import javax.inject.Singleton;

/** Holds the program currently loaded; the stand-in starts with an empty one. */
@Singleton
public class ProgramLookupService {

    private final ProgramRootNode programRootNode = new ProgramRootNode();

    public ProgramRootNode getProgramRootNode() {
        return programRootNode;
    }
}
