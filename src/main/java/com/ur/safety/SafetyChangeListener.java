/*
 * Callback contract for safety setup lifecycle events: loaded, apply requested, updated on or
 * confirmed by the controller, mismatch with the controller, and compliance tolerances received.
 */
package com.ur.safety;

import com.ur.safety.tolerances.SafetyComplianceTolerances;

/**
 * Allows listening to changes of SafetySetup in Controller
 */
public interface SafetyChangeListener {

    /**
     * This event fires when a change on a loaded Safety Setup is requested to be applied.
     */
    void safetyRequestedToBeApplied(SafetySetup safetySetup);

    void safetyLoaded(SafetySetup safetySetup);

    void safetyOnControllerUpdated(SafetySetup safetySetup);

    void safetyMismatchWithController();

    void safetyOnControllerConfirmed(SafetySetup safetySetup);

    void safetyTolerancesReceived(SafetyComplianceTolerances safetyComplianceTolerances);

    /**
     * No-op adapter, so a listener overrides only the events it needs, as SafetyIconProvider does
     * for loaded and controller-updated.
     */
    class Template implements SafetyChangeListener {

        @Override
        public void safetyLoaded(SafetySetup safetySetup) {
        }

        @Override
        public void safetyRequestedToBeApplied(SafetySetup safetySetup) {
        }

        @Override
        public void safetyOnControllerUpdated(SafetySetup safetySetup) {
        }

        @Override
        public void safetyMismatchWithController() {
        }

        @Override
        public void safetyOnControllerConfirmed(SafetySetup safetySetup) {
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances safetyCompliance) {
        }

    }
}
