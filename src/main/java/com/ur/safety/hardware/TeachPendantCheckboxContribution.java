/*
 * Binds a checkbox to the teach pendant flag of the safety misc configuration. Each click writes
 * the selection into the configuration component held at that moment.
 * setCheckboxSelectionToConfigurationValue fetches that component again from the lookup service
 * before copying its flag into the checkbox. Unlike the Euromap checkbox, onSaveAndRestart does
 * nothing here.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.misc.core.SafetyMiscConfiguration;

import gui.tools.LanguagePack;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class TeachPendantCheckboxContribution implements CheckboxContribution {

    public static final String TEACH_PENDANT_CHECK = "teachPendantCheck.TeachPendantCheckboxContribution";

    private SafetyMiscConfiguration safetyMiscConfiguration;
    private SafetySettingsLookupService provider;
    private JCheckBox teachPendantCheckBox;

    @Inject
    public TeachPendantCheckboxContribution(SafetySettingsLookupService provider) {
        this.provider=provider;
        // The checkbox is not selected from this value yet; it stays unselected until the resync
        // method runs.
        this.safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        initCheckbox();
    }

    @Override
    public JCheckBox getCheckBox() {
        return teachPendantCheckBox;
    }

    @Override
    public void onSaveAndRestart() {
        // Intentionally does nothing on save; the flag lives only in the configuration component.
        return;
    }

    @Override
    public void setCheckboxSelectionToConfigurationValue(){
        // Fetched again so that later clicks modify the setup currently held by the lookup
        // service.
        this.safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        teachPendantCheckBox.setSelected(safetyMiscConfiguration.getUseTeachPendant());
    }

    private void initCheckbox() {
        teachPendantCheckBox = new JCheckBox();
        teachPendantCheckBox.setName(TEACH_PENDANT_CHECK);
        teachPendantCheckBox.setText(LanguagePack.getTextResource().TeachPendant());
        teachPendantCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        teachPendantCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                teachPendantCheckBoxActionPerformed(evt);
            }
        });
    }

    private void teachPendantCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        boolean selected = teachPendantCheckBox.isSelected();
        // Writes only on a real change; isSelected is read again below, and at this point it
        // equals selected.
        if (selected != safetyMiscConfiguration.getUseTeachPendant()) {
            safetyMiscConfiguration.setUseTeachPendant(teachPendantCheckBox.isSelected());
        }
    }
}
