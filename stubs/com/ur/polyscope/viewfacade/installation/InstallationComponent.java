// Stand-in for the host program's InstallationComponent.
package com.ur.polyscope.viewfacade.installation;

public interface InstallationComponent {
    /** The class under which the installation keeps and finds this component. */
    Class<?> getType();
}
