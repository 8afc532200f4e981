// Stand-in for the host program's Subscription.
package com.ur.util.event;

/**
 * A registration that can be undone. Disposing NULL does nothing.
 */
public interface Subscription {

    Subscription NULL = new Subscription() {
        @Override
        public void dispose() {
        }
    };

    void dispose();
}
