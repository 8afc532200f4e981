/*
 * Validates the safety setup of a loaded installation and upgrades it step by step. validate first
 * compares the loaded checksum with one generated from the setup and returns ERROR if they differ.
 * It then walks the injected upgrade strategies in ascending version order and returns DECLINED as
 * soon as a needed upgrade fails.
 */
package com.ur.safety.installation;

import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.logging.Log;
import com.ur.view.domain.installation.SetInstallationValidator;

import gui.installation.RobotInstallation;
import gui.tools.ErrorMessageProvider;

import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;

public class UpgradeChainOnSetInstallationValidator implements SetInstallationValidator {

	private final SortedSet<UpgradeStrategy> upgradeStrategies;
	private final SafetySettingsLookupService lookupService;
	private final ErrorMessageProvider messageProvider;

	@Inject
	UpgradeChainOnSetInstallationValidator(Set<UpgradeStrategy> strategies, SafetySettingsLookupService lookupService, ErrorMessageProvider messageProvider) {

		this.lookupService = lookupService;
		this.messageProvider = messageProvider;

		// Because the set is ordered by strategy version, two strategies reporting the same
		// version count as duplicates, and the set keeps only one of them.
		this.upgradeStrategies = new TreeSet<UpgradeStrategy>(new UpgradeStrategyComparator());
		this.upgradeStrategies.addAll(strategies);
	}

	public Validity validate(RobotInstallation toValidate) {

		SafetySetup safetySetup = toValidate.getComponent(SafetySetup.class);
		if (!isMatchingCRCs(toValidate)) {
			return Validity.ERROR;
		}

		for (UpgradeStrategy each : upgradeStrategies) {
			// A strategy is skipped when the setup's checksum version is already at least its
			// version; otherwise its upgrade must return true. For example, a setup at version 2
			// with strategies 1, 2 and 3 runs only strategy 3.
			if (safetySetup.getComponent(VersionComponent.class).getChecksumVersion().atLeast(each.getStrategyVersion()) || each.upgrade(safetySetup)) {
				// NO OP
			} else {
				return Validity.DECLINED;
			}
		}

		return Validity.VALID;
	}

	public ErrorMessage getErrorMessage(RobotInstallation toValidate) {
		// Returns the same checksum-failure message without looking at the installation.
		return messageProvider.checksumFailedWhenLoadingSafetySettings();
	}

	protected boolean isMatchingCRCs(RobotInstallation toValidate) {
		SafetySetup safetySetup = toValidate.getComponent(SafetySetup.class);
		String loadedCRC = safetySetup.getComponent(VersionComponent.class).getLoadedCRCValue();
		String generatedCRC =  lookupService.generateChecksum(safetySetup);
		boolean result = EqualsUtil.equals(loadedCRC, generatedCRC);
		if (!result) {
			Log.error("Failed loading installation " + toValidate.getFileName() + "\n   Expected CRC: " + loadedCRC + "\n   but was:      " + generatedCRC);
		}
		return result;
	}

	private class UpgradeStrategyComparator implements Comparator<UpgradeStrategy> {
		@Override
		public int compare(UpgradeStrategy o1, UpgradeStrategy o2) {
			return o1.getStrategyVersion().compareTo(o2.getStrategyVersion());
		}
	}
}
