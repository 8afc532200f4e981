/*
 * On each installation save, computes a checksum of the installation's safety setup and stores it
 * in that setup's VersionComponent, where getLoadedCRCValue later returns it. Only
 * installationSaved is overridden; the Template base supplies the other callbacks.
 */
package com.ur.safety.checksum;

import com.ur.polyscope.viewfacade.installation.InstallationStateListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;

import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;

import javax.inject.Inject;

/**
 * Record the checksum value that was present in the installation at the time we saved the install.
 */
public class InstallationSavedChecksumHandler extends InstallationStateListener.Template {

    private SafetySettingsLookupService safetySettingsLookupService;

    private RobotInstallationLookupService robotInstallationLookupService;

    @Inject
    public InstallationSavedChecksumHandler(SafetySettingsLookupService safetySettingsLookupService, RobotInstallationLookupService robotInstallationLookupService) {
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.robotInstallationLookupService = robotInstallationLookupService;
    }

    @Override
    public void installationSaved() {
        RobotInstallation installation = robotInstallationLookupService.getInstallation();
        SafetySetup safetySetup = installation.getComponent(SafetySetup.class);

        // Overwrites any previously loaded CRC value with the value for the setup as it is being
        // saved.
        safetySetup.getComponent(VersionComponent.class).setCRCValue(
            safetySettingsLookupService.generateChecksum(safetySetup));
    }

}
