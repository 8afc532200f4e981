// Stand-in for the host program's ServicesBinder.
package com.ur.injection;

/**
 * A plug-in's contribution to the host injector: bind adds its bindings, load runs once the
 * injector exists.
 */
public interface ServicesBinder {

    void bind(Binder binder);

    void load(Builder builder);
}
