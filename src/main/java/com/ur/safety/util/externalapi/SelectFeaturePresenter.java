/*
 * Presenter operations for choosing a geometry feature or synchronizing the chosen one.
 */
package com.ur.safety.util.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;

public interface SelectFeaturePresenter {
    void synchronizeFeature();
    void selectFeature(GeomFeature feature);
}
