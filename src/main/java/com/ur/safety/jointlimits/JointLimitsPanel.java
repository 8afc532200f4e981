package com.ur.safety.jointlimits;

import com.ur.safety.util.infrastructure.ActivatablePanel;

/**
 * Shared names for the joint limits panels. Each joint array holds three entries, indexed by
 * MAX_SPEED, MIN_POS and MAX_POS.
 */
public abstract class JointLimitsPanel extends ActivatablePanel {

	/**
	 * Built from the class's simple name, so the string changes if the class is renamed.
	 */
	public static final String SHOW_JOINT_LIMIT_ACTION = "showJointLimitAction."+JointLimitsPanel.class.getSimpleName();
	
	/**
	 * Entries stay in the order max speed, min position, max position to match the index constants
	 * below.
	 */
	public static final String[] BASE_NORMAL_MODE = {
		"maxSpeedBaseNormalMode.JointsLimitsPanel",		// maximum joint speed
		"minPosBaseNormalMode.JointsLimitsPanel",		// minimum joint position
		"maxPosBaseNormalMode.JointsLimitsPanel"		// maximum joint position
	};
	
	public static final String[] SHOULDER_NORMAL_MODE = {
		"maxSpeedShoulderNormalMode.JointsLimitsPanel", 	// maximum joint speed
		"minPosShoulderNormalMode.JointsLimitsPanel",		// minimum joint position
		"maxPosShoulderNormalMode.JointsLimitsPanel"		// maximum joint position
	};
	
	public static final String[] ELBOW_NORMAL_MODE = {
		"maxSpeedElbowNormalMode.JointsLimitsPanel",		// maximum joint speed
		"minPosElbowNormalMode.JointsLimitsPanel",			// minimum joint position
		"maxPosElbowNormalMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] WRIST_1_NORMAL_MODE = {
		"maxSpeedWrist1NormalMode.JointsLimitsPanel",		// maximum joint speed
		"minPosWrist1NormalMode.JointsLimitsPanel",			// minimum joint position
		"maxPosWrist1NormalMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] WRIST_2_NORMAL_MODE = {
		"maxSpeedWrist2NormalMode.JointsLimitsPanel", 		// maximum joint speed
		"minPosWrist2NormalMode.JointsLimitsPanel",			// minimum joint position
		"maxPosWrist2NormalMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] WRIST_3_NORMAL_MODE = {
		"maxSpeedWrist3NormalMode.JointsLimitsPanel",		// maximum joint speed
		"minPosWrist3NormalMode.JointsLimitsPanel",			// minimum joint position
		"maxPosWrist3NormalMode.JointsLimitsPanel"			// maximum joint position
	};
	
	/**
	 * Reduced-mode names, in the same index order as the normal-mode arrays.
	 */
	public static final String[] BASE_REDUCED_MODE = {
		"maxSpeedBaseReducedMode.JointsLimitsPanel",		// maximum joint speed
		"minPosBaseReducedMode.JointsLimitsPanel",			// minimum joint position
		"maxPosBaseReducedMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] SHOULDER_REDUCED_MODE = {
		"maxSpeedShoulderReducedMode.JointsLimitsPanel", 	// maximum joint speed
		"minPosShoulderReducedMode.JointsLimitsPanel",		// minimum joint position
		"maxPosShoulderReducedMode.JointsLimitsPanel"		// maximum joint position
	};
	
	public static final String[] ELBOW_REDUCED_MODE = {
		"maxSpeedElbowReducedMode.JointsLimitsPanel",		// maximum joint speed
		"minPosElbowReducedMode.JointsLimitsPanel",			// minimum joint position
		"maxPosElbowReducedMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] WRIST_1_REDUCED_MODE = {
		"maxSpeedWrist1ReducedMode.JointsLimitsPanel",		// maximum joint speed
		"minPosWrist1ReducedMode.JointsLimitsPanel",			// minimum joint position
		"maxPosWrist1ReducedMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] WRIST_2_REDUCED_MODE = {
		"maxSpeedWrist2ReducedMode.JointsLimitsPanel", 		// maximum joint speed
		"minPosWrist2ReducedMode.JointsLimitsPanel",			// minimum joint position
		"maxPosWrist2ReducedMode.JointsLimitsPanel"			// maximum joint position
	};
	
	public static final String[] WRIST_3_REDUCED_MODE = {
		"maxSpeedWrist3ReducedMode.JointsLimitsPanel",		// maximum joint speed
		"minPosWrist3ReducedMode.JointsLimitsPanel",			// minimum joint position
		"maxPosWrist3ReducedMode.JointsLimitsPanel"			// maximum joint position
	};
	
	/**
	 * Indexes into each joint's name array; a new entry needs its own index in every array.
	 */
	public static final int MAX_SPEED = 0;
	public static final int MIN_POS = 1;
	public static final int MAX_POS = 2;
	/**
	 * Component names that translateGUILabels gives the two radio buttons.
	 */
	public static final String MAX_SPEED_RADIO = "maxSpeedRadio.JointsLimitsPanel";
	public static final String MIN_MAX_POS_RADIO = "minMaxPosRadio.JointsLimitsPanel";
}
