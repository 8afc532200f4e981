// Stand-in for the host program's CollectionUtils.
package com.ur.util;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A new list of the items the predicate accepts, in their order.
     */
    public static <T> List<T> filter(Iterable<T> items, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T each : items) {
            if (predicate.test(each)) {
                result.add(each);
            }
        }
        return result;
    }
}
