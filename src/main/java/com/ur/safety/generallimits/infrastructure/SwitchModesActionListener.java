/*
 * Toggles a card-layout settings panel between a basic and an advanced view each time its button
 * is pressed, then relabels the button and its help entry to offer the other view. Before each
 * switch it reads the current safety setup. Leaving the advanced view while the limits are
 * customized needs the user's confirmation through the notification facade, and confirming also
 * resets the setup to the default preset. Otherwise the limits slider is moved to match the
 * setup's current mode. The basic/advanced flag is flipped together with each next() call, so it
 * stays in step with the visible card only while every switch goes through this listener.
 */
package com.ur.safety.generallimits.infrastructure;

import static com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode.CUSTOMIZED_MODE;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.view.help.HelpLoader;

import gui.tools.LanguagePack;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;

class SwitchModesActionListener implements ActionListener {
    /**
     * Starts true, so the first press moves toward the advanced view and the button first reads as
     * the advanced label.
     */
    private boolean isShowingBasicMode = true;
    private final JPanel panelSettingsMode;
    private final JButton modeSelection;
    private final SafetySettingsLookupService lookupService;
    private final UserNotificationFacade notificationFacade;
    private final JSlider selectLimitsMode;

    SwitchModesActionListener(JButton modeSelection, JPanel panelSettingsMode, JSlider selectLimitsMode, UserNotificationFacade notificationFacade, SafetySettingsLookupService lookupService) {
        this.modeSelection = modeSelection;
        this.panelSettingsMode = panelSettingsMode;
        this.selectLimitsMode = selectLimitsMode;
        this.notificationFacade = notificationFacade;
        this.lookupService = lookupService;
    }

    boolean isInAdvancedMode() {
        return !isShowingBasicMode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the guard returns false (the user declined to discard customizations), nothing
        // changes: no card move, no flag flip, no relabel.
        if (ifAdvancedSettingsVisibleShouldWeSwitchToBasicMode()) {
            ((CardLayout) panelSettingsMode.getLayout()).next(panelSettingsMode);
            isShowingBasicMode = !isShowingBasicMode;
            if (isShowingBasicMode) {
                modeSelection.setText(LanguagePack.getTextResource().advancedSettings());
                HelpLoader.updatePairInHelpMap(modeSelection, modeSelection, "gui:installation_safety_general_limits_switching_to_advanced");
            } else {
                modeSelection.setText(LanguagePack.getTextResource().basicSettings());
                HelpLoader.updatePairInHelpMap(modeSelection, modeSelection, "gui:installation_safety_general_limits_switching_to_basic");
            }
        }
    }

    /**
     * Returns whether the view may switch, and also syncs the slider and possibly the setup as a
     * side effect. Switching from basic to advanced while customized hits neither branch and just
     * returns true.
     */
    private boolean ifAdvancedSettingsVisibleShouldWeSwitchToBasicMode() {
        final SafetySetup safetySetup = lookupService.getSafetySetup();
        boolean isCustomized = GeneralLimitsMode.getMode(safetySetup) == CUSTOMIZED_MODE;


        // We will show basic mode only if user confirmed to discard modifications
        if (!isShowingBasicMode && isCustomized) {
            boolean shouldRevertToDefault = notificationFacade.confirmUserCustomizedChangesWillBeLost();
            if (shouldRevertToDefault) {
                GeneralLimitsMode.DEFAULT_MODE.applyPreset(safetySetup);
                // The slider follows the preset, so after a reset it shows the default position
                // rather than the customized state.
                selectLimitsMode.setValue(G3GeneralLimitsPanel.SLIDER_POSITION.getValue(GeneralLimitsMode.DEFAULT_MODE));
            }
            return shouldRevertToDefault;
        }

        // We always want to switch to basic mode, if we are not in the customized mode
        if (!isCustomized) {
            // This runs on any switch out of a non-customized mode, in either direction, so the
            // slider always reflects the setup's actual mode.
            selectLimitsMode.setValue(G3GeneralLimitsPanel.SLIDER_POSITION.getValue(GeneralLimitsMode.getMode(safetySetup)));
        }

        return true;
    }

    /**
     * true means the user accepts losing customized changes, which triggers the default preset.
     */
    interface UserNotificationFacade {
        boolean confirmUserCustomizedChangesWillBeLost();
    }
}
