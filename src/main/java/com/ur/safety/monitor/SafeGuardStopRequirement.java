/*
 * Lets a program be played only when the safety masterboard is in normal or reduced mode, or is
 * safeguard-stopped with safeguard stop reset inputs assigned.
 */
package com.ur.safety.monitor;

import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.monitor.model.SafetyMasterboard;
import com.ur.view.program.PlayProgramRequirement;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafeGuardStopRequirement implements PlayProgramRequirement {

    private SafetySettingsLookupService lookupService;
    private final Provider<SafetyMasterboard> masterBoardProvider;

    @Inject
    SafeGuardStopRequirement(SafetySettingsLookupService lookupService,
                             @Source(SafetyMasterboard.class) Recipe<SafetyMasterboard> masterBoardRecipe) {
        this.lookupService = lookupService;
        // Keeps a provider of the latest masterboard value, so each check reads the current state.
        this.masterBoardProvider = masterBoardRecipe.lastProvider();
    }

    @Override
    public boolean check() {
        SafetyMasterboard state = masterBoardProvider.get();
        SafetyIOConfiguration safetyIO = lookupService.getSafetyComponent(SafetyIOConfiguration.class);
        boolean normalOrReducedSafety = state.isNormalOrReducedMode();
        boolean safeguardStopped = state.isSafeguardStopped();
        boolean resetConfigured = safetyIO.getSafeguardStopResetInputs().isAssigned();

        // E.g. safeguard stopped with no reset inputs assigned gives false; the same stop with
        // inputs assigned gives true.
        return(normalOrReducedSafety || (safeguardStopped && resetConfigured));
    }
}
