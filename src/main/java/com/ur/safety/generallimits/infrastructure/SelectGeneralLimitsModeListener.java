/*
 * Applies the general limits preset chosen on a slider to the current safety setup. On each change
 * event the source slider is stored and its value is mapped to a mode through
 * G3GeneralLimitsPanel.SLIDER_POSITION. That mode's preset is then applied to a setup fetched
 * fresh from the lookup service.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Event listener called each time a value is changed by the general limits screen tick values
 */
class SelectGeneralLimitsModeListener implements ChangeListener {
    private final SafetySettingsLookupService provider;
    private JSlider slider;

    public SelectGeneralLimitsModeListener(SafetySettingsLookupService provider) {
        this.provider = provider;
    }

    public SelectGeneralLimitsModeListener(JSlider slider, SafetySettingsLookupService provider) {
        this(provider);
        this.slider = slider;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The event's source replaces any slider given to the constructor, so the value read is
        // always that of the slider that fired.
        slider = ((JSlider) e.getSource());
        applySafetySetup();
    }

    private void applySafetySetup() {
        applyChangesTo(provider.getSafetySetup());
    }

    private void applyChangesTo(SafetySetup setup) {
        final GeneralLimitsModeSelection.GeneralLimitsMode mode = G3GeneralLimitsPanel.SLIDER_POSITION.getKey(slider.getValue());
        mode.applyPreset(setup);
    }

}
