/*
 * Enables and disables registered Swing components as a safety lock is released or engaged. Plain
 * components follow the lock directly. Reduced-mode components are enabled on unlock only when the
 * current safety setup defines reduced mode, and are always disabled on lock.
 */
package com.ur.safety;

import com.ur.safety.security.SafetyLock;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class EnableComponentSafetyLockListener implements SafetyLock.SafetyLockListener {

    private final SafetyLock lock;
    private List<JComponent> components = new ArrayList<JComponent>();
    private List<JComponent> reducedModeComponents = new ArrayList<JComponent>();
    private SafetySettingsLookupService provider;

    public EnableComponentSafetyLockListener(SafetyLock lock, SafetySettingsLookupService provider) {
        this.lock = lock;
        this.provider = provider;
    }

    @Override
    public void doUnlock() {
        for (JComponent each : components) {
            each.setEnabled(true);
        }
        SafetySetup safetySetup = provider.getSafetySetup();
        // A null safety setup leaves reduced-mode components unchanged, while the plain components
        // above are still enabled.
        if(safetySetup != null && safetySetup.isReducedModeDefined()) {
            for(JComponent each : reducedModeComponents) {
                each.setEnabled(true);
            }
        }

    }

    @Override
    public void doLock() {
        for (JComponent each : components) {
            each.setEnabled(false);
        }
        for(JComponent each : reducedModeComponents) {
            each.setEnabled(false);
        }
    }

    /**
     * Takes its initial state from the lock at registration, so a component added while the lock
     * is engaged starts disabled.
     */
    public void addComponent(JComponent component) {
        component.setEnabled(!this.lock.isLocked());
        components.add(component);
    }

    /**
     * No initial state is set here; the component keeps its current enablement until the next lock
     * or unlock event.
     */
    public void addReducedModeComponent(JComponent component) {
        reducedModeComponents.add(component);
    }
}
