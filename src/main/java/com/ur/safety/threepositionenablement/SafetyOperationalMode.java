package com.ur.safety.threepositionenablement;

import com.ur.util.logging.Log;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Enum order matters: values() index is id + 1, so NONE must stay first and AUTOMATIC, MANUAL
 * follow in id order.
 */
public enum SafetyOperationalMode {
    NONE(-1),
    AUTOMATIC(0),
    MANUAL(1);

    private final int id;

    private SafetyOperationalMode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Accepts only ids 0 and 1; anything else, including NONE's -1, logs an error and yields NONE.
     */
    public static SafetyOperationalMode byId(int id) {
        if (id < 0 || id > 1) {
            Log.error("No " + SafetyOperationalMode.class.getSimpleName() + " with id " + id + " supported");
            return NONE;
        }
        return getValue(id);
    }

    private static SafetyOperationalMode getValue(int id) {
        return values()[++id]; // Add 1 since NONE (id -1) occupies index 0
    }

    @javax.inject.Qualifier
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    public static @interface Qualifier {}
}
