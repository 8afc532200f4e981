/*
 * One hardware-setup checkbox: its widget, a save hook, and a resync from the configuration.
 */
package com.ur.safety.hardware;

import javax.swing.JCheckBox;

public interface CheckboxContribution {

    JCheckBox getCheckBox();

    void onSaveAndRestart();

    void setCheckboxSelectionToConfigurationValue();
}
