/*
 * Callback whose reset runs each time a safety setup is loaded.
 */
package com.ur.safety.impl;

public interface ReloadOnSafetyLoaded {

    void reset();

}
