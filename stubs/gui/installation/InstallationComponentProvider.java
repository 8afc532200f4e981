// Stand-in for the host program's InstallationComponentProvider.
package gui.installation;

import com.ur.polyscope.viewfacade.installation.InstallationComponent;

/** Supplies the default of one installation component, for new installations and files without it. */
public interface InstallationComponentProvider<T extends InstallationComponent> {
    T get();
}
