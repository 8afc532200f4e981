// Stand-in for the host program's PlayProgramRequirement.
package com.ur.view.program;

/** A condition that must hold before a program may be played. */
public interface PlayProgramRequirement {
    boolean check();
}
