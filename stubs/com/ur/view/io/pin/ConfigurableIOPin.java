// Stand-in for the host program's ConfigurableIOPin.
package com.ur.view.io.pin;

/** A configurable digital input or output; pin numbers count from 0, and -1 means no pin. */
public class ConfigurableIOPin extends Pin<Boolean> {

    private final boolean input;
    private final int pin;

    public ConfigurableIOPin(boolean input, int pin) {
        super((input ? "config_in[" : "config_out[") + pin + "]");
        this.input = input;
        this.pin = pin;
    }

    public boolean isInput() {
        return input;
    }

    public int getPin() {
        return pin;
    }

    public boolean isUnassigned() {
        return pin < 0;
    }
}
