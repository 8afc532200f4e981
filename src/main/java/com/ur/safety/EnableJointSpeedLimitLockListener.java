/*
 * Lock listener for per-joint speed-limit controls, with the same registration and lock handling
 * as the position-limit listener. On unlock every plain component is enabled, and reduced-mode
 * ones are enabled too when reduced mode is defined. The joint type stored with each component is
 * never consulted.
 */
package com.ur.safety;

import com.ur.monitor.model.JointType;
import com.ur.safety.security.SafetyLock;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EnableJointSpeedLimitLockListener implements SafetyLock.SafetyLockListener {

    protected final SafetyLock lock;
    protected Map<JComponent, JointType> components = new HashMap<JComponent, JointType>();
    protected Map<JComponent, JointType> reducedModeComponents = new HashMap<JComponent, JointType>();
    protected SafetySettingsLookupService provider;

    public EnableJointSpeedLimitLockListener(SafetyLock lock, SafetySettingsLookupService provider) {
        this.lock = lock;
        this.provider = provider;
    }

    @Override
    public void doUnlock() {
        SafetySetup safetySetup = provider.getSafetySetup();
        // Without a safety setup, unlock does nothing, leaving the components disabled.
        if (safetySetup != null) {
            for (Map.Entry<JComponent, JointType> each : components.entrySet()) {
                setEnabled(safetySetup, each);
            }
            if (safetySetup.isReducedModeDefined()) {
                for(Map.Entry<JComponent, JointType> each : reducedModeComponents.entrySet()) {
                    setEnabled(safetySetup, each);
                }
            }
        }
    }

    @Override
    public void doLock() {
        for (Map.Entry<JComponent, JointType> each : components.entrySet()) {
            each.getKey().setEnabled(false);
        }
        for (Map.Entry<JComponent, JointType> each : reducedModeComponents.entrySet()) {
            each.getKey().setEnabled(false);
        }
    }

    public void addComponent(JComponent component, JointType jointType) {
        component.setEnabled(!this.lock.isLocked());
        components.put(component, jointType);
    }

    /**
     * The map is keyed by component, so a repeated add replaces the stored joint.
     */
    public void addReducedModeComponent(JComponent component, JointType jointType) {
        reducedModeComponents.put(component, jointType);
    }

    /**
     * Enables unconditionally; neither the setup nor the entry's joint is read.
     */
    private void setEnabled(SafetySetup safetySetup, Map.Entry<JComponent, JointType> each) {
        each.getKey().setEnabled(true);
    }

}
