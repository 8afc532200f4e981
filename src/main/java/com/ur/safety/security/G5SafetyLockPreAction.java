/*
 * Lock pre-action that, each time the safety lock is engaged, has the settings caretaker apply or
 * revert pending changes to the controller; unlocking keeps the template's no-op.
 */
package com.ur.safety.security;

import com.ur.safety.SafetySettingsLookupService;

import javax.inject.Inject;

public class G5SafetyLockPreAction extends SafetyLockPreAction.Template {

    private SafetySettingsLookupService lookupService;

    @Inject
    public G5SafetyLockPreAction(final SafetySettingsLookupService lookupService) {
        this.lookupService = lookupService;
    }

    @Override
    public void onLock() {
        lookupService.getCaretaker().applyOrRevertChangesToController();
    }

}
