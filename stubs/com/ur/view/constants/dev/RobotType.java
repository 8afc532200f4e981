// Stand-in for the host program's RobotType.
package com.ur.view.constants.dev;

public enum RobotType {
    UR3, UR5, UR10
}
