/*
 * Lock listener for per-joint position-limit controls, where each component is registered with the
 * joint it edits. Locking disables all of them. Unlocking enables a component only if the safety
 * limits component reports position limits for its joint, and reduced-mode entries are considered
 * only when reduced mode is defined.
 */
package com.ur.safety;

import com.ur.monitor.model.JointType;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

public class EnableJointPositionLimitLockListener implements SafetyLock.SafetyLockListener {

    protected final SafetyLock lock;
    protected Map<JComponent, JointType> components = new HashMap<JComponent, JointType>();
    protected Map<JComponent, JointType> reducedModeComponents = new HashMap<JComponent, JointType>();
    protected SafetySettingsLookupService provider;

    public EnableJointPositionLimitLockListener(SafetyLock lock, SafetySettingsLookupService provider) {
        this.lock = lock;
        this.provider = provider;
    }

    @Override
    public void doUnlock() {
        SafetySetup safetySetup = provider.getSafetySetup();
        // With no safety setup, unlock changes nothing, so the components stay disabled from the
        // last lock.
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
        // The initial state reflects only the lock, not whether the joint has position limits.
        component.setEnabled(!this.lock.isLocked());
        components.put(component, jointType);
    }

    public void addReducedModeComponent(JComponent component, JointType jointType) {
        // The map is keyed by component, so adding the same component twice keeps only the latest
        // joint.
        reducedModeComponents.put(component, jointType);
    }

    /**
     * Sets enablement to the value of getWithPositionLimits for the entry's joint. For example, a
     * joint for which it returns false stays disabled even while the lock is open.
     */
    private void setEnabled(SafetySetup safetySetup, Map.Entry<JComponent, JointType> each) {
        if (safetySetup.getComponent(SafetyLimitsComponent.class).getWithPositionLimits(each.getValue())) {
            each.getKey().setEnabled(true);
        } else {
            each.getKey().setEnabled(false);
        }
    }

}
