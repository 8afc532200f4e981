/*
 * Moves one mode's four general limits (tool speed, tool force, power, momentum) between a
 * SafetyLimits set and the options section "SafetyLimits <mode> Values". It also writes the
 * component's matching limits to a controller section as floats. Reading and writing use the same
 * keys, so a value written by copyToOptionsFromSection is read back by readFromOptions.
 */
package com.ur.safety.generallimits.domain;

import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.program.Options;
import gui.program.OptionsSection;
import gui.program.PrimitiveDictionary;

public class G3GeneralLimitsPersistence implements GeneralLimitsPersistence {

	@Override
	public void readFromOptions(SafetyLimits limits, String mode, Options options) {
		PrimitiveDictionary values = options.getSection("SafetyLimits " + mode + " Values");
		// Each getDouble is given the limit's current value as the fallback, so a key absent from
		// the section leaves that limit as it was.
		limits.setMaxToolSpeed(values.getDouble("maxTcpSpeed", limits.getMaxToolSpeed()));
		limits.setMaxToolForce(values.getDouble("maxForce", limits.getMaxToolForce()));
		limits.setMaxPower(values.getDouble("maxPower", limits.getMaxPower()));
		limits.setMaxMomentum(values.getDouble("maxMomentum", limits.getMaxMomentum()));
	}
	
	@Override
	public void copyToOptionsFromSection(SafetyLimits limits, String mode, Options options) {	
		PrimitiveDictionary values = options.getSection("SafetyLimits " + mode + " Values");
		values.setDouble("maxTcpSpeed", limits.getMaxToolSpeed());
		values.setDouble("maxForce", limits.getMaxToolForce());
		values.setDouble("maxPower", limits.getMaxPower());
		values.setDouble("maxMomentum", limits.getMaxMomentum());		
	}

	@Override
	public void copyControllerRepresentationFromSectionTo(SafetyLimitsComponent component,
			SafetyLimitsContribution.FromLimit fromLimit, OptionsSection section) {
		section.setFloat("maxTcpSpeed", fromLimit.getValue(component.getMaximumToolSpeed()));
		section.setFloat("maxForce", fromLimit.getValue(component.getMaximumToolForce()));
		section.setFloat("maxPower", fromLimit.getValue(component.getMaximumPower()));
		section.setFloat("maxMomentum", fromLimit.getValue(component.getMaximumMomentum()));
	}

}
