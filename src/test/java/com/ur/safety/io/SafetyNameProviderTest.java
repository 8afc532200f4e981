/*
 * Checks on G5 that the bound ConfigurableName labels a configurable pin from the safety I/O
 * setup, where a pin assigned reduced mode is named and gets the short label Reduced. Once a
 * controller setup is recorded through the caretaker, labels follow that setup, so a later local
 * change is not shown. A pin index of -1 gets an empty label.
 */
package com.ur.safety.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.view.io.pin.ConfigurableIOPin;
import com.ur.view.io.pin.ConfigurableName;

import gui.main.URGUI;

import java.nio.file.Files;

import org.junit.Test;

/** On G5: the host I/O tab asks the bound ConfigurableName for pin labels. */
public class SafetyNameProviderTest {

    @Test
    public void labelsAssignedPinsFromTheControllerSetupWhenThereIsOne() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", Files.createTempDirectory("safety").toString());
        Builder builder = URGUI.bindServices(null);
        SafetySettingsLookupService lookupService = builder.get(SafetySettingsLookupService.class);
        ConfigurableName names = builder.get(ConfigurableName.class);
        // Index 6 is the first pin of the pair (6, 7) assigned below.
        ConfigurableIOPin input = new ConfigurableIOPin(true, 6);
        SafetyIOConfiguration local = lookupService.getSafetyComponent(SafetyIOConfiguration.class);
        local.setInput(new SafetyIOConfiguration.IOPair(6, 7), SafetyIOConfiguration.InputFunction.REDUCED_MODE);
        assertTrue(names.isNamed(input));
        assertEquals("Reduced", names.getShortFunctionName(input));

        // Records the current setup, with pins 6 and 7 on reduced mode, as the controller's copy.
        lookupService.getCaretaker().setSafetySetupFromController(lookupService.getSafetySetup());
        local.setInput(new SafetyIOConfiguration.IOPair(6, 7), SafetyIOConfiguration.InputFunction.EMERGENCY_STOP);
        assertEquals("Reduced", names.getShortFunctionName(input));
        assertEquals("", names.getShortFunctionName(new ConfigurableIOPin(true, -1)));
    }
}
