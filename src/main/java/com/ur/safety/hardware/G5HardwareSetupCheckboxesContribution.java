/*
 * Supplies the G5 hardware setup with only the teach pendant checkbox. There is no Euromap 67
 * entry, and SafetyMiscContribution.convertToG5 clears that flag.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;

import java.util.Arrays;

import javax.inject.Inject;

public class G5HardwareSetupCheckboxesContribution extends HardwareSetupCheckboxesContribution.Template {

    @Inject
    public G5HardwareSetupCheckboxesContribution(SafetySettingsLookupService provider) {
        CheckboxContribution teachPendantContribution = new TeachPendantCheckboxContribution(provider);

        checkBoxes = Arrays.asList(
                teachPendantContribution
        );
    }
}
