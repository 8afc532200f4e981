/*
 * Binds a checkbox to the Euromap 67 flag of the safety misc configuration. Clicking writes the
 * selection into the configuration component held at that moment. onSaveAndRestart then enables or
 * disables Euromap 67 support from the checkbox state. The resync method fetches the component
 * again from the lookup service before copying its flag into the checkbox, so later clicks edit
 * the current setup's component rather than the one captured at construction.
 */
package com.ur.safety.hardware;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.misc.core.SafetyMiscConfiguration;

import gui.tools.Euromap67Support;
import gui.tools.LanguagePack;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class EuromapCheckboxContribution implements CheckboxContribution {

    /**
     * Component name given to the checkbox so it can be looked up by name.
     */
    public static final String EUROMAP_67_CHECK = "euromap67Check.EuromapCheckboxContribution";

    private SafetyMiscConfiguration safetyMiscConfiguration;
    private final SafetySettingsLookupService provider;
    private JCheckBox euromap67CheckBox;

    @Inject
    public EuromapCheckboxContribution(SafetySettingsLookupService provider) {
        this.provider = provider;
        // initCheckbox does not apply this value, so the checkbox stays unselected until
        // setCheckboxSelectionToConfigurationValue is called.
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        initCheckbox();
    }

    @Override
    public JCheckBox getCheckBox() {
        return euromap67CheckBox;
    }

    @Override
    public void onSaveAndRestart() {
        // Reads the widget, not the configuration, so it acts on whatever is ticked at save time.
        if (euromap67CheckBox.isSelected()) {
            Euromap67Support.enableEuromap67();
        } else {
            Euromap67Support.disableEuromap67();
        }
    }

    @Override
    public void setCheckboxSelectionToConfigurationValue() {
        safetyMiscConfiguration = provider.getSafetySetup().getComponent(SafetyMiscConfiguration.class);
        euromap67CheckBox.setSelected(safetyMiscConfiguration.getUseEuromap67());
    }

    private void initCheckbox() {
        euromap67CheckBox = new JCheckBox();
        euromap67CheckBox.setName(EUROMAP_67_CHECK);
        euromap67CheckBox.setText(LanguagePack.getTextResource().Euromap67());
        euromap67CheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        euromap67CheckBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                euromap67CheckBoxActionPerformed();
            }
        });
    }

    private void euromap67CheckBoxActionPerformed() {
        boolean selected = euromap67CheckBox.isSelected();
        // Writes only on an actual change, leaving an already matching configuration untouched.
        if (selected != safetyMiscConfiguration.getUseEuromap67()) {
            safetyMiscConfiguration.setUseEuromap67(selected);
        }
    }
}
