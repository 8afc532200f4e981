// Stand-in for the host program's ArrayUtils.
package com.ur.util;

import com.ur.lang.EqualsUtil;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean contains(Object element, Object[] array) {
        return array != null && EqualsUtil.equalsOneOf(element, array);
    }
}
