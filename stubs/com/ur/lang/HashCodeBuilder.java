// Stand-in for the host program's HashCodeBuilder.
package com.ur.lang;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hash codes that fit EqualsBuilder: doubles and floats are rounded to the given number of
 * decimals before hashing, and the same values are covered (reflectively: every field except
 * static, transient and compiler-made ones).
 */
public class HashCodeBuilder {

    private final double scale;
    private final Map<Object, Object> inProgress = new IdentityHashMap<>();
    private int hash = 17;

    /**
     * @param precision the number of decimals floating-point values are rounded to
     */
    public HashCodeBuilder(int precision) {
        this.scale = Math.pow(10, precision);
    }

    public HashCodeBuilder append(double value) {
        hash = 31 * hash + hashOf(value);
        return this;
    }

    public HashCodeBuilder append(Object value) {
        hash = 31 * hash + hashOf(value);
        return this;
    }

    public int toHashCode() {
        return hash;
    }

    /**
     * The reflective hash of the object's fields (its own hashCode is not called, so this can
     * implement it).
     */
    public int reflectHashCode(Object object) {
        return object == null ? 0 : fieldsHash(object);
    }

    private int hashOf(double value) {
        return Long.hashCode(Math.round(value * scale));
    }

    private int hashOf(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Double || value instanceof Float) {
            return hashOf(((Number) value).doubleValue());
        }
        int result = 1;
        if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                result = 31 * result + hashOf(Array.get(value, i));
            }
            return result;
        }
        if (value instanceof List) {
            for (Object each : (List<?>) value) {
                result = 31 * result + hashOf(each);
            }
            return result;
        }
        if (value instanceof Set) {
            result = 0;
            for (Object each : (Set<?>) value) {
                result += hashOf(each);
            }
            return result;
        }
        if (value instanceof Map) {
            result = 0;
            for (Map.Entry<?, ?> each : ((Map<?, ?>) value).entrySet()) {
                result += hashOf(each.getKey()) ^ hashOf(each.getValue());
            }
            return result;
        }
        if (EqualsBuilder.declares(value.getClass(), "hashCode") || !EqualsBuilder.isReflectable(value.getClass())) {
            return value.hashCode();
        }
        return fieldsHash(value);
    }

    private int fieldsHash(Object object) {
        if (inProgress.containsKey(object)) {
            return 0;
        }
        inProgress.put(object, object);
        try {
            int result = 17;
            List<Field> fields = EqualsBuilder.comparedFields(object.getClass());
            for (Field each : fields) {
                result = 31 * result + hashOf(each.get(object));
            }
            return result;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            inProgress.remove(object);
        }
    }
}
