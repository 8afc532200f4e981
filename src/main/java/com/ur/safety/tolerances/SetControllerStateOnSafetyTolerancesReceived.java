/*
 * Registers itself with the event manager as a strong SafetyChangeListener in its constructor.
 * Each time safety tolerances are received, it calls setControllerState on the current
 * installation and does not read the tolerance values.
 */
package com.ur.safety.tolerances;

import com.ur.safety.SafetyChangeListener;
import com.ur.util.event.EventManager;

import gui.installation.RobotInstallationLookupService;

import javax.inject.Inject;

/**
 * Updates the controller state of the installation when new safety tolerances are received.
 */
public class SetControllerStateOnSafetyTolerancesReceived extends SafetyChangeListener.Template {
    private final RobotInstallationLookupService lookupService;

    @Inject
    public SetControllerStateOnSafetyTolerancesReceived(EventManager event,
            RobotInstallationLookupService lookupService) {
        this.lookupService = lookupService;
        event.addStrongListener(SafetyChangeListener.class, this);
    }

    @Override
    public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
        lookupService.getInstallation().setControllerState();
    }
}
