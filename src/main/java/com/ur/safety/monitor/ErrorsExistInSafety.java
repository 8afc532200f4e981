/*
 * Decides whether leaving the safety card is blocked while the safety form reports an error.
 * Returning true vetoes the change. When earlier settings can be restored, the user chooses
 * between staying to fix the errors and reverting. Otherwise the user is only told and kept on the
 * card.
 */
package com.ur.safety.monitor;

import com.ur.safety.SafetySettingsCaretaker;
import com.ur.swing.CardPanel;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.ErrorMessage;

import gui.tools.Errorable;
import gui.tools.LanguagePack;
import gui.tools.LegacyConfirmationMessage;
import gui.tools.URDialogCreator;

/*
 * Inform the user that the safety setup have errors in it
 * and in the case where there are safety settings to revert to,
 * ask user if these settings should be applied
 */
public class ErrorsExistInSafety implements CardPanel.Veto {

    private Errorable safetyForm;
    private SafetySettingsCaretaker revertSafetySettings;

    public ErrorsExistInSafety(Errorable safetyForm, SafetySettingsCaretaker revertSafetySettings) {
        this.safetyForm = safetyForm;
        this.revertSafetySettings = revertSafetySettings;
    }

    @Override
    public boolean isVetoed() {

        if (safetyForm.getStatus() == Errorable.Status.Error) {

            // With settings to revert to, OK keeps the user here to resolve the errors; any other
            // answer restores the controller's settings and lets the change through.
            if (revertSafetySettings.canRevert()) {
                if (
                        askUserToResolveErrors() == DialogReturnValue.OK) {
                    return true;
                }
                revertSafetySettings.revertToControllerState();
            } else {
                // There is nothing to revert to, so the only way forward is fixing the errors.
                informUserToResolveErrors();
                return true;
            }
        }
        return false;
    }

    void informUserToResolveErrors() {
        ErrorMessage message = LanguagePack.getErrorMessages().errorInSafetySetup();
        URDialogCreator.showErrorDialog(message);
    }

    DialogReturnValue askUserToResolveErrors() {
        LegacyConfirmationMessage message = LanguagePack.getConfirmationMessages().confirmResolveSafetyErrors();
        return URDialogCreator.confirmMessageDialog(message);
    }
}
