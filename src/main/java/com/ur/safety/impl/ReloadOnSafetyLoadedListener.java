/*
 * Fans a safety-loaded event out to every injected ReloadOnSafetyLoaded by calling its reset; it
 * subscribes itself in its constructor, so creating the instance is enough to start receiving
 * events.
 */
package com.ur.safety.impl;

import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.util.event.EventManager;

import java.util.Set;

import javax.inject.Inject;

public class ReloadOnSafetyLoadedListener extends SafetyChangeListener.Template {
    private final Set<ReloadOnSafetyLoaded> listenersOfReload;

    @Inject
    private ReloadOnSafetyLoadedListener(EventManager eventManager, Set<ReloadOnSafetyLoaded> presenter) {
        this.listenersOfReload = presenter;
        eventManager.addStrongListener(SafetyChangeListener.class, this);
    }

    @Override
    public void safetyLoaded(SafetySetup safetySetup) {
        // An empty set makes the event a no-op.
        for (ReloadOnSafetyLoaded each : listenersOfReload) {
            each.reset();
        }
    }
}
