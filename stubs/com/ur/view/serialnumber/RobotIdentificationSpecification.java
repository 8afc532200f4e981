// Stand-in for the host program's RobotIdentificationSpecification.
package com.ur.view.serialnumber;

import javax.inject.Singleton;

/**
 * Whether the robot's identity is known. The robot reports it over the controller link, so it
 * counts as specified when the link is configured (setting safety.controller.port).
 */
@Singleton
public class RobotIdentificationSpecification {

    private boolean specified = System.getProperty("safety.controller.port") != null;

    public boolean isSpecified() {
        return specified;
    }
}
