// Stand-in for the host program's ErrorCode.
package com.ur.polyscope.controllerinterface.errorcode;

/** The controller's error codes that the program names; the ids are this stand-in's own. */
public enum ErrorCode {
    UNKNOWN(-1),
    ROBOT_POWERUP_FAILURE(1),
    BROKEN_COMMUNICATION_ERROR(2),
    ROBOT_RESTARTED_AFTER_JOINT_POSITION_DISAGREEMENT(3),
    ROBOT_MOVED_WHILE_UNPOWERED(4),
    GUI_SAFETY_PARAMETERS_MISMATCH(5);

    private final int id;

    ErrorCode(int id) {
        this.id = id;
    }

    /** The code with the given id; UNKNOWN for an id this list does not name. */
    public static ErrorCode byId(int id) {
        for (ErrorCode code : values()) {
            if (code.id == id) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
