// Stand-in for the host program's PostSetInstallation.
package com.ur.view.domain.installation;

import gui.installation.RobotInstallation;

public interface PostSetInstallation {
    void postLoad(RobotInstallation newInstallation);
}
