/*
 * Groups the checkbox contributions for a hardware setup screen. Template forwards
 * save-and-restart and resync calls to each entry in list order, and subclasses choose the
 * entries.
 */
package com.ur.safety.hardware;

import java.util.Collections;
import java.util.List;

public interface HardwareSetupCheckboxesContribution {

    List<CheckboxContribution> getCheckBoxes();

    void onSaveAndRestart();

    void setCheckboxSelectionToConfigurationValue();

    class Template implements HardwareSetupCheckboxesContribution{

        /**
         * Empty by default, so a subclass that never assigns it makes every call a no-op. The G3
         * and G5 subclasses replace it in their constructors.
         */
        protected List<CheckboxContribution> checkBoxes = Collections.emptyList();

        @Override
        public List<CheckboxContribution> getCheckBoxes() {
            return checkBoxes;
        }

        @Override
        public void onSaveAndRestart() {
            checkBoxes.forEach(CheckboxContribution::onSaveAndRestart);
        }

        @Override
        public void setCheckboxSelectionToConfigurationValue() {
            checkBoxes.forEach(CheckboxContribution::setCheckboxSelectionToConfigurationValue);
        }
    }
}
