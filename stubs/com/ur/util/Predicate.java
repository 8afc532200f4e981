// Stand-in for the host program's Predicate.
package com.ur.util;

public interface Predicate<T> {

    boolean test(T object);
}
