/*
 * Read-only view of an elbow as a centre position and a radius, with a nested injection qualifier
 * annotation.
 */
package com.ur.safety;

import com.ur.math.Length;
import com.ur.monitor.model.Vector3;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ElbowPosition {
    Vector3 getPosition();
    Length getRadius();

    @javax.inject.Qualifier
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @interface Qualifier {}
}
