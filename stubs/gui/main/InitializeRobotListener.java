// Stand-in for the host program's InitializeRobotListener.
package gui.main;

/** Told when the user initializes the robot from scratch. */
public interface InitializeRobotListener {
    void initializeRobot(boolean euromapEnabled);
}
