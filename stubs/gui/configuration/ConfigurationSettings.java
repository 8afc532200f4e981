// Stand-in for the host program's ConfigurationSettings.
package gui.configuration;

import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.view.constants.dev.RobotType;

/**
 * The robot's configuration: its type and joint defaults.
 */
public class ConfigurationSettings extends JointConfigurationSettings {

    private final RobotSettings robotSettings = new RobotSettings();

    public RobotType getRobotType() {
        return robotSettings.getRobotType();
    }
}
