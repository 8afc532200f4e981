// Stand-in for the host program's EqualsBuilder.
package com.ur.lang;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Equality with a tolerance for floating-point values.
 * <p>
 * Values are compared this way: doubles and floats within the tolerance; arrays, lists, sets and
 * maps element by element; objects whose class defines equals by that equals; other objects
 * reflectively, field by field. A reflective comparison covers every field of the class and its
 * superclasses except static, transient and compiler-made ones.
 */
public class EqualsBuilder {

    private final double tolerance;
    private final List<Object[]> inProgress = new ArrayList<>();
    private boolean equal = true;

    public EqualsBuilder(double tolerance) {
        this.tolerance = tolerance;
    }

    /**
     * Exact reflective equality.
     */
    public static boolean reflectionEquals(Object a, Object b) {
        return new EqualsBuilder(0.0).isEquals(a, b);
    }

    public EqualsBuilder append(double a, double b) {
        equal = equal && same(a, b);
        return this;
    }

    public EqualsBuilder append(Object a, Object b) {
        equal = equal && same(a, b);
        return this;
    }

    public boolean isEquals() {
        return equal;
    }

    /**
     * Reflective equality of two objects of the same class (their own equals is not called, so
     * this can implement it).
     */
    public boolean isEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass()) {
            return false;
        }
        return sameFields(a, b);
    }

    private boolean same(double a, double b) {
        return Double.compare(a, b) == 0 || Math.abs(a - b) <= tolerance;
    }

    private boolean same(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (isFloatingPoint(a) && isFloatingPoint(b)) {
            return same(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass().isArray() && b.getClass().isArray()) {
            return sameArrays(a, b);
        }
        if (a instanceof List && b instanceof List) {
            return sameLists((List<?>) a, (List<?>) b);
        }
        if (a instanceof Set && b instanceof Set) {
            return sameSets((Set<?>) a, (Set<?>) b);
        }
        if (a instanceof Map && b instanceof Map) {
            return sameMaps((Map<?, ?>) a, (Map<?, ?>) b);
        }
        if (declares(a.getClass(), "equals", Object.class) || !isReflectable(a.getClass())) {
            return a.equals(b);
        }
        return a.getClass() == b.getClass() && sameFields(a, b);
    }

    private boolean sameArrays(Object a, Object b) {
        int length = Array.getLength(a);
        if (length != Array.getLength(b)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!same(Array.get(a, i), Array.get(b, i))) {
                return false;
            }
        }
        return true;
    }

    private boolean sameLists(List<?> a, List<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        Iterator<?> other = b.iterator();
        for (Object each : a) {
            if (!same(each, other.next())) {
                return false;
            }
        }
        return true;
    }

    private boolean sameSets(Set<?> a, Set<?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (Object each : a) {
            boolean found = false;
            for (Object candidate : b) {
                if (same(each, candidate)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private boolean sameMaps(Map<?, ?> a, Map<?, ?> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (Map.Entry<?, ?> each : a.entrySet()) {
            if (!b.containsKey(each.getKey()) || !same(each.getValue(), b.get(each.getKey()))) {
                return false;
            }
        }
        return true;
    }

    private boolean sameFields(Object a, Object b) {
        for (Object[] pair : inProgress) {
            // Already being compared further up: a cycle adds nothing new.
            if (pair[0] == a && pair[1] == b) {
                return true;
            }
        }
        inProgress.add(new Object[] {a, b});
        try {
            for (Field each : comparedFields(a.getClass())) {
                if (!same(each.get(a), each.get(b))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            inProgress.remove(inProgress.size() - 1);
        }
    }

    private static boolean isFloatingPoint(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    /**
     * The fields a reflective comparison or hash covers, made accessible.
     */
    static List<Field> comparedFields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> each = type; each != null && isReflectable(each); each = each.getSuperclass()) {
            for (Field field : each.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    /**
     * Classes of the JDK's own modules are not looked into.
     */
    static boolean isReflectable(Class<?> type) {
        return type != Object.class && !type.getModule().isNamed();
    }

    /**
     * True when the class or a superclass below Object declares the method.
     */
    static boolean declares(Class<?> type, String method, Class<?>... parameters) {
        for (Class<?> each = type; each != null && each != Object.class; each = each.getSuperclass()) {
            try {
                each.getDeclaredMethod(method, parameters);
                return true;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }
}
