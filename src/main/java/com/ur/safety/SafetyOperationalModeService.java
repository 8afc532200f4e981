package com.ur.safety;

import com.ur.safety.threepositionenablement.SafetyOperationalMode;

import java.util.EventListener;

/**
 * Service for reading and changing the Safety Operational Mode.
 */
public interface SafetyOperationalModeService {

    /**
     * Checks if the Safety Operational Mode was changed by a user action in Polyscope
     *
     * @return true if the mode was applied by a user action
     */
    boolean isUIDriven();

    /**
     * Checks if the Safety Operational Mode was changed by external input signals
     *
     * @return true if the mode was applied by external IO action
     */
    boolean isIODriven();


    /**
     * Gets the current value of Operational Mode
     *
     * @return the value of Operational Mode
     */
    SafetyOperationalMode getSafetyOperationalMode();


    /**
     * Sets the new value of Safety Operational Mode
     *
     * @param newOperationalMode configured for three position enablement safety mode
     */
    void setSafetyOperationalMode(SafetyOperationalMode newOperationalMode);


    /**
     * Listens to changes from the published event
     */
    interface OperationalModeListener extends EventListener {
        /**
         * Receives both old and new modes so listeners can react to specific transitions.
         */
        void modeChanged(SafetyOperationalMode oldMode, SafetyOperationalMode newMode);
    }
}
