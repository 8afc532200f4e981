// Stand-in for the host program's ProgramRootNode.
package gui.program;

import com.ur.polyscope.viewfacade.program.IProgramRootNode;

/** The root of the loaded program: carries the safety checksum it was saved with and whether it has unsaved changes. */
public class ProgramRootNode extends ProgramNode implements IProgramRootNode {

    private String crcValue;
    private boolean changed;

    @Override
    public String getCrcValue() {
        return crcValue;
    }

    public void setCrcValue(String crcValue) {
        this.crcValue = crcValue;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
