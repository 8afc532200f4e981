/*
 * Presents the editable list of safety boundary planes, mediating between the stored
 * SafetyBoundaries component, the boundaries view, the optional 3D visualization and the feature
 * lookup. Planes are wrapped as UIBoundary objects and split into active (defined) and unused
 * lists. Adding takes a wrapper from unused and removing returns it, so the total stays at the
 * number of stored planes. Every edit goes to the selected UIBoundary, which writes into its
 * BoundaryPlane, and then ends in updatePropertiesInView. setView must come before any other call,
 * because it triggers activate and every path uses the view.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.domain.services.UniqueByName;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.math.Length;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.externalapi.DefinedPointsAndPlanes;
import com.ur.safety.util.externalapi.SelectFeaturePresenter;
import com.ur.safety.util.externalapi.SelectSafetyLimitPresenter;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.Conjunction;
import com.ur.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BoundariesPresenter implements ReloadOnSafetyLoaded, SelectFeaturePresenter, SelectSafetyLimitPresenter {

    /**
     * Placeholder selection meaning no plane is chosen; its index -1 matches no stored plane, and
     * EnableBoundariesView compares against it by identity to disable rename and feature
     * selection.
     */
    private static final UIBoundary NULL_SAFETY_PLANE;

    static {
        BoundaryPlane.Extension extension = new BoundaryPlane.ElbowExtension(true);
        BoundaryPlane plane = new BoundaryPlane(SafetyLimitMode.DISABLED, "",
                                                new HessianNormalFormPlane(), Length.ZERO, extension);

        NULL_SAFETY_PLANE = new UIBoundary(plane, -1);
    }

    private final SafetyTextResource text;

    private final FeaturesLookup lookupService;
    private final SafetySettingsLookupService safetySettingsLookupService;

    private final EnableBoundariesView enableView;

    /**
     * Wrappers for defined planes, in stored order at load time; planes added later are appended
     * at the end.
     */
    private final List<UIBoundary> activeUIBoundaries = new ArrayList<>();
    /**
     * Wrappers available to addSafetyPlane, taken from the front and returned at the back after
     * removal.
     */
    private final List<UIBoundary> unusedUIBoundaries = new ArrayList<>();

    private BoundariesView view;
    private SafetyBoundaryVisualization boundariesVisualization;
    private UIBoundary selectedUIBoundary = NULL_SAFETY_PLANE;

    @Inject
    public BoundariesPresenter(SafetyTextResource text, FeaturesLookup lookupService,
                               SafetySettingsLookupService safetySettingsLookupService,
                               EnableBoundariesView enableView) {
        this.text = text;
        this.lookupService = lookupService;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.enableView = enableView;
    }

    public void setView(BoundariesView view) {
        this.view = view;
        this.enableView.setBoundariesView(view);
        activate();
    }

    public void set3DView(SafetyBoundaryVisualization safetyBoundaryVisualization) {
        this.boundariesVisualization = safetyBoundaryVisualization;
    }

    /**
     * Loads planes only if both lists are empty, refills the view list and the offered features
     * (defined points and planes, unique by name), then reselects the current plane so view,
     * enablement and properties agree.
     */
    public void activate() {
        initializePresenter();

        view.setBoundariesList(activeUIBoundaries);
        view.setAvailableFeatures(lookupService.getFeaturesBy(new Conjunction(new Predicate[]{
                new DefinedPointsAndPlanes(),
                new UniqueByName()})));

        view.setSelectedSafetyPlane(selectedUIBoundary);
        selectSafetyPlane(selectedUIBoundary);
    }

    /**
     * Both lists are empty only before the first load or after reset; otherwise the existing
     * wrappers, and any edits made through them, are kept.
     */
    private void initializePresenter() {
        if (activeUIBoundaries.isEmpty() && unusedUIBoundaries.isEmpty()) {
            SafetyBoundaries boundaries = safetySettingsLookupService.getSafetyComponent(SafetyBoundaries.class);
            selectedUIBoundary = NULL_SAFETY_PLANE;
            BoundaryPlane[] planes = boundaries.getBoundaryPlanes();
            UIBoundary.transformPlanes(planes, activeUIBoundaries, unusedUIBoundaries);
        }
    }

    public void deactivate() {
    }

    @Override
    public void selectFeature(GeomFeature selectedGeomFeature) {
        // A plane getting its first feature switches on with mode BOTH; a plane that already had a
        // feature keeps its mode, and a null feature lets setFeature disable it.
        if (selectedUIBoundary.getFeatureId() == null && selectedGeomFeature != null)
            selectedUIBoundary.setSafetyLimitMode(SafetyLimitMode.BOTH);

        selectedUIBoundary.setFeature(selectedGeomFeature);
        updatePropertiesInView(selectedUIBoundary);
    }

    @Override
    public void synchronizeFeature() {
        // Recopies geometry from the plane's current feature, doing nothing if the plane has no
        // feature or the lookup no longer finds it.
        if (selectedUIBoundary.getFeatureId() != null) {
            GeomFeature feature = lookupService.getFeatureByUUID(selectedUIBoundary.getFeatureId());
            if (feature != null) {
                selectedUIBoundary.plane.copyFromGeomFeature(feature);
                updatePropertiesInView(selectedUIBoundary);
            }
        }
    }

    public void selectSafetyPlane(UIBoundary selectPlane) {
        selectedUIBoundary = selectPlane;
        enableView.setSelectedSafetyPlane(selectPlane);
        updatePropertiesInView(selectedUIBoundary);
    }

    /**
     * Only active planes can be removed. Afterwards the plane just before it is selected: with
     * active [A, B, C], removing B selects A, while removing A at index 0 gives -1 and selects
     * NULL_SAFETY_PLANE.
     */
    public void removeSafetyPlane() {
        int index = activeUIBoundaries.indexOf(selectedUIBoundary);
        if (index < 0)
            return;
        activeUIBoundaries.remove(selectedUIBoundary);
        unusedUIBoundaries.add(selectedUIBoundary);
        boundariesVisualization.clearVisualization(selectedUIBoundary);
        selectedUIBoundary.reset();

        UIBoundary toSelect = --index >= 0 ? activeUIBoundaries.get(index) : NULL_SAFETY_PLANE;

        view.setBoundariesList(activeUIBoundaries);
        view.setSelectedSafetyPlane(toSelect);
        selectSafetyPlane(toSelect);
    }

    /**
     * Does nothing when no unused plane is left. The reset plane takes the first free name "header
     * 1", "header 2" and so on; with "header 1" and "header 3" active it becomes "header 2". The
     * loop ends because active planes can occupy at most as many numbers as there are of them.
     */
    public void addSafetyPlane() {
        if (canAddMore()) {
            UIBoundary safetyPlane = unusedUIBoundaries.remove(0);
            safetyPlane.reset();

            for (int i = 1; ; i++) {
                String name = text.safetyHeaderName() + " " + i;
                if (!planeNameIsUsed(name)) {
                    safetyPlane.setName(name);
                    activeUIBoundaries.add(safetyPlane);
                    view.addSafetyPlane(safetyPlane);
                    selectSafetyPlane(safetyPlane);
                    break;
                }
            }
        }
    }

    private boolean planeNameIsUsed(String name) {
        for (UIBoundary activeUIBoundary : activeUIBoundaries) {
            if (name.equals(activeUIBoundary.getName()))
                return true;
        }
        return false;
    }

    @Override
    public void setSafetyLimitMode(SafetyLimitMode safetyLimitMode) {
        selectedUIBoundary.setSafetyLimitMode(safetyLimitMode);
        updatePropertiesInView(selectedUIBoundary);
    }

    public void setOffset(String displacement) {
        selectedUIBoundary.setOffset(PrimitiveUtils.parseDouble(displacement, selectedUIBoundary.getOffset()));
        updatePropertiesInView(selectedUIBoundary);
    }

    public void setName(String name) {
        selectedUIBoundary.setName(name);
        updatePropertiesInView(selectedUIBoundary);
    }

    public void setElbowRestricted(boolean elbowRestricted) {
        selectedUIBoundary.setElbowRestricted(elbowRestricted);
        updatePropertiesInView(selectedUIBoundary);
    }

    public void toggleVisible() {
        selectedUIBoundary.setVisible(!selectedUIBoundary.isVisible());
        updatePropertiesInView(selectedUIBoundary);
    }

    @Override
    public void reset() {
        activeUIBoundaries.clear();
        unusedUIBoundaries.clear();
        activate();
        deactivate();
    }

    public boolean canAddMore() {
        return !unusedUIBoundaries.isEmpty();
    }

    /**
     * The feature may be null (no feature id or no match) and is passed on as such. Visualization
     * is skipped until set3DView supplies one. Enablement is refreshed here because it depends on
     * the selected plane's feature and definition state.
     */
    private void updatePropertiesInView(UIBoundary selectedBoundary) {
        GeomFeature feature = lookupService.getFeatureByUUID(selectedBoundary.getFeatureId());
        view.setPlaneProperties(selectedBoundary.getName(),
                                feature,
                                selectedBoundary.getSafetyLimitMode(),
                                selectedBoundary.getOffset(),
                                selectedBoundary.isElbowChecked());
        if (boundariesVisualization != null)
            boundariesVisualization.updateBoundaryPlanes(selectedBoundary, activeUIBoundaries, unusedUIBoundaries);

        enableView.updateEnablement();
        view.setSelectedFeatureState(selectedBoundary.getDefinitionState(feature));
        view.setShowElbowSphere(isElbowRestrictedByAVisualizedPlane(selectedBoundary));
    }

    /**
     * True when some active, defined plane restricts the elbow and is either visible or the one
     * being edited, so the sphere shows for the selection even while it is hidden.
     */
    private boolean isElbowRestrictedByAVisualizedPlane(UIBoundary selectedBoundary) {
        for (UIBoundary each : activeUIBoundaries) {
            if (each.isElbowChecked()
                    && (each == selectedBoundary || each.isVisible())
                    && each.isDefined())
                return true;
        }
        return false;
    }

    public int getSafetyPlaneCount() {
        return activeUIBoundaries.size();
    }

    /**
     * Wraps one stored BoundaryPlane for the UI; edits write into that plane, and index is its
     * position in the stored array, fixed as the wrapper moves between lists. Setters are private
     * so only the presenter edits, and visibility is held only here.
     */
    public static class UIBoundary {
        private final UnitsConverter convertLengths = Units.getMetersConverter();

        private final BoundaryPlane plane;
        private final int index;

        private boolean visible;

        UIBoundary(BoundaryPlane boundaryPlane, int index) {
            plane = boundaryPlane;
            this.index = index;
        }

        public int getPlaneIndex() {
            return index;
        }

        public boolean isVisible() {
            return visible;
        }

        private void setVisible(boolean visible) {
            this.visible = visible;
        }

        public SafetyLimitMode getSafetyLimitMode() {
            return plane.getSafetyMode();
        }

        private void setSafetyLimitMode(SafetyLimitMode mode) {
            plane.setSafetyMode(mode);
        }

        public UUID getFeatureId() {
            return plane.getSourceFeatureId();
        }

        /**
         * Clearing the feature also disables the plane, zeroes the offset and turns elbow
         * restriction back on before the plane copies from the null feature.
         */
        private void setFeature(GeomFeature geomFeature) {
            if (geomFeature == null) {
                setSafetyLimitMode(SafetyLimitMode.DISABLED);
                setOffset(0);
                setElbowRestricted(true);
            }
            plane.copyFromGeomFeature(geomFeature);
        }

        private void setName(String name) {
            plane.setName(name);
        }

        public String getName() {
            return plane.getName();
        }

        public boolean isElbowChecked() {
            return plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted();
        }

        private void setElbowRestricted(boolean elbowRestricted) {
            plane.getExtension(BoundaryPlane.ElbowExtension.class).setElbowRestricted(elbowRestricted);
        }

        /**
         * The displacement is stored in SI; convertFrom turns it into the meters-based display
         * unit, and setOffset applies convertTo for the reverse direction.
         */
        public double getOffset() {
            return convertLengths.convertFrom(plane.getDisplacement().getIn(Length.Unit.SI));
        }

        private void setOffset(double offset) {
            offset = convertLengths.convertTo(offset);
            plane.setDisplacement(Length.from(offset, Length.Unit.SI));
        }

        public void reset() {
            setOffset(0);
            setFeature(null);
            setSafetyLimitMode(SafetyLimitMode.DISABLED);
            setVisible(false);
            setElbowRestricted(true);
        }

        public boolean isDefined() {
            return !plane.isUndefined();
        }

        /**
         * Equality is identity of the wrapped plane, which is what indexOf and remove in the
         * presenter rely on to find a wrapper.
         */
        @Override
        public boolean equals(Object obj) {
            if ((obj == null) || !EqualsUtil.equals(obj.getClass(), UIBoundary.class))
                return false;

            return ((UIBoundary)obj).plane == plane;
        }

        /**
         * Splits planes by whether they are undefined and tags each wrapper with its array
         * position; e.g. planes [defined, undefined, defined] give defined indices 0 and 2 and
         * undefined index 1.
         */
        static void transformPlanes(BoundaryPlane[] planes,
                                    Collection<UIBoundary> defined,
                                    Collection<UIBoundary> undefined) {
            int i = 0;
            for (BoundaryPlane each : planes) {
                if (each.isUndefined())
                    undefined.add(new UIBoundary(each, i));
                else
                    defined.add(new UIBoundary(each, i));

                i++;
            }
        }

        public BoundaryPlane asBoundaryPlane() {
            return plane;
        }

        public ElementDefinitionState getDefinitionState(GeomFeature feature) {
            return ElementDefinitionState.getState(plane, feature);
        }
    }

    /**
     * Enables or disables the view's controls from the safety lock and the selected plane, and
     * reruns on every lock change; setBoundariesView must have run before any lock event arrives.
     */
    static class EnableBoundariesView implements SafetyLock.SafetyLockListener {

        private final SafetyLock safetyLock;
        private final FeaturesLookup featuresLookup;

        private UIBoundary safetyPlane = BoundariesPresenter.NULL_SAFETY_PLANE;

        private BoundariesView view;

        @Inject
        EnableBoundariesView(SafetyLock safetyLock, FeaturesLookup featuresLookup) {
            this.safetyLock = safetyLock;
            this.featuresLookup = featuresLookup;
            safetyLock.addSafetyLockListener(this);
        }

        public void setBoundariesView(BoundariesView view) {
            this.view = view;
        }

        public void setSelectedSafetyPlane(UIBoundary safetyPlane) {
            this.safetyPlane = safetyPlane;
        }

        @Override
        public void doUnlock() {
            updateEnablement();
        }

        @Override
        public void doLock() {
            updateEnablement();
        }

        /**
         * Each level needs the one before it: unlocked allows add and remove; a real selection
         * also allows rename and feature choice; a CHANGED definition state allows synchronizing;
         * an assigned feature allows mode, offset and elbow edits.
         */
        public void updateEnablement() {
            boolean enableAddRemovePlanes = !safetyLock.isLocked();
            view.setEnabledAddRemovePlanes(enableAddRemovePlanes);

            boolean enableRenameAndSelectFeature = enableAddRemovePlanes
                    && safetyPlane != NULL_SAFETY_PLANE;
            view.setEnabledRenamePlane(enableRenameAndSelectFeature);
            view.setEnabledSelectFeature(enableRenameAndSelectFeature);

            GeomFeature feature = featuresLookup.getFeatureByUUID(safetyPlane.getFeatureId());
            boolean enableSyncFeature = enableRenameAndSelectFeature
                    && safetyPlane.getDefinitionState(feature) == ElementDefinitionState.CHANGED;
            view.setEnabledSynchronizeFeature(enableSyncFeature);

            boolean enableOtherPlaneProperties = enableRenameAndSelectFeature
                    && safetyPlane.getFeatureId() != null;
            view.setEnabledSelectSafetyMode(enableOtherPlaneProperties);
            view.setEnabledChangeOffset(enableOtherPlaneProperties);
            view.setEnabledElbowRestriction(enableOtherPlaneProperties);
        }
    }
}
