// Stand-in for the host program's InstallationStateListener.
package com.ur.polyscope.viewfacade.installation;

public interface InstallationStateListener {

    void installationSaved();

    void installationChanged();

    abstract class Template implements InstallationStateListener {
        @Override
        public void installationSaved() {
        }

        @Override
        public void installationChanged() {
        }
    }
}
