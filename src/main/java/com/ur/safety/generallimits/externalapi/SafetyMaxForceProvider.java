/*
 * Supplies the largest tool force that may be requested, read from the current safety setup and
 * lowered by the compliance tolerance.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.commandpanels.MaxForceProvider;

import javax.inject.Inject;

public class SafetyMaxForceProvider implements MaxForceProvider {
	private final SafetySettingsLookupService safetySettingsLookupService;

	@Inject
	private SafetyMaxForceProvider(SafetySettingsLookupService safetySettingsLookupService) {
		this.safetySettingsLookupService = safetySettingsLookupService;
	}

	@Override
	public double getMaxAllowed() {
		SafetyLimitsComponent limits;
		limits = safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class);
		// Takes the larger of the normal and reduced tool force limits and subtracts the force
		// tolerance; for example, 150 and 120 with a tolerance of 25 give 125.
		double maxForce = Math.max(limits.getNormalLimits().getMaxToolForce(), limits.getReducedLimits().getMaxToolForce());

		double forceTolerance = safetySettingsLookupService.getSafetyComplianceTolerances().getForceTolerance();

		return maxForce - forceTolerance;
	}
}
