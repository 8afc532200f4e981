// Stand-in for the host program's ProgramNode.
package gui.program;

/** A node of the program tree. */
public class ProgramNode {

    private static volatile boolean programLoadingInProgress;

    public static boolean isProgramLoadingInProgress() {
        return programLoadingInProgress;
    }
}
