// Stand-in for the host program's RobotStatePackageType.
package com.ur.view.constants.comm;

/** Kinds of robot-state packages. */
public enum RobotStatePackageType {
    SAFETY_DATA
}
