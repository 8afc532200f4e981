// Stand-in for the host program's Builder.
package com.ur.injection;

import com.google.inject.Injector;

import javax.inject.Inject;

/**
 * Gives out the objects of the one host injector.
 */
public class Builder {

    private final Injector injector;

    @Inject
    public Builder(Injector injector) {
        this.injector = injector;
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }
}
