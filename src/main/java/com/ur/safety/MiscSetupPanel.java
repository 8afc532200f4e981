/*
 * Base panel for the misc hardware safety settings; its subclasses build their layouts from the
 * checkbox contribution field. Activation fetches the misc configuration from the current safety
 * setup, listens for its property changes and resyncs the checkboxes to it. Deactivation removes
 * that listener, so activate must run before deactivate. The save-and-restart action saves the
 * installation, notifies the contribution, applies the safety settings to the controller without a
 * confirmation prompt, and then restarts the GUI.
 */
package com.ur.safety;

import com.ur.safety.hardware.HardwareSetupCheckboxesContribution;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.view.help.HelpLoader;

import gui.installation.RobotInstallationLookupService;
import gui.main.ShutdownManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;

@SuppressWarnings("serial")
public class MiscSetupPanel extends ActivatablePanel {

    private final PropertyChangeListener listener = new PropertyChangeListenerImplementation();
    final HardwareSetupCheckboxesContribution checkboxesContribution;
    private final SafetySettingsLookupService provider;
    private final RobotInstallationLookupService lookupService;
    private SafetyMiscConfiguration safetyMiscConfiguration;

    @Inject
    public MiscSetupPanel(HardwareSetupCheckboxesContribution checkboxesContribution,
                          SafetySettingsLookupService provider,
                          RobotInstallationLookupService lookupService) {
        this.checkboxesContribution = checkboxesContribution;
        this.provider = provider;
        this.lookupService = lookupService;
        HelpLoader.assignHelpId(this, "gui:installation_safety_hardware");
    }

    @Override
    public void activate() {
        // The configuration is fetched again on every activation and kept so that deactivate can
        // unregister from the same object.
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        safetyMiscConfiguration.addPropertyChangeListener(listener);
        updatePanel();
    }

    @Override
    public void deactivate() {
        safetyMiscConfiguration.removePropertyChangeListener(listener);
    }

    private void updatePanel() {
        checkboxesContribution.setCheckboxSelectionToConfigurationValue();
    }

    void saveAndRestartActionPerformed(ActionEvent evt) {
        lookupService.getInstallation().save();
        checkboxesContribution.onSaveAndRestart();
        provider.getCaretaker().applyChangesToController(com.ur.safety.SafetySettingsCaretaker.AskUserToApply.NoConfirmation);
        ShutdownManager.restartGui();
    }

    /**
     * Any property change on the configuration resyncs all checkboxes, not only the one that
     * changed.
     */
    private final class PropertyChangeListenerImplementation implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updatePanel();
        }
    }
}
