/*
 * Reads and writes the misc safety configuration, which holds the teach pendant and Euromap 67
 * flags, to an options store, and adapts it for G5. Reading starts from a default component and
 * then overwrites each flag from the section's integer, where any nonzero value means true and a
 * missing key falls back to the configuration's default. copyToOptions and
 * copyControllerRepresentationTo write the same two keys as 1 or 0. Converting to G5 clears
 * Euromap 67, and getAffectedG3SafetyItems reports that setting as unsupported while it is on.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.installation.SafetySetupConverter;
import com.ur.safety.misc.core.SafetyMiscConfiguration;

import gui.program.Options;
import gui.program.OptionsSection;

import java.util.Collections;
import java.util.List;

public final class SafetyMiscContribution implements
        SafetySetupContribution<SafetyMiscConfiguration>,
        SafetySetupConverter<SafetyMiscConfiguration> {

    private static final String MISC_SECTION_NAME = "MiscConfiguration";
    private static final String USE_TEACH_PENDANT_STR = "teach_pendant";
    private static final String USE_EUROMAP67_STR = "euromap67";

    @Override
    public void convertToG5(SafetyMiscConfiguration misc) {
        // Cleared unconditionally, whatever its current value.
        misc.setUseEuromap67(false);
    }

    @Override
    public List<String> getAffectedG3SafetyItems(SafetyMiscConfiguration misc, SafetyTextResource textResource) {
        // Yields exactly one message when Euromap 67 is on, otherwise an empty list.
        if (misc.getUseEuromap67()) {
            return Collections.singletonList(textResource.euromap67NotSupported());
        }
        return Collections.emptyList();
    }

    @Override
    public Class<SafetyMiscConfiguration> getComponentType() {
        return SafetyMiscConfiguration.class;
    }

    @Override
    public SafetyMiscConfiguration createDefaultComponent() {
        return new SafetyMiscConfiguration();
    }

    @Override
    public SafetyMiscConfiguration readFromOptions(ChecksumVersion version, Options options) {
        final SafetyMiscConfiguration component = createDefaultComponent();
        setToOptionsValues(component, options);
        return component;
    }

    @Override
    public void copyToOptions(SafetyMiscConfiguration component, Options options) {
        setOptionValues(component, options);
    }

    @Override
    public void copyControllerRepresentationTo(SafetyMiscConfiguration component, Options options) {
        setOptionValues(component, options);
    }

    private void setToOptionsValues(SafetyMiscConfiguration component, Options options) {
        OptionsSection section = getMiscOptionsSection(options);

        // Any nonzero value counts as true: a stored 2 gives true and 0 gives false, and writing
        // back then stores 1 or 0.
        component.setUseTeachPendant(section.getInteger(USE_TEACH_PENDANT_STR, SafetyMiscConfiguration.USE_TEACH_PENDANT_DEFAULT) != 0);
        component.setUseEuromap67(section.getInteger(USE_EUROMAP67_STR, SafetyMiscConfiguration.USE_EUROMAP67_DEFAULT) != 0);
    }

    private void setOptionValues(SafetyMiscConfiguration component, Options options) {
        OptionsSection section = getMiscOptionsSection(options);

        section.setInteger(USE_TEACH_PENDANT_STR, convertBooleanToInt(component.getUseTeachPendant()));
        section.setInteger(USE_EUROMAP67_STR, convertBooleanToInt(component.getUseEuromap67()));
    }

    // Falls back to the older bracketed section name when the plain one is missing.
    private OptionsSection getMiscOptionsSection(Options options) {
        // The plain name wins whenever it exists, and it is also what gets requested when neither
        // name is present.
        if (!options.hasSection(MISC_SECTION_NAME)) {
            String oldSectionName = "[" + MISC_SECTION_NAME + "]";
            if (options.hasSection(oldSectionName)) {
                return options.getSection(oldSectionName);
            }
        }
        return options.getSection(MISC_SECTION_NAME);
    }

    private int convertBooleanToInt(boolean valueToConvert) {
        return valueToConvert ? 1 : 0;
    }

}
