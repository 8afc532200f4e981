// Stand-in for the host program's JointConfigurationSettings.
package com.ur.polyscope.viewfacade.configuration;

import com.ur.monitor.model.JointType;
import com.ur.view.constants.dev.RobotType;

import gui.configuration.RobotSettings;

import java.util.Arrays;

/**
 * The robot's joint defaults in SI units (rad, rad/s), by robot type: every joint ranges over
 * one turn each way; the joints turn at most half a turn per second, the UR3's wrists a whole
 * turn. The UR3's wrist 3 turns without limit.
 */
public class JointConfigurationSettings {

    private static final double TURN = 2 * Math.PI;

    private final RobotSettings robotSettings = new RobotSettings();

    /**
     * A fresh array on every call.
     */
    public double[] getJointMaxSpeed() {
        double[] speeds = new double[JointType.values().length];
        Arrays.fill(speeds, TURN / 2);
        if (robotSettings.getRobotType() == RobotType.UR3) {
            speeds[JointType.WRIST1.getJointNumber()] = TURN;
            speeds[JointType.WRIST2.getJointNumber()] = TURN;
            speeds[JointType.WRIST3.getJointNumber()] = TURN;
        }
        return speeds;
    }

    public double[] getJointMinLimit() {
        double[] limits = new double[JointType.values().length];
        Arrays.fill(limits, -TURN);
        return limits;
    }

    public double[] getJointMaxLimit() {
        double[] limits = new double[JointType.values().length];
        Arrays.fill(limits, TURN);
        return limits;
    }

    public double getMinimumJointLimit(JointType jointType) {
        return getJointMinLimit()[jointType.getJointNumber()];
    }

    public double getMaximumJointLimit(JointType jointType) {
        return getJointMaxLimit()[jointType.getJointNumber()];
    }

    public boolean infiniteRevolutionsForWrist3() {
        return robotSettings.getRobotType() == RobotType.UR3;
    }
}
