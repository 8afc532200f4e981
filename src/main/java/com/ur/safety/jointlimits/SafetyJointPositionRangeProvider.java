/*
 * Answers joint position range questions by fetching the SafetyLimitsComponent from the safety
 * settings lookup service on every call and delegating to it, so results follow whatever component
 * the lookup holds at that moment. The simple getters and isJointInsideRange assume the component
 * is present; only hasRestrictions and isRestricted check for it first. isRestricted adds its own
 * rules on top of the limits: a missing component, joints without position limits, and a wrist 3
 * set for infinite revolutions.
 */
package com.ur.safety.jointlimits;

import com.ur.monitor.model.JointType;
import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.polyscope.move.JointPositionRangeProvider;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.configuration.ConfigurationSettings;

import javax.inject.Inject;

public class SafetyJointPositionRangeProvider implements JointPositionRangeProvider {

	private final SafetySettingsLookupService safetySettingsLookupService;

	private final ConfigurationSettings configurationService;



	@Inject
	protected SafetyJointPositionRangeProvider(SafetySettingsLookupService safetySettingsLookupService, ConfigurationSettings configurationService) {
		this.safetySettingsLookupService = safetySettingsLookupService;
		this.configurationService = configurationService;

	}



	@Override
	public boolean withPositionLimits(JointType each) {
		return getSafetyLimitsComponent().getWithPositionLimits(each);
	}



	@Override
	public double getMaximumCombinedPosition(JointType each) {
		return getSafetyLimitsComponent().getMaximumCombinedJointLimit(each);
	}



	@Override
	public double getMinimumCombinedPosition(JointType each) {
		return getSafetyLimitsComponent().getMinimumCombinedJointLimit(each);
	}



	@Override
	public double getMaximumPosition(JointType each, boolean reducedMode) {
		return getSafetyLimitsComponent().getMaximumJointLimit(each, reducedMode);
	}



	@Override
	public double getMinimumPosition(JointType each, boolean reducedMode) {
		return getSafetyLimitsComponent().getMinimumJointLimit(each, reducedMode);
	}



	@Override
	public boolean isJointInsideRange(JointType jointType, double value) {
		return getSafetyLimitsComponent().isJointInsideCombinedSafetyLimit(jointType, value);
	}



	@Override
	public boolean hasRestrictions() {
		return ControllerSocket.isControllerAvailable() && hasSafetyLimitsComponent();
	}



	@Override
	public boolean isRestricted(JointType jointType, boolean reducedMode) {
		// The checks run in order and the first match decides: no component counts as restricted,
		// while a joint without position limits or a wrist 3 with infinite revolutions counts as
		// unrestricted.
		if (!hasSafetyLimitsComponent()) {
			return true;
		}
		if (!getSafetyLimitsComponent().getWithPositionLimits(jointType)) {
			return false;
		}
		if ((JointType.WRIST3 == jointType) && this.configurationService.infiniteRevolutionsForWrist3()) {
			return false;
		}
		SafetyLimits safetyLimits = getSafetyLimitsComponent().getSafetyLimits(reducedMode);
		double minimumPosition = safetyLimits.getMinJointVector().getJoint(jointType).getTotalAngle();
		double maximumPosition = safetyLimits.getMaxJointVector().getJoint(jointType).getTotalAngle();
		// Restricted only when both limits of the chosen mode lie within ±364 degrees, compared in
		// radians (about ±6.353). Example: min -360° and max 360° gives true; max 400° gives
		// false.
		return Math.toRadians(-364.0) <= minimumPosition && maximumPosition <= Math.toRadians(364.0);
	}



	/**
	 * Both helpers query the lookup anew on each call, so a component that appears or disappears
	 * between calls is seen at once.
	 */
	private boolean hasSafetyLimitsComponent() {
		return safetySettingsLookupService.getControllerComponent(SafetyLimitsComponent.class).isPresent();
	}



	private SafetyLimitsComponent getSafetyLimitsComponent() {
		return safetySettingsLookupService.getControllerComponent(SafetyLimitsComponent.class).get();
	}
}
