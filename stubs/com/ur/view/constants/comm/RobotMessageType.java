// Stand-in for the host program's RobotMessageType.
package com.ur.view.constants.comm;

/** Kinds of robot messages (the key of RobotMessageConsumer bindings). */
public enum RobotMessageType {
    ERROR_CODE, SAFETY_MODE, SAFETY_VERSION
}
