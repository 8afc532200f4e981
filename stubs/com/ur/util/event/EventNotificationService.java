// Stand-in for the host program's EventNotificationService.
package com.ur.util.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The one listener registry of the program, reached statically here and through the injected
 * EventManager. Listeners of a type are notified in registration order.
 */
public final class EventNotificationService {

    private static final Map<Class<?>, List<Entry>> LISTENERS = new HashMap<>();

    private EventNotificationService() {
    }

    /**
     * With an owner, the listener lives as long as the owner; with a null owner it stays
     * registered.
     */
    public static <T> void register(Object owner, Class<T> type, T listener) {
        add(owner, type, listener);
    }

    /**
     * Every listener is notified even when one throws; the first failure is rethrown afterwards.
     */
    public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy) {
        RuntimeException failure = null;
        for (T each : listenersOf(type)) {
            try {
                strategy.notify(each);
            } catch (RuntimeException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    private static Subscription add(Object owner, Class<?> type, Object listener) {
        final Entry entry = new Entry(owner, listener);
        final List<Entry> entries;
        synchronized (LISTENERS) {
            entries = LISTENERS.computeIfAbsent(type, key -> new ArrayList<>());
            entries.add(entry);
        }
        return new Subscription() {
            @Override
            public void dispose() {
                synchronized (LISTENERS) {
                    entries.remove(entry);
                }
            }
        };
    }

    private static <T> List<T> listenersOf(Class<T> type) {
        List<T> result = new ArrayList<>();
        synchronized (LISTENERS) {
            List<Entry> entries = LISTENERS.get(type);
            if (entries == null) {
                return result;
            }
            entries.removeIf(Entry::isCollected);
            for (Entry each : entries) {
                Object listener = each.listener();
                if (listener != null) {
                    result.add(type.cast(listener));
                }
            }
        }
        return result;
    }

    /**
     * A registration. A weak one holds its owner weakly and its listener strongly, unless the
     * listener is the owner itself; it goes away once the owner has been collected.
     */
    private static final class Entry {
        private final Object strongListener;
        private final WeakReference<Object> owner;

        Entry(Object owner, Object listener) {
            this.owner = owner == null ? null : new WeakReference<>(owner);
            this.strongListener = owner == listener ? null : listener;
        }

        Object listener() {
            if (isCollected()) {
                return null;
            }
            return strongListener != null ? strongListener : owner.get();
        }

        boolean isCollected() {
            return owner != null && owner.get() == null;
        }
    }

    /**
     * The EventManager the injector hands out.
     */
    static final class Manager implements EventManager {

        @Inject
        Manager() {
        }

        @Override
        public <T> Subscription addWeakListener(Object owner, Class<T> type, T listener) {
            return add(owner, type, listener);
        }

        @Override
        public <T> Subscription addStrongListener(Class<T> type, T listener) {
            return add(null, type, listener);
        }

        @Override
        public <T> void fireEvent(Class<T> type, NotificationStrategy<T> notifier) {
            EventNotificationService.notify(type, notifier);
        }
    }
}
