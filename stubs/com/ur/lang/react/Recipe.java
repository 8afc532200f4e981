// Stand-in for the host program's Recipe.
package com.ur.lang.react;

import com.ur.util.event.Subscription;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

/**
 * A stream of values. The operators build new recipes; nothing runs until a consumer subscribes,
 * and disposing a subscription detaches that consumer from its source.
 */
public abstract class Recipe<T> {

    private static final ExecutorService IO_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "recipe-io");
        thread.setDaemon(true);
        return thread;
    });

    public abstract Subscription subscribe(Consumer<? super T> consumer);

    public <R> Recipe<R> map(final Function<? super T, ? extends R> function) {
        final Recipe<T> source = this;
        return new Recipe<R>() {
            @Override
            public Subscription subscribe(final Consumer<? super R> consumer) {
                return source.subscribe(value -> consumer.accept(function.call(value)));
            }
        };
    }

    /**
     * Delivers the values on the one background I/O thread, in order.
     */
    public Recipe<T> executeOnIOThread() {
        final Recipe<T> source = this;
        return new Recipe<T>() {
            @Override
            public Subscription subscribe(final Consumer<? super T> consumer) {
                final AtomicBoolean active = new AtomicBoolean(true);
                final Subscription upstream = source.subscribe(value -> IO_THREAD.execute(() -> {
                    if (active.get()) {
                        consumer.accept(value);
                    }
                }));
                return () -> {
                    active.set(false);
                    upstream.dispose();
                };
            }
        };
    }

    /**
     * Subscribes now and gives the last value seen (null before the first).
     */
    public Provider<T> lastProvider() {
        final AtomicReference<T> last = new AtomicReference<>();
        subscribe(last::set);
        return last::get;
    }
}
