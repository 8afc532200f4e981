/*
 * Hook that SafetyLock runs before its listeners on each lock and unlock; Template supplies no-op
 * defaults.
 */
package com.ur.safety.security;

public interface SafetyLockPreAction {
    void onLock();
    void onUnlock();

    class Template implements SafetyLockPreAction {
        @Override
        public void onLock() {}

        @Override
        public void onUnlock() {}
    }
}
