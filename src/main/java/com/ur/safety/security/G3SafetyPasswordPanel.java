/*
 * Singleton password panel that inherits all locking behaviour and only supplies
 * safetyPasswordMustBeSet as the error text shown when Unlock is pressed while no safety password
 * is defined.
 */
package com.ur.safety.security;

import com.ur.polyscope.security.PasswordManager;

import gui.tools.LanguagePack;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class G3SafetyPasswordPanel extends SafetyPasswordPanel {

    @Inject
    public G3SafetyPasswordPanel(final PasswordManager passwordManager, final SafetyLock lock) {
        super(passwordManager, lock);
    }

    @Override
    protected String getPasswordNotDefinedMessage() {
        return LanguagePack.getTextResource().safetyPasswordMustBeSet();
    }
}
