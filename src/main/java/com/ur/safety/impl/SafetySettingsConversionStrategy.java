/*
 * Persists a SafetySetup as an Options value and restores it. marshal copies the setup into a
 * fresh Options, adds a checksum section holding the checksum computed by the lookup service and
 * the setup's checksum version, then writes it; unmarshal takes a setup from the injected provider
 * and fills it from the stored Options. The alias SafetySettings names SafetySetup.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.VersionComponent;
import com.ur.view.polyscope.persistence.ConversionStrategyTemplate;
import com.ur.view.polyscope.persistence.PersistReader;
import com.ur.view.polyscope.persistence.PersistWriter;
import com.ur.view.polyscope.persistence.installation.InstallationComponentConversionStrategy;

import gui.program.Options;
import gui.program.PrimitiveDictionary;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Conversion strategy for safety settings.
 */
public class SafetySettingsConversionStrategy extends ConversionStrategyTemplate<SafetySetup>
        implements InstallationComponentConversionStrategy<SafetySetup> {
    public static final String SAFETY_SETTINGS = "SafetySettings";

    private final SafetySettingsLookupService lookupService;
    private final Provider<SafetySetup> safetySetupProvider;

    @Inject
    public SafetySettingsConversionStrategy(
        final SafetySettingsLookupService lookupService,
        final Provider<SafetySetup> safetySetupProvider) {
        super(SafetySetup.class);
        this.lookupService = lookupService;
        this.safetySetupProvider = safetySetupProvider;
    }

    @Override
    public void marshal(SafetySetup safetySetup, PersistWriter writer) {
        Options options = new Options();
        safetySetup.copyTo(options);
        // The checksum entries are set after copyTo, so they hold the values computed here
        // whatever copyTo put in that section.
        PrimitiveDictionary safetyChecksum = options.getSection(SafetySetup.SAFETY_CHECKSUM_SECTION);
        safetyChecksum.setString(SafetySetup.SAFETY_CRC_KEY, lookupService.generateChecksum(safetySetup));
        safetyChecksum.setString(SafetySetup.SAFETY_CRC_VERSION_KEY, safetySetup.getComponent(VersionComponent.class).getChecksumVersion().toString());
        writer.addValue(options);
    }

    @Override
    public SafetySetup unmarshal(PersistReader reader) {
        // The result starts as whatever the provider supplies and is then filled from the reader's
        // Options value.
        final SafetySetup result = safetySetupProvider.get();
        result.readFrom(reader.getOptionsValue());
        return result;
    }

    @Override
    public Map<String, Class<? extends SafetySetup>> getClassAliases(boolean forMarshalling) {
        // The same single alias is returned whether or not forMarshalling is set, as a new map on
        // each call.
        return new HashMap<String, Class<? extends SafetySetup>>() {{
            put(SAFETY_SETTINGS, SafetySetup.class);
        }};
    }

}
