// Stand-in for the host program's ConversionStrategyTemplate.
package com.ur.view.polyscope.persistence;

public abstract class ConversionStrategyTemplate<T> {

    protected final Class<T> handledClass;

    protected ConversionStrategyTemplate(Class<T> handledClass) {
        this.handledClass = handledClass;
    }
}
