// Stand-in for the host program's RobotMode.
package com.ur.view.constants.dev;

/** The controller's robot modes; ids increase from no controller to running. */
public enum RobotMode {
    NO_CONTROLLER(-1),
    DISCONNECTED(0),
    CONFIRM_SAFETY(1),
    BOOTING(2),
    POWER_OFF(3),
    POWER_ON(4),
    IDLE(5),
    RUNNING(7);

    private final int id;

    RobotMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
