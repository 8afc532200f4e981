// Stand-in for the host program's PostCreateInstallation.
package com.ur.view.domain.installation;

import gui.installation.RobotInstallation;

public interface PostCreateInstallation {
    void postCreate(RobotInstallation robotInstallation);
}
