/*
 * Classifies a limit against its source geometry feature. A missing feature gives REMOVED if the
 * limit still names a source id and UNDEFINED if it names none. A present feature gives CHANGED or
 * DEFINED, depending on hasFeatureSourceChanged.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.boundaries.core.FeatureConfigurableLimit;

public enum ElementDefinitionState {
    DEFINED,
    CHANGED,
    REMOVED,
    UNDEFINED;

    public static ElementDefinitionState getState(FeatureConfigurableLimit boundary, GeomFeature feature) {
        if (feature == null) {
            return (boundary.getSourceFeatureId() == null)
                    ? UNDEFINED
                    : REMOVED;
        }

        if (boundary.hasFeatureSourceChanged(feature)) return CHANGED;

        return DEFINED;
    }
}
