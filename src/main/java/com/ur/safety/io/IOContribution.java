/*
 * Plugs the safety I/O configuration into the safety setup: it supplies the default component,
 * loads and saves it in the options store, and writes the form sent to the controller. Saved
 * settings keep inputs and outputs in two separate sections, while the controller form puts both
 * into one section. The controller form leaves out input functions the current checksum version
 * does not support; that version is read from the lookup service rather than from the component
 * being written.
 */
package com.ur.safety.io;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;

import gui.program.Options;
import gui.program.OptionsSection;
import gui.program.PrimitiveDictionary;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class IOContribution implements SafetySetupContribution {

	private static final String SAFETY_IO_CONFIGURATION_OUTPUTS = "SafetyIOConfiguration Outputs";
	private static final String SAFETY_IO_CONFIGURATION_INPUTS = "SafetyIOConfiguration Inputs";

	private SafetySettingsLookupService lookupService;

	@Inject
	public IOContribution(SafetySettingsLookupService lookupService) {
		this.lookupService = lookupService;
	}

	@Override
	public Class getComponentType() {
		return SafetyIOConfiguration.class;
	}

	@Override
	public SafetySetupComponent createDefaultComponent() {
		return new SafetyIOConfiguration();
	}

	@Override
	public SafetySetupComponent readFromOptions(ChecksumVersion version, Options options) {
		// Reading starts from a default configuration, so any pin key missing from the options
		// keeps its default. For example, an input with only its A key stored gets the stored A
		// and the default B.
		SafetyIOConfiguration result = (SafetyIOConfiguration) createDefaultComponent();

		PrimitiveDictionary inputsSection = options.getSection(SAFETY_IO_CONFIGURATION_INPUTS);
		// Only functions from valuesToPersist are read; any others stay at their default pins.
		for (SafetyIOConfiguration.InputFunction eachFunction : SafetyIOConfiguration.InputFunction.valuesToPersist()){
			SafetyIOConfiguration.IOPair currentValue = result.getInput(eachFunction);
			int signalForA = inputsSection.getInteger(eachFunction.getPropertyForA(), currentValue.getA());
			int signalForB = inputsSection.getInteger(eachFunction.getPropertyForB(), currentValue.getB());
			SafetyIOConfiguration.IOPair pair = new SafetyIOConfiguration.IOPair(signalForA, signalForB);
			result.setInput(pair, eachFunction);
		}

		PrimitiveDictionary outputsSection = options.getSection(SAFETY_IO_CONFIGURATION_OUTPUTS);
		for (SafetyIOConfiguration.OutputFunction eachFunction : SafetyIOConfiguration.OutputFunction.valuesToPersist()){
			SafetyIOConfiguration.IOPair currentValue = result.getOutput(eachFunction);
			int signalForA = outputsSection.getInteger(eachFunction.getPropertyForA(), currentValue.getA());
			int signalForB = outputsSection.getInteger(eachFunction.getPropertyForB(), currentValue.getB());
			SafetyIOConfiguration.IOPair pair = new SafetyIOConfiguration.IOPair(signalForA, signalForB);
			result.setOutput(pair, eachFunction);
		}

		return result;
	}

	@Override
	public void copyToOptions(SafetySetupComponent component, Options options) {
		SafetyIOConfiguration ioConfiguration = (SafetyIOConfiguration) component;

		PrimitiveDictionary inputsSection = options.getSection(SAFETY_IO_CONFIGURATION_INPUTS);
		// All persisted functions are saved whatever the checksum version, unlike in the
		// controller form below.
		for (SafetyIOConfiguration.InputFunction eachFunction : SafetyIOConfiguration.InputFunction.valuesToPersist()) {
			SafetyIOConfiguration.IOPair eachValue = ioConfiguration.getInput(eachFunction);
			inputsSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
			inputsSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
		}

		PrimitiveDictionary outputsSection = options.getSection(SAFETY_IO_CONFIGURATION_OUTPUTS);
		for (SafetyIOConfiguration.OutputFunction eachFunction : SafetyIOConfiguration.OutputFunction.valuesToPersist()) {
			SafetyIOConfiguration.IOPair eachValue = ioConfiguration.getOutput(eachFunction);
			outputsSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
			outputsSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
		}
	}

	@Override
	public void copyControllerRepresentationTo(SafetySetupComponent component, Options options) {
		SafetyIOConfiguration ioConfiguration = (SafetyIOConfiguration) component;

		// Inputs and outputs share this one section. If an input and an output used the same
		// property name, the output's value would remain, since outputs are written last.
		OptionsSection safetyIOSection = options.getSection("SafetyIOConfiguration");
		for (SafetyIOConfiguration.InputFunction eachFunction : SafetyIOConfiguration.InputFunction.valuesToPersist()) {
			// Unsupported inputs get no entries written to this section.
			if (eachFunction.isSupported(getChecksumVersion())) {
				SafetyIOConfiguration.IOPair eachValue = ioConfiguration.getInput(eachFunction);
				safetyIOSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
				safetyIOSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
			}
		}

		for (SafetyIOConfiguration.OutputFunction eachFunction : SafetyIOConfiguration.OutputFunction.valuesToPersist()) {
			SafetyIOConfiguration.IOPair eachValue = ioConfiguration.getOutput(eachFunction);
			safetyIOSection.setInteger(eachFunction.getPropertyForA(), eachValue.getA());
			safetyIOSection.setInteger(eachFunction.getPropertyForB(), eachValue.getB());
		}
	}

	/**
	 * Returns the checksum version of the safety setup the lookup service currently holds; it is
	 * called once per input function while the controller form is written.
	 */
	public ChecksumVersion getChecksumVersion() {
		return lookupService.getSafetyComponent(VersionComponent.class).getChecksumVersion();
	}

}
