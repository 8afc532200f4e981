/*
 * Contract for moving safety settings between the edited setup and the controller: apply, revert,
 * write configuration, load from the controller, and report unsaved changes.
 */
package com.ur.safety;

public interface SafetySettingsCaretaker {

    /**
     * Chooses the user confirmation offered when applying: apply or cancel, apply or revert, or no
     * confirmation.
     */
    enum AskUserToApply {
        OrCancel,
        OrRevert,
        NoConfirmation
    }

    boolean canRevert();

    void revertToControllerState();

    boolean applyChangesToController(AskUserToApply choice);

    void applyOrRevertChangesToController();

    void writeSafetyAndTCPConf();

    void setSafetySetupFromController(SafetySetup newSafetySetup);

    void resetControllerWithSafetySetup(SafetySetup setup);

    boolean hasSafetySetupBeenAltered();

}
