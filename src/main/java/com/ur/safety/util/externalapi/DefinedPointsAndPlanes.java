/*
 * Keeps only defined base, pose and plane features, as a predicate over GeomFeature.
 */
package com.ur.safety.util.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.util.Predicate;

import gui.geom.BaseView;
import gui.geom.ToolView;
import gui.polyscope.setup.treenodes.geom.GeomPlaneNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNode;

public class DefinedPointsAndPlanes implements Predicate<GeomFeature>{
    @Override
    public boolean test(GeomFeature geomFeature) {
        // Undefined features are rejected before any type check, whatever their class.
        if (geomFeature.isUndefined()) {
            return false;
        }
        // Tool features are rejected even if they would also match one of the accepted types
        // below.
        if (geomFeature instanceof ToolView) {
            return false;
        }
        return geomFeature instanceof BaseView ||
                geomFeature instanceof GeomPoseNode ||
                geomFeature instanceof GeomPlaneNode;
    }
}
