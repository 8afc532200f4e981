/*
 * Calls the subclass's rebindFormValidation hook only when the safety setup's reduced-mode
 * definition changes between defined and undefined. The last known answer is kept in a field. The
 * constructor and initReducedModeCapable set it without calling the hook. Each relevant property
 * event queries the setup again and compares the answer with the stored one.
 */
package com.ur.safety;

import com.ur.lang.EqualsUtil;
import com.ur.safety.io.SafetyIOConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class RebindWhenReducedAndNonReducedModeAvailable implements PropertyChangeListener {

    /**
     * Last known result of isReducedModeDefined, used to detect a change in either direction.
     */
    private boolean currentlyReducedModeCapable;
    SafetySettingsLookupService safetySettingsLookupService;

    public RebindWhenReducedAndNonReducedModeAvailable(SafetySettingsLookupService safetySettingsLookupService) {
        this.safetySettingsLookupService = safetySettingsLookupService;
        currentlyReducedModeCapable = isReducedModeDefined();
    }

    private boolean isReducedModeDefined() {
        return safetySettingsLookupService.getSafetySetup().isReducedModeDefined();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Relevant events are any safety input-function property, or a "mode" change whose old or
        // new value is TRIGGER; && binds tighter than ||. The "mode" values are cast, so they must
        // be SafetyLimitMode.
        if (EqualsUtil.equalsOneOf(propertyName, SafetyIOConfiguration.InputFunction.getPropertyNames()) ||
                EqualsUtil.equals("mode", propertyName) &&
                        EqualsUtil.equalsOneOf(SafetyLimitMode.TRIGGER, new SafetyLimitMode[]{(SafetyLimitMode) evt.getNewValue(), (SafetyLimitMode) evt.getOldValue()}))
            updateWhenReducedModeHasChanged();
    }

    /**
     * Initializes the state for detecting change, but does not trigger any change activity
     */
    public void initReducedModeCapable() {
        currentlyReducedModeCapable = isReducedModeDefined();
    }

    private void updateWhenReducedModeHasChanged() {
        boolean isReducedModeDefined = isReducedModeDefined();
        if (currentlyReducedModeCapable != isReducedModeDefined) {
            rebindFormValidation();
            // Updated after the hook, so one flip triggers the hook once and repeated events with
            // the same answer do nothing.
            currentlyReducedModeCapable = isReducedModeDefined;
        }
    }

    /**
     * Called when a change from having reduced mode available to not having it or vice versa
     */
    protected abstract void rebindFormValidation();
}
