// Stand-in for the host program's ModelSource.
package com.ur.monitor;

import com.ur.lang.react.Broadcaster;
import com.ur.lang.react.Recipe;

import javax.inject.Provider;

/** Provides the stream of one model; subclasses push values into the broadcaster. */
public abstract class ModelSource<T> implements Provider<Recipe<T>> {
    protected final Broadcaster<T> broadcaster = new Broadcaster<T>();

    @Override
    public Recipe<T> get() {
        return broadcaster;
    }
}
