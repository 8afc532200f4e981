/*
 * Aggregates the full boundary configuration, with exactly eight boundary planes and one tool
 * orientation limit, all checked non-null at construction. A listener registered here is also
 * registered on every plane and on the tool limit, so one listener receives events from all parts.
 * equals and hashCode are reflective with tolerances, while completelyEquals compares part by part
 * through each part's completelyEquals. It also builds a settings text of TCP offsets and resolves
 * localized default plane names.
 */
package com.ur.safety.boundaries.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.domain.Settings;
import com.ur.lang.Defense;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.lang.StringUtils;
import com.ur.lang.resources.LocaleProvider;
import com.ur.monitor.model.Pose6d;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.impl.SafetyTextResourceImpl;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

/**
 * Holds the total configuration for all boundaries; both planes and tcp
 * orientation.
 */
public class SafetyBoundaries implements PropertyChangeSite, SafetySetupComponent {

    /**
     * Public bounds for plane displacement; this class itself never checks values against them.
     */
    public static final float MIN_PLANE_DISPLACEMENT = -5;
    public static final float MAX_PLANE_DISPLACEMENT = 5;
    public static final int NUMBER_OF_BOUNDARY_PLANES = 8;

    private final BoundaryPlane[] boundaryPlanes;
    private final ToolOrientationLimit toolOrientationLimit;
    private final transient URPropertyChangeSupport changeSupport;

    /**
     * Set only by the constructor; transient, so it is not part of serialized state.
     */
    private transient boolean isValidGuiConfiguration = true;

    public SafetyBoundaries(BoundaryPlane[] boundaryPlanes, ToolOrientationLimit toolOrientationLimit,
                            boolean isValidGuiConfiguration) {

        Defense.notNull(boundaryPlanes, "Null boundary plane array not supported");
        // Requires exactly NUMBER_OF_BOUNDARY_PLANES entries, which the index loops below rely on.
        Defense.isCondition(boundaryPlanes.length == NUMBER_OF_BOUNDARY_PLANES,
                String.format("Expected %d boundary planes but got %d", NUMBER_OF_BOUNDARY_PLANES, boundaryPlanes.length));
        for (int i = 0; i < NUMBER_OF_BOUNDARY_PLANES; i++) {
            Defense.notNull(boundaryPlanes[i], "Null boundary plane not supported");
        }
        Defense.notNull(toolOrientationLimit, "Null tool orientation limit not supported");

        this.changeSupport = new URPropertyChangeSupport(this);
        // The array is stored as passed; getBoundaryPlanes hands out a copy instead.
        this.boundaryPlanes = boundaryPlanes;
        this.toolOrientationLimit = toolOrientationLimit;
        this.isValidGuiConfiguration = isValidGuiConfiguration;
    }

    public boolean isValidGuiConfiguration() {
        return isValidGuiConfiguration;
    }

    public ToolOrientationLimit getToolOrientationLimit() {
        return toolOrientationLimit;
    }

    public BoundaryPlane getBoundaryPlane(int i) {
        return boundaryPlanes[i];
    }

    public BoundaryPlane[] getBoundaryPlanes() {
        // The array is copied, but the planes are shared, so changes to them still affect this
        // configuration.
        return boundaryPlanes.clone();
    }

    /**
     * True as soon as any TRIGGER plane is not undefined, meaning it has a source id or a defined
     * plane.
     */
    public boolean isReducedModeDefined() {

        for (BoundaryPlane boundaryPlane : boundaryPlanes) {
            if (boundaryPlane.isTrigger() && !boundaryPlane.isUndefined()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
        // Also registered on each part, so removePropertyChangeListener must mirror every
        // registration.
        toolOrientationLimit.addPropertyChangeListener(listener);

        for (BoundaryPlane each : boundaryPlanes) {
            each.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
        toolOrientationLimit.removePropertyChangeListener(listener);

        for (BoundaryPlane each : boundaryPlanes) {
            each.removePropertyChangeListener(listener);
        }
    }

    @Override
    public void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    @Override
    public int hashCode() {
        // Reflective hash from the project builder, using URMath's hash precision.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Reflective comparison with tolerance 1e-05.
        return new EqualsBuilder(1e-05).isEquals(this, obj);
    }

    public boolean completelyEquals(Object obj) {
        if (!equals(obj)) {
            return false;
        }
        // The cast relies on equals having already rejected other types.
        SafetyBoundaries other = (SafetyBoundaries) obj;

        for (int i = 0; i < NUMBER_OF_BOUNDARY_PLANES; i++) {
            if (!boundaryPlanes[i].completelyEquals(other.getBoundaryPlane(i))) {
                return false;
            }
        }
        return toolOrientationLimit.completelyEquals(other.getToolOrientationLimit());
    }

    /**
     * Builds the settings text holding the TCP offsets of the TCP hack extensions.
     */
    public String createTCPSettings() {

        // Header line, then one line per plane with a non-null offset keyed by plane index, e.g.
        // "2 = [...]", and "o = [...]" for the tool limit; with no offsets only the header
        // remains.
        String result = "[settings]\n";

        for (int i = 0; i < NUMBER_OF_BOUNDARY_PLANES; i++) {

            final BoundaryPlane.TCPHackExtension tcpHackExtension = boundaryPlanes[i]
                    .getExtension(BoundaryPlane.TCPHackExtension.class);

            // Planes without a TCP hack extension, or with a cleared offset, are skipped.
            final Pose6d tcpOffset = tcpHackExtension == null ? null : tcpHackExtension.getTcpOffset();
            if (tcpOffset != null) {
                result += i + " = [" + StringUtils.joinStringsWith(",", tcpOffset.toArray()) + "]\n";
            }
        }

        final ToolOrientationLimit.TCPHackExtension tcpHackExtension = toolOrientationLimit
                .getExtension(ToolOrientationLimit.TCPHackExtension.class);

        final Pose6d tcpOffset = tcpHackExtension == null ? null : tcpHackExtension.getTcpOffset();
        if (tcpOffset != null) {
            result += "o = [" + StringUtils.joinStringsWith(",", tcpOffset.toArray()) + "]\n";
        }

        return result;
    }

    public String toString() {
        StringBuilder result = new StringBuilder("SafetyBoundaries:\n");
        for (int i = 0; i < NUMBER_OF_BOUNDARY_PLANES; i++) {
            // One tab-indented line per plane, then the tool limit.
            result.append("\t").append(boundaryPlanes[i].toString()).append("\n");
        }
        result.append("\t").append(toolOrientationLimit.toString());

        return result.toString();
    }

    public static String getDefaultPlaneName(int planeNo) {
        // get default plane name from resources
        SafetyTextResourceImpl textResource = new SafetyTextResourceImpl(new LocaleProvider() {
            @Override
            public Locale getLocale() {
                return Settings.getLanguage().getLocale();
            }
        });

        return textResource.safetyPlaneDefaultName(planeNo);
    }
}
