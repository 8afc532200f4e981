/*
 * Checks a loaded safety setup against its stored checksum. When the check passes and the setup
 * still has the 1.0 checksum version, it moves the setup to the latest checksum version the
 * control board supports. When the check fails, it shows an error dialog and reports false to the
 * caller.
 */
package com.ur.safety.installation.impl;

import com.ur.lang.EqualsUtil;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.installation.UpgradeStrategy;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

import javax.inject.Inject;

public class UpgradeTo3_2Strategy implements UpgradeStrategy {

	private final SafetySettingsLookupService safetyLookup;
	private SafetyControlBoardVersionSite versionSite;


	@Inject
	public UpgradeTo3_2Strategy(SafetySettingsLookupService safetyLookup, SafetyControlBoardVersionSite versionSite) {
		this.safetyLookup = safetyLookup;
		this.versionSite = versionSite;
	}

	@Override
	public ChecksumVersion getStrategyVersion() {
		return ChecksumVersion.VERSION_3_2;
	}

	@Override
	public boolean upgrade(SafetySetup safetySetup) {
		ChecksumVersion checksumVersion = safetySetup.getComponent(VersionComponent.class).getChecksumVersion();
		String loadedCRCValue = safetySetup.getComponent(VersionComponent.class).getLoadedCRCValue();
		// The checksum is recomputed from the setup as loaded and compared with the CRC read from
		// it; any difference marks the setup as corrupted.
		String thisCrc = safetyLookup.generateChecksum(safetySetup);
		boolean isValid = EqualsUtil.equals(loadedCRCValue, thisCrc);
		if (isValid && checksumVersion.equals(ChecksumVersion.VERSION_1_0)) {
			// The version is changed before the CRC is regenerated, so the stored CRC is computed
			// over the setup with its new version. A valid setup on any version other than 1.0 is
			// left untouched and still returns true.
			safetySetup.getComponent(VersionComponent.class).setChecksumVersion(versionSite.getSafetyFeatureSupport().latestChecksum());
			safetySetup.getComponent(VersionComponent.class).setCRCValue(safetyLookup.generateChecksum(safetySetup));
		}
		if (!isValid) {
			informUserOfCorruptedSafetySetup();
		}
		return isValid;
	}

	void informUserOfCorruptedSafetySetup() {
		URDialogCreator.showErrorDialog(LanguagePack.getErrorMessages().checksumFailedWhenLoadingSafetySettings());
	}

}
