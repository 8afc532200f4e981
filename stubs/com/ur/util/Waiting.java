// Stand-in for the host program's Waiting.
package com.ur.util;

import java.util.concurrent.TimeUnit;

/**
 * Pauses and polling waits. An interrupt ends the wait early and is kept on the thread.
 */
public final class Waiting {

    private static final long POLL_MILLIS = 50;

    private Waiting() {
    }

    public interface ItHappens {
        boolean itHappened();
    }

    public static void pause(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Asks until it happens or the time is up; true when it happened.
     */
    public static boolean until(ItHappens condition, long timeout, TimeUnit unit) {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (!condition.itHappened()) {
            if (System.nanoTime() - deadline >= 0 || Thread.currentThread().isInterrupted()) {
                return condition.itHappened();
            }
            pause(POLL_MILLIS, TimeUnit.MILLISECONDS);
        }
        return true;
    }
}
