// Stand-in for the host program's RobotCanvas3DFactory.
package com.ur.polyscope.visualizer;

import javax.inject.Inject;

/** Makes a new 3D view for each panel that shows the robot. */
public class RobotCanvas3DFactory {

    @Inject
    public RobotCanvas3DFactory() {
    }

    public RobotCanvas3D create() {
        return new RobotCanvas3D();
    }
}
