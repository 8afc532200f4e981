// Stand-in for the host program's RobotInstallationLookupService.
package gui.installation;

import com.ur.view.tcp.domain.TCPSettings;

import javax.inject.Singleton;

/** The installation in use; RobotInstallationSite sets it. */
@Singleton
public class RobotInstallationLookupService {

    private volatile RobotInstallation installation;

    /** Null until an installation has been set. */
    public RobotInstallation getInstallation() {
        return installation;
    }

    public void setInstallation(RobotInstallation installation) {
        this.installation = installation;
    }

    public <T> T getComponent(Class<T> type) {
        return installation.getComponent(type);
    }

    public TCPSettings getTCPSettings() {
        return getComponent(TCPSettings.class);
    }
}
