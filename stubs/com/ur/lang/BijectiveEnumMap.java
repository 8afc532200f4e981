// Stand-in for the host program's BijectiveEnumMap.
package com.ur.lang;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * A one-to-one map between enum constants and values, looked up both ways. Filled with put, then
 * sealed against further changes.
 */
public class BijectiveEnumMap<K extends Enum<K>, V> {

    private final Map<K, V> values;
    private final Map<V, K> keys = new HashMap<>();
    private boolean sealed;

    public BijectiveEnumMap(Class<K> keyType) {
        this.values = new EnumMap<>(keyType);
    }

    public BijectiveEnumMap<K, V> put(K key, V value) {
        Defense.isCondition(!sealed, "The map is sealed");
        Defense.isCondition(!values.containsKey(key) && !keys.containsKey(value),
                "Key and value must each be mapped once: " + key + ", " + value);
        values.put(key, value);
        keys.put(value, key);
        return this;
    }

    public BijectiveEnumMap<K, V> seal() {
        sealed = true;
        return this;
    }

    public V getValue(K key) {
        return values.get(key);
    }

    public K getKey(V value) {
        return keys.get(value);
    }
}
