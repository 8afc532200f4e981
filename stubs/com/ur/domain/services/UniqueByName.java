// Stand-in for the host program's UniqueByName.
package com.ur.domain.services;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.util.Predicate;

import java.util.HashSet;
import java.util.Set;

/**
 * Accepts a feature only if no feature of the same name was accepted before by this predicate,
 * so a filter keeps the first feature of each name.
 */
public class UniqueByName implements Predicate<GeomFeature> {

    private final Set<String> seenNames = new HashSet<>();

    @Override
    public boolean test(GeomFeature feature) {
        return seenNames.add(feature.getName());
    }
}
