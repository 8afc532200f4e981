// Stand-in for the host program's ProgramModeHolder.
package gui.polyscope;

import javax.inject.Singleton;

@Singleton
public class ProgramModeHolder {

    public enum ProgramMode {
        Normal, ReadOnly
    }

    private ProgramMode mode = ProgramMode.Normal;

    public ProgramMode getMode() {
        return mode;
    }

    public void setMode(ProgramMode mode) {
        this.mode = mode;
    }
}
