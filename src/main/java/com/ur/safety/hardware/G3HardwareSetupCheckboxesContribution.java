/*
 * Supplies the G3 hardware setup with two checkboxes, teach pendant then Euromap 67, both bound to
 * the same lookup service, and lets Template forward calls to them in that order.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;

import java.util.Arrays;

import javax.inject.Inject;

public class G3HardwareSetupCheckboxesContribution extends HardwareSetupCheckboxesContribution.Template {

    @Inject
    public G3HardwareSetupCheckboxesContribution(SafetySettingsLookupService provider) {
        checkBoxes = Arrays.asList(
                new TeachPendantCheckboxContribution(provider),
                new EuromapCheckboxContribution(provider)
        );
    }
}
