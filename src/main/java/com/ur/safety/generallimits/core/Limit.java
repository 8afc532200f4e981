package com.ur.safety.generallimits.core;

import com.ur.lang.Defense;
import com.ur.math.NumberValue;

/**
 * This class gives you the normal and reduced value of a specific limit - that is, the same type of limit can have different limits in normal mode and
 * reduced mode.
 */
public class Limit<T extends NumberValue> {

    private final T normal;
    private final T reduced;

    /**
     * Creates a parameter based on the value in normal mode and the value in reduced mode.
     * 
     * @param normal
     *            value of limit in normal mode
     * @param reduced
     *            value of limit in reduced mode
     */
    public Limit(final T normal, final T reduced) {
        // Rejects null up front, so hashCode and equals never need null checks.
        Defense.notNull(normal);
        Defense.notNull(reduced);
        this.normal = normal;
        this.reduced = reduced;
    }

    public T getNormalValue() {
        return normal;
    }

    public T getReducedValue() {
        return reduced;
    }

    @Override
    public int hashCode() {
        // Different multipliers keep swapped normal/reduced pairs from usually colliding.
        return normal.hashCode() * 13 + reduced.hashCode() * 27;
    }

    @Override
    public boolean equals(final Object obj) {
        // Exact class match, so a subclass instance never equals a plain Limit.
        if (obj != null && Limit.class.equals(obj.getClass())) {
            Limit other = (Limit) obj;
            return (this.normal.equals(other.normal) && this.reduced.equals(other.reduced));
        }
        return false;
    }

    @Override
    public String toString() {
        return "Normal: " + this.normal + ", Reduced: " + this.reduced;
    }


}
