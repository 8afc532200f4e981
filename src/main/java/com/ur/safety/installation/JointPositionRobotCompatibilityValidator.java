/*
 * Rejects an installation whose joint position limits fall outside the configured joint range, but
 * only for the two robot types named in isUR5orUR10; every other robot type validates. Every joint
 * must have position limits enabled. Both the normal and the reduced minimum and maximum must lie
 * within the configured limits, widened by a small tolerance. getErrorMessage picks the message
 * and adds a backup file name when the installation is the default one.
 */
package com.ur.safety.installation;

import com.ur.lang.EqualsUtil;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.domain.installation.SetInstallationValidator;

import gui.configuration.RobotSettings;
import gui.installation.RobotInstallation;
import gui.tools.ErrorMessageProvider;

import javax.inject.Inject;

public class JointPositionRobotCompatibilityValidator implements SetInstallationValidator {

	private static final String DEFAULT_INSTALLATION_BACKUP_FILE_NAME = "default.installation.problem";
	/**
	 * Half a degree expressed in radians, about 0.0087, allowed beyond each configured limit.
	 */
	private static final double JOINT_POSITION_LIMIT_CHECK_TOLERANCE = Math.toRadians(0.5);

	private final RobotSettings robotSettings;
	private final JointConfigurationSettings jointSettings;
	private final ErrorMessageProvider messageProvider;

	@Inject
	JointPositionRobotCompatibilityValidator(RobotSettings robotSettings, JointConfigurationSettings jointSettings, ErrorMessageProvider messageProvider) {
		this.robotSettings = robotSettings;
		this.jointSettings = jointSettings;
		this.messageProvider = messageProvider;
	}

	public Validity validate(RobotInstallation toValidate) {

		SafetySetup safetySetup = toValidate.getComponent(SafetySetup.class);
		// The robot type is checked first, so for other robot types the joint limits are never
		// inspected.
		if (isUR5orUR10(robotSettings.getRobotType()) && !hasValidJoints(safetySetup)) {
			return Validity.ERROR;
		}

		return Validity.VALID;
	}

	private boolean isUR5orUR10(RobotType robotType) {
		return EqualsUtil.equalsOneOf(robotType, RobotType.UR5, RobotType.UR10);
	}

	private boolean hasValidJoints(SafetySetup safetySetup) {
		// Stops at the first joint that has position limits disabled or is out of range.
		for (JointType jointType : JointType.values()) {
			if (!safetySetup.getComponent(SafetyLimitsComponent.class).getWithPositionLimits(jointType) || !isMinAndMaxJointLimitsValid(safetySetup,jointType)) {
				return false;
			}
		}
		return true;
	}

	private boolean isMinAndMaxJointLimitsValid(SafetySetup safetySetup, JointType jointType) {
		SafetyLimits normalLimits = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
		SafetyLimits reducedLimits = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();
		// For example, a configured minimum of -3.0 rad accepts limits down to about -3.0087 rad,
		// and a maximum of 3.0 rad accepts limits up to about 3.0087 rad.
		double defaultMininumLimit = jointSettings.getMinimumJointLimit(jointType) - JOINT_POSITION_LIMIT_CHECK_TOLERANCE;
		double defaultMaximumLimit = jointSettings.getMaximumJointLimit(jointType) + JOINT_POSITION_LIMIT_CHECK_TOLERANCE;
		return normalLimits.getMinJointPosition(jointType).getTotalAngle() >= defaultMininumLimit && normalLimits.getMaxJointPosition(jointType).getTotalAngle() <= defaultMaximumLimit
				&& reducedLimits.getMinJointPosition(jointType).getTotalAngle() >= defaultMininumLimit && reducedLimits.getMaxJointPosition(jointType).getTotalAngle() <= defaultMaximumLimit;
	}

	public ErrorMessage getErrorMessage(RobotInstallation toValidate) {
		// Only an installation named exactly "default" gets the message variant that also names
		// the backup file.
		if (EqualsUtil.equals(toValidate.getFileName(), "default")) {
			return messageProvider.jointPositionLimitsIncompatibleWithRobotType("default", DEFAULT_INSTALLATION_BACKUP_FILE_NAME);
		}
		return messageProvider.jointPositionLimitsIncompatibleWithRobotType();
	}
}
