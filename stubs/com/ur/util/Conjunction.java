// Stand-in for the host program's Conjunction.
package com.ur.util;

/**
 * True when every one of the predicates is; they are asked in order and stop at the first false.
 */
public class Conjunction<T> implements Predicate<T> {

    private final Predicate<? super T>[] predicates;

    @SafeVarargs
    public Conjunction(Predicate<? super T>... predicates) {
        this.predicates = predicates;
    }

    @Override
    public boolean test(T object) {
        for (Predicate<? super T> each : predicates) {
            if (!each.test(object)) {
                return false;
            }
        }
        return true;
    }
}
