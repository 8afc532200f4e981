// Stand-in for the host program's ProgramEventListener.
package com.ur.polyscope.viewfacade.program;

import java.io.File;

/** Hooks around saving a program and loading one from a file. */
public interface ProgramEventListener {

    void onPreProgramSave();

    /** Before the program in programFile is built; an ErrorMessageException stops the load. */
    void onPrePreNewProgram(File programFile);

    void onPostPostNewProgram(IProgramRootNode programRootNode);

    abstract class Template implements ProgramEventListener {
        @Override
        public void onPreProgramSave() {
        }

        @Override
        public void onPrePreNewProgram(File programFile) {
        }

        @Override
        public void onPostPostNewProgram(IProgramRootNode programRootNode) {
        }
    }
}
