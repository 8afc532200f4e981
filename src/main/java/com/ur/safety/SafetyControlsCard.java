/*
 * A right-aligned panel holding one "apply settings" button that asks the caretaker to apply the
 * edited safety settings to the controller, giving the OrCancel choice. The button is enabled only
 * while the form status is not Error and the safety lock is unlocked. This rule is checked once
 * after the button is built. It is checked again whenever the lock locks or unlocks, or the form
 * status changes. Listeners hold the card through inner classes.
 */
package com.ur.safety;

import com.ur.safety.security.SafetyLock;
import com.ur.view.help.HelpLoader;

import gui.tools.Errorable;
import gui.tools.LanguagePack;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings({"unused"})
public class SafetyControlsCard extends JPanel {

    public static final String APPLY_SETTINGS = "applySettings."+SafetyControlsCard.class.getSimpleName();

    private SafetyLock lock;
    private SafetySettingsLookupService lookupService;
    private Errorable errorable;

    private JButton applySafetySettingsButton;

    public SafetyControlsCard(SafetyLock lock, SafetySettingsLookupService lookupService, Errorable errorable) {
        this.lock = lock;
        this.lookupService = lookupService;
        this.errorable = errorable;

        initComponents();
        // Must follow initComponents, since the button must exist; it replaces the unconditional
        // true set there.
        updateEnabledStateForApplySettings();

        lock.addSafetyLockListener(new UpdateButtonWithLockState());
        errorable.addStatusListener(new UpdateButtonWithErrorState());
    }

    private void updateEnabledStateForApplySettings() {
        // A Warning status still leaves the button enabled; only Error or a locked safety lock
        // disables it.
        applySafetySettingsButton.setEnabled(!(errorable.getStatus() == Errorable.Status.Error) && !lock.isLocked());
    }

    private void initComponents() {
        applySafetySettingsButton = new JButton();
        applySafetySettingsButton.setText(LanguagePack.getTextResource().applySettings());
        // The component name gives the button a fixed, class-qualified identifier distinct from
        // its translated text.
        applySafetySettingsButton.setName(SafetyControlsCard.APPLY_SETTINGS);
        applySafetySettingsButton.addActionListener(new ApplySafetySettingsToController());
        applySafetySettingsButton.setEnabled(true);

        this.setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.add(applySafetySettingsButton);
        HelpLoader.assignHelpId(applySafetySettingsButton, "gui:installation_safety_apply");
    }

    private final class UpdateButtonWithErrorState implements Errorable.StatusListener {

        @Override
        public void statusChanged(Errorable.Status status) {
            updateEnabledStateForApplySettings();
        }

    }

    private final class UpdateButtonWithLockState implements SafetyLock.SafetyLockListener {

        @Override
        public void doUnlock() {
            updateEnabledStateForApplySettings();
        }

        @Override
        public void doLock() {
            updateEnabledStateForApplySettings();
        }
    }

    private final class ApplySafetySettingsToController implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // OrCancel selects the variant where the user can confirm or cancel applying.
            lookupService.getCaretaker().applyChangesToController(SafetySettingsCaretaker.AskUserToApply.OrCancel);
        }
    }

}
