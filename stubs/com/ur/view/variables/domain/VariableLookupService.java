// Stand-in for the host program's VariableLookupService.
package com.ur.view.variables.domain;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;

import java.util.UUID;

import javax.inject.Inject;

/** Finds the installation's features by id. */
public class VariableLookupService {

    private final FeaturesLookup featuresLookup;

    @Inject
    public VariableLookupService(FeaturesLookup featuresLookup) {
        this.featuresLookup = featuresLookup;
    }

    public GeomFeature featureById(UUID id) {
        return featuresLookup.getFeatureByUUID(id);
    }
}
