// Stand-in for the host program's RobotSettings.
package gui.configuration;

import com.ur.view.constants.dev.RobotType;

/**
 * The robot this program runs (setting safety.robotType: UR3, UR5 or UR10; UR5 when unset).
 */
public class RobotSettings {

    public RobotType getRobotType() {
        return RobotType.valueOf(System.getProperty("safety.robotType", RobotType.UR5.name()));
    }
}
