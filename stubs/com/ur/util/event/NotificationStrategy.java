// Stand-in for the host program's NotificationStrategy.
package com.ur.util.event;

/**
 * Calls the wanted method on one listener of an event type.
 */
public interface NotificationStrategy<T> {

    void notify(T listener);
}
