// Stand-in for the host program's Pin.
package com.ur.view.io.pin;

/** An I/O pin carrying values of type T. */
public class Pin<T> {

    private final String defaultName;

    public Pin(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getDefaultName() {
        return defaultName;
    }
}
