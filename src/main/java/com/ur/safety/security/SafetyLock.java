/*
 * Singleton that holds the locked or unlocked state of the safety settings. Each lock or unlock
 * sets the flag first, then runs the matching pre-action, then notifies every registered listener
 * in the order they were added. As a result, both the pre-action and the listeners already see the
 * new isLocked value.
 */
package com.ur.safety.security;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyLock {

    private SafetyLockPreAction safetyLockPreAction;
    private final List<SafetyLockListener> listeners = new ArrayList<SafetyLockListener>();

    /**
     * Starts locked, so the settings stay protected until an unlock succeeds.
     */
    private boolean isLocked = true;

    @Inject
    public SafetyLock(SafetyLockPreAction safetyLockPreAction) {
        this.safetyLockPreAction = safetyLockPreAction;
    }

    public void lockSafety() {
        isLocked = true;
        safetyLockPreAction.onLock();
        for(SafetyLockListener each: listeners) {
            each.doLock();
        }
    }

    public void unlockSafety() {
        isLocked = false;
        safetyLockPreAction.onUnlock();
        for(SafetyLockListener each: listeners) {
            each.doUnlock();
        }
    }

    /**
     * Adding the same listener twice is ignored, so it is notified only once per change.
     */
    public void addSafetyLockListener(SafetyLockListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSafetyLockListener(SafetyLockListener listener) {
        listeners.remove(listener);
    }

    public boolean isLocked() {
        return isLocked;
    }

    public interface SafetyLockListener {
        void doUnlock();
        void doLock();
    }
}
