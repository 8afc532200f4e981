// Stand-in for the host program's Configuration.
package gui.configuration;

import com.ur.view.constants.dev.RobotType;

import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The program-wide configuration: robot type, joint defaults and the current installation.
 */
public final class Configuration {

    /** Joint speed tolerance per joint until the controller sends its own (rad/s). */
    public static final double[] JOINT_SPEED_DEFAULT = filled(Math.toRadians(10));
    /** Joint position tolerance per joint until the controller sends its own (rad). */
    public static final double[] JOINT_POSITION_DEFAULT = filled(Math.toRadians(5));
    /** Joint position limit (rad) used when no default installation gives one: one turn. */
    public static final double WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT = 2 * Math.PI;

    private static final Configuration INSTANCE = new Configuration();

    /** Set by the host injector (static injection). */
    @Inject
    private static Provider<RobotInstallationLookupService> installationLookup;

    private final ConfigurationSettings settings = new ConfigurationSettings();

    private Configuration() {
    }

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public RobotType getRobotType() {
        return settings.getRobotType();
    }

    public double[] getJointMaxSpeed() {
        return settings.getJointMaxSpeed();
    }

    public double[] getJointMinLimit() {
        return settings.getJointMinLimit();
    }

    public double[] getJointMaxLimit() {
        return settings.getJointMaxLimit();
    }

    public RobotInstallation getInstallation() {
        return installationLookup.get().getInstallation();
    }

    private static double[] filled(double value) {
        return new double[] {value, value, value, value, value, value};
    }
}
