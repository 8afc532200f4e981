// Stand-in for the host program's IOService.
package com.ur.view.io;

import com.ur.view.io.pin.ConfigurableIOPin;

import javax.inject.Singleton;

/** The controller box's eight configurable digital inputs and eight configurable digital outputs. */
@Singleton
public class IOService {

    private static final int CONFIGURABLE_PINS = 8;

    private final ConfigurableIOPin[] inputs = new ConfigurableIOPin[CONFIGURABLE_PINS];
    private final ConfigurableIOPin[] outputs = new ConfigurableIOPin[CONFIGURABLE_PINS];

    public IOService() {
        for (int i = 0; i < CONFIGURABLE_PINS; i++) {
            inputs[i] = new ConfigurableIOPin(true, i);
            outputs[i] = new ConfigurableIOPin(false, i);
        }
    }

    public ConfigurableIOPin[] getConfigurableDigitalInputPins() {
        return inputs.clone();
    }

    public ConfigurableIOPin[] getConfigurableDigitalOutputPins() {
        return outputs.clone();
    }
}
