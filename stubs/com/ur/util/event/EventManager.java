// Stand-in for the host program's EventManager.
package com.ur.util.event;

import com.google.inject.ImplementedBy;

/**
 * Listener registry per listener type. The injected manager and the static
 * EventNotificationService share one registry.
 */
@ImplementedBy(EventNotificationService.Manager.class)
public interface EventManager {

    /**
     * The listener is kept only as long as the owner is alive.
     */
    <T> Subscription addWeakListener(Object owner, Class<T> type, T listener);

    <T> Subscription addStrongListener(Class<T> type, T listener);

    <T> void fireEvent(Class<T> type, NotificationStrategy<T> notifier);
}
