/*
 * Moves eight general limits of one mode between a SafetyLimits set and the options section
 * "SafetyLimits <mode> Values". These are the four handled by G3GeneralLimitsPersistence plus
 * elbow speed, elbow force, stopping distance and stopping time. It also writes the component's
 * eight Limit values as floats into a controller section, using FromLimit.getValue to turn each
 * Limit into the value written. Keys match across all three methods, so saved options and the
 * controller section use the same names.
 */
package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.program.Options;
import gui.program.OptionsSection;
import gui.program.PrimitiveDictionary;

public class G5GeneralLimitsPersistence implements GeneralLimitsPersistence {

	@Override
	public void readFromOptions(SafetyLimits limits, String mode, Options options) {
		PrimitiveDictionary values = options.getSection("SafetyLimits " + mode + " Values");
		// Every lookup falls back to the limit's current value. So a section holding only the four
		// keys that G3GeneralLimitsPersistence stores leaves the elbow and stopping limits
		// unchanged.
		limits.setMaxToolSpeed(values.getDouble("maxTcpSpeed", limits.getMaxToolSpeed()));
		limits.setMaxToolForce(values.getDouble("maxForce", limits.getMaxToolForce()));
		limits.setMaxElbowSpeed(values.getDouble("maxElbowSpeed", limits.getMaxElbowSpeed()));
		limits.setMaxElbowForce(values.getDouble("maxElbowForce", limits.getMaxElbowForce()));
		limits.setMaxStoppingDistance(values.getDouble("maxStoppingDistance", limits.getMaxStoppingDistance()));
		limits.setMaxStoppingTime(values.getDouble("maxStoppingTime", limits.getMaxStoppingTime()));
		limits.setMaxPower(values.getDouble("maxPower", limits.getMaxPower()));
		limits.setMaxMomentum(values.getDouble("maxMomentum", limits.getMaxMomentum()));
	}
	
	@Override
	public void copyToOptionsFromSection(SafetyLimits limits, String mode, Options options) {	
		PrimitiveDictionary values = options.getSection("SafetyLimits " + mode + " Values");
		values.setDouble("maxTcpSpeed", limits.getMaxToolSpeed());
		values.setDouble("maxForce", limits.getMaxToolForce());
		values.setDouble("maxElbowSpeed", limits.getMaxElbowSpeed());
		values.setDouble("maxElbowForce", limits.getMaxElbowForce());
		values.setDouble("maxStoppingDistance", limits.getMaxStoppingDistance());
		values.setDouble("maxStoppingTime", limits.getMaxStoppingTime());	
		values.setDouble("maxPower", limits.getMaxPower());
		values.setDouble("maxMomentum", limits.getMaxMomentum());
	}

	@Override
	public void copyControllerRepresentationFromSectionTo(SafetyLimitsComponent component,
			SafetyLimitsContribution.FromLimit fromLimit, OptionsSection section) {
		// Values come from the component's own Limit getters, not from a SafetyLimits set, so the
		// mode passed to the other two methods plays no part here.
		section.setFloat("maxTcpSpeed", fromLimit.getValue(component.getMaximumToolSpeed()));
		section.setFloat("maxForce", fromLimit.getValue(component.getMaximumToolForce()));
		section.setFloat("maxElbowSpeed", fromLimit.getValue(component.getMaximumElbowSpeed()));
		section.setFloat("maxElbowForce", fromLimit.getValue(component.getMaximumElbowForce()));
		section.setFloat("maxStoppingDistance", fromLimit.getValue(component.getMaximumStoppingDistance()));
		section.setFloat("maxStoppingTime", fromLimit.getValue(component.getMaximumStoppingTime()));
		section.setFloat("maxPower", fromLimit.getValue(component.getMaximumPower()));
		section.setFloat("maxMomentum", fromLimit.getValue(component.getMaximumMomentum()));
	}

}
