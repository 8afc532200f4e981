// Stand-in for the host program's Euromap67.
package gui.program.euromap67;

import com.ur.polyscope.viewfacade.installation.InstallationComponent;

/** The installation's Euromap67 interface setting. */
public class Euromap67 implements InstallationComponent {

    private boolean enabled;

    @Override
    public Class<?> getType() {
        return Euromap67.class;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
