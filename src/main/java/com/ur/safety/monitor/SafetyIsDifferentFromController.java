package com.ur.safety.monitor;

import com.ur.safety.SafetySettingsCaretaker;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.swing.CardPanel;
import com.ur.swing.dialog.DialogReturnValue;

import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

/*
 * Informs the user that the safety settings in GUI and controller differ and
 * if user wants to apply, apply the safety settings to the controller.
 * Otherwise, if user wants to discard, discard the settings, and revert back
 * to the settings in the controller.
 */
public class SafetyIsDifferentFromController implements CardPanel.Veto {

    private SafetySettingsLookupService safetyProvider;

    public SafetyIsDifferentFromController(SafetySettingsLookupService safetyProvider) {
        this.safetyProvider = safetyProvider;
    }

    @Override
    public boolean isVetoed() {
        // With nothing to revert to there is nothing to compare, so leaving is never vetoed.
        if (! safetyProvider.getCaretaker().canRevert())
            return false;

        if (safetyProvider.getCaretaker().hasSafetySetupBeenAltered()) {
            // OK applies the changes without a second confirmation and vetoes leaving while they
            // are applied. Any other answer discards the edits by reverting and lets the user
            // leave.
            if (askUserToApplyChangesToController() == DialogReturnValue.OK) {
                safetyProvider.getCaretaker().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.NoConfirmation);
                return true;
            }
            safetyProvider.getCaretaker().revertToControllerState();
        }
        return false;
    }

    DialogReturnValue askUserToApplyChangesToController() {

        return URDialogCreator.confirmMessageDialog(LanguagePack.getConfirmationMessages().confirmApplySafetySettingsOrRevert());

    }

}
