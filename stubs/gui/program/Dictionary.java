// Stand-in for the host program's Dictionary.
package gui.program;

import java.util.UUID;

/** A PrimitiveDictionary that also holds UUIDs and enums. */
public interface Dictionary extends PrimitiveDictionary {
    UUID getUUID(String key, UUID defaultValue);

    void setUUID(String key, UUID value);

    <E extends Enum<E>> E getEnum(String key, Class<E> type, E defaultValue);

    void setEnum(String key, Enum<?> value);
}
