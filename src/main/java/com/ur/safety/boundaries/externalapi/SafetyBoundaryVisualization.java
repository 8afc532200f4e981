/*
 * Declares how presenter boundaries are drawn and cleared, and how their planes are updated
 * against the active and unused boundary sets.
 */
package com.ur.safety.boundaries.externalapi;

public interface SafetyBoundaryVisualization {
    void visualizeBoundary(BoundariesPresenter.UIBoundary boundary, boolean isSelected);
    void clearVisualization(BoundariesPresenter.UIBoundary boundary);
    void updateBoundaryPlanes(BoundariesPresenter.UIBoundary boundary, Iterable<BoundariesPresenter.UIBoundary> activeBoundaries,
                                    Iterable<BoundariesPresenter.UIBoundary> unusedBoundaries);
}
