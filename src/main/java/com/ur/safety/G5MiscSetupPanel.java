/*
 * Builds the misc hardware safety panel as a single form card: a label with a warning icon and the
 * description, then one row per contribution checkbox. This panel has no apply-and-restart button,
 * so only the checkboxes are bound to the safety lock. The view context must be stored before
 * initComponents runs, because the form builder comes from it.
 */
package com.ur.safety;

import com.ur.resources.ImageResource;
import com.ur.safety.hardware.CheckboxContribution;
import com.ur.safety.hardware.HardwareSetupCheckboxesContribution;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.FormBuilder;
import com.ur.view.gui.ViewContext;

import gui.installation.RobotInstallationLookupService;
import gui.tools.LanguagePack;

import javax.inject.Inject;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class G5MiscSetupPanel extends MiscSetupPanel {

    private ViewContext viewContext;

    @Inject
    public G5MiscSetupPanel(HardwareSetupCheckboxesContribution checkboxesContribution,
                            SafetyLock lock,
                            SafetySettingsLookupService provider,
                            RobotInstallationLookupService lookupService,
                            ViewContext viewContext
    ) {
        super(checkboxesContribution, provider, lookupService);
        // Assigned before initComponents, which reads it to create the form builder.
        this.viewContext = viewContext;
        initComponents();

        bindEnablementToSafetyLock(lock, provider);
    }

    void initComponents() {

        FormBuilder formBuilder = viewContext.createFormBuilder().label(
                ImageResource.formWarning(),
                LanguagePack.getTextResource().teachPendantAndEuromap67Description()).end().end();
        for (CheckboxContribution contribution : checkboxesContribution.getCheckBoxes()) {
            formBuilder.component(contribution.getCheckBox()).end();
        }
        JPanel hardwarePanel = formBuilder.getCardPanel(LanguagePack.getTextResource().teachPendantAndEuromap67Label());

        // A LINE_AXIS box lays the card out horizontally, and left alignment keeps this panel at
        // the left edge of a containing box.
        this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        this.setAlignmentX(LEFT_ALIGNMENT);
        this.add(hardwarePanel);
    }

    /**
     * Each checkbox starts enabled only while the lock is open, then follows lock and unlock
     * events.
     */
    void bindEnablementToSafetyLock(SafetyLock lock, SafetySettingsLookupService provider) {
        EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, provider);

        for (CheckboxContribution contribution : checkboxesContribution.getCheckBoxes()) {
            safetyLockListener.addComponent(contribution.getCheckBox());
        }

        lock.addSafetyLockListener(safetyLockListener);
    }
}
