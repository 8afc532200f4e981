// Stand-in for the host program's FeaturesLookup.
package com.ur.polyscope.visualizer.viewfacade;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.util.Predicate;

import gui.geom.BaseView;
import gui.geom.ToolView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The installation's features: the base and the tool. */
@Singleton
public class FeaturesLookup {
    private final List<GeomFeature> features = Arrays.asList(new BaseView(), new ToolView());

    @Inject
    public FeaturesLookup() {
    }

    public List<GeomFeature> getFeaturesBy(Predicate<GeomFeature> predicate) {
        List<GeomFeature> result = new ArrayList<>();
        for (GeomFeature each : features) {
            if (predicate.test(each)) {
                result.add(each);
            }
        }
        return result;
    }

    /** The feature with this id, or null when there is none (or the id is null). */
    public GeomFeature getFeatureByUUID(UUID id) {
        for (GeomFeature each : features) {
            if (each.getId().equals(id)) {
                return each;
            }
        }
        return null;
    }
}
