/*
 * A runtime-retained injection qualifier annotation, used to tell apart injected bindings marked
 * with it.
 */
package com.ur.safety;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Safety {
}
