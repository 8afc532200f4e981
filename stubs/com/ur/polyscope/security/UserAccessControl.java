// Stand-in for the host program's UserAccessControl.
package com.ur.polyscope.security;

import com.ur.util.event.EventManager;
import com.ur.util.event.NotificationStrategy;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The operational mode in force. Each source keeps its own mode; the safety inputs decide while
 * they are the active source, otherwise the mode chosen in the safety screen does. Every change
 * of the mode in force goes to the AccessControlStateListeners.
 */
@Singleton
public class UserAccessControl {

    private final EventManager eventManager;
    private final Map<OperationalModeSource, OperationalMode> modes =
            new EnumMap<OperationalModeSource, OperationalMode>(OperationalModeSource.class);
    private final Set<OperationalModeSource> active = EnumSet.noneOf(OperationalModeSource.class);
    private boolean remoteControlActive;

    @Inject
    public UserAccessControl(EventManager eventManager) {
        this.eventManager = eventManager;
        for (OperationalModeSource each : OperationalModeSource.values()) {
            modes.put(each, OperationalMode.MANUAL);
        }
    }

    public synchronized UserAccessState getCurrentState() {
        return new UserAccessState(getCurrentOperationalMode());
    }

    public synchronized OperationalMode getCurrentOperationalMode() {
        if (active.contains(OperationalModeSource.SAFETY_IO)) {
            return modes.get(OperationalModeSource.SAFETY_IO);
        }
        return modes.get(OperationalModeSource.SAFETY_UI);
    }

    public void setActive(OperationalModeSource source) {
        UserAccessState oldState;
        synchronized (this) {
            oldState = getCurrentState();
            active.add(source);
        }
        fireIfChanged(oldState);
    }

    public void setInactive(OperationalModeSource source) {
        UserAccessState oldState;
        synchronized (this) {
            oldState = getCurrentState();
            active.remove(source);
        }
        fireIfChanged(oldState);
    }

    public void setOperationalMode(OperationalModeSource source, OperationalMode mode) {
        UserAccessState oldState;
        synchronized (this) {
            oldState = getCurrentState();
            modes.put(source, mode);
        }
        fireIfChanged(oldState);
    }

    public synchronized boolean isRemoteControlActive() {
        return remoteControlActive;
    }

    private void fireIfChanged(final UserAccessState oldState) {
        final UserAccessState currentState = getCurrentState();
        if (oldState.getOperationalMode() != currentState.getOperationalMode()) {
            eventManager.fireEvent(AccessControlStateListener.class, new NotificationStrategy<AccessControlStateListener>() {
                @Override
                public void notify(AccessControlStateListener listener) {
                    listener.accessControlStateChanged(oldState, currentState);
                }
            });
        }
    }
}
