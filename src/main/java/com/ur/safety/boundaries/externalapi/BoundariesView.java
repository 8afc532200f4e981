/*
 * Operations the boundaries presenter drives on its screen: replacing or extending the plane list,
 * showing the selected plane's properties, feature state and elbow sphere, and enabling each
 * control group. The setEnabled calls come from EnableBoundariesView, the rest from
 * BoundariesPresenter.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;

public interface BoundariesView {

    String EDITNAME = "rename.EditNameView";

    void setBoundariesList(Iterable<BoundariesPresenter.UIBoundary> boundaries);

    void addSafetyPlane(BoundariesPresenter.UIBoundary safetyPlane);

    /**
     * offset arrives already in display units from UIBoundary.getOffset, and feature may be null.
     */
    void setPlaneProperties(String name, GeomFeature feature, SafetyLimitMode safetyLimitMode, double offset, boolean elbowChecked);

    void setSelectedSafetyPlane(BoundariesPresenter.UIBoundary safetyPlane);

    void setAvailableFeatures(Iterable<GeomFeature> features);

    void setSelectedFeatureState(ElementDefinitionState state);

    void setShowElbowSphere(boolean show);

    void setEnabledAddRemovePlanes(boolean enabled);

    void setEnabledRenamePlane(boolean enabled);

    void setEnabledSelectFeature(boolean enabled);

    void setEnabledSynchronizeFeature(boolean enabled);

    void setEnabledSelectSafetyMode(boolean enabled);

    void setEnabledChangeOffset(boolean enabled);

    void setEnabledElbowRestriction(boolean enabled);

}
