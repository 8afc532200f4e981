// Stand-in for the host program's Broadcaster.
package com.ur.lang.react;

import com.ur.util.event.Subscription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

/**
 * A recipe fed by next. It keeps the latest value and gives it to a new subscriber at once, so a
 * subscriber that comes late still sees the current state.
 */
public class Broadcaster<T> extends Recipe<T> {

    private final List<Consumer<? super T>> consumers = new CopyOnWriteArrayList<>();
    private volatile boolean hasValue;
    private volatile T latest;

    public void next(T value) {
        latest = value;
        hasValue = true;
        for (Consumer<? super T> each : consumers) {
            each.accept(value);
        }
    }

    @Override
    public Subscription subscribe(final Consumer<? super T> consumer) {
        final Consumer<? super T> slot = value -> consumer.accept(value);
        consumers.add(slot);
        if (hasValue) {
            slot.accept(latest);
        }
        return () -> consumers.remove(slot);
    }

    /**
     * Gives the broadcaster's latest value (null before the first).
     */
    public static <T> Provider<T> latestProvider(final Broadcaster<T> broadcaster) {
        return () -> broadcaster.latest;
    }
}
