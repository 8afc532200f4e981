/*
 * Offers to convert a loaded safety setup to G5 form and, if the user accepts, hands each part of
 * the setup to its injected converter. The dialog lists the items the converters report as
 * affected. The same converter set drives both that list and the conversion itself. The return
 * value tells the caller whether the conversion was carried out.
 */
package com.ur.safety.installation.impl;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.impl.SafetyConfirmationMessageProvider;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.installation.UpgradeStrategy;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.InformationMessage;

import gui.tools.LegacyConfirmationMessage;
import gui.tools.URDialogCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class UpgradeToG5Strategy implements UpgradeStrategy {

	private final SafetySettingsLookupService lookupService;
	private final SafetyConfirmationMessageProvider safetyConfirmationMessageProvider;
	private final Set<SafetySetupConverter> converters;
	private final SafetyTextResource safetyTextResource;


	@Inject
	private UpgradeToG5Strategy(SafetySettingsLookupService lookupService, SafetyConfirmationMessageProvider safetyConfirmationMessageProvider, Set<SafetySetupConverter> converters, SafetyTextResource safetyTextResource) {
		this.lookupService = lookupService;
		this.safetyConfirmationMessageProvider = safetyConfirmationMessageProvider;
		this.converters = converters;
		this.safetyTextResource = safetyTextResource;
	}

	@Override
	public ChecksumVersion getStrategyVersion() {
		return ChecksumVersion.VERSION_5_0;
	}

	@Override
	public boolean upgrade(SafetySetup safetySetup) {
		// When the user declines, nothing is changed: the setup stays as loaded and false is
		// returned.
		boolean performConversion = confirmConversionOfSafetyToG5(safetySetup);
		if (performConversion){
			performConversionOfSafety(safetySetup);
		}
		return performConversion;
	}

	private boolean confirmConversionOfSafetyToG5(SafetySetup safetySetup) {
		boolean performConversion;
		// With no safety setup on the controller, only an information dialog is shown; when one is
		// present, the user gets a confirm dialog instead. In both cases only an OK answer counts
		// as consent.
		if (!lookupService.getControllerSafetySetup().isPresent()) {
			InformationMessage message = safetyConfirmationMessageProvider.informConvertSafetyToG5OrUseLoaded(getAffectedG3SafetyItems(safetySetup));
			performConversion = URDialogCreator.informMessageDialog(message) == DialogReturnValue.OK;
		} else {
			LegacyConfirmationMessage message = safetyConfirmationMessageProvider.confirmConvertSafetyToG5OrUseLoaded(getAffectedG3SafetyItems(safetySetup));
			performConversion = URDialogCreator.confirmMessageDialog(message) == DialogReturnValue.OK;
		}
		return performConversion;
	}

	private void performConversionOfSafety(SafetySetup safetySetup) {
		// Each converter picks its own component out of the setup by type and converts that
		// component.
		for (SafetySetupConverter each : converters) {
			each.convertToG5(safetySetup.getComponent(each.getComponentType()));
		}
	}


	private List<String> getAffectedG3SafetyItems(SafetySetup safetySetup) {
		// Affected items from all converters are appended in the order the set yields them, and
		// items reported by more than one converter are kept each time.
		ArrayList<String> unsupportedItems = new ArrayList<>();
		for (SafetySetupConverter each : converters) {
			SafetySetupComponent component = safetySetup.getComponent(each.getComponentType());
			unsupportedItems.addAll(each.getAffectedG3SafetyItems(component, safetyTextResource));
		}
		return unsupportedItems;
	}

}
