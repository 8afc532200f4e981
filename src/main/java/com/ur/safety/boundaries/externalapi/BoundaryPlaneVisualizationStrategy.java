/*
 * Rates how near the robot is to the safety boundary planes on a five-level scale. The finest
 * level takes one plane and one source, gets the distance from the injected distance strategy and
 * maps it onto the levels. The public methods fold that rating over every source, every plane, or
 * both, and keep the closest level found. A plane that is undefined, or hidden under the current
 * reduced-mode setting, always counts as well within the limit.
 */
package com.ur.safety.boundaries.externalapi;

import static com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy.PlaneProximity.*;

import com.ur.lang.EqualsUtil;
import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;

import javax.inject.Inject;

public class BoundaryPlaneVisualizationStrategy {
    /**
     * The levels are declared from closest to farthest, and closest relies on this order, so a new
     * level must be placed by its nearness.
     */
    public static enum PlaneProximity {
        LIMIT_VIOLATED,
        CRITICALLY_CLOSE_TO_LIMIT,
        CLOSE_TO_LIMIT,
        SOMEWHAT_CLOSE_TO_LIMIT,
        WELL_WITHIN_THE_LIMIT;
        /**
         * Returns the level with the lower ordinal, and x on a tie. For example,
         * closest(CLOSE_TO_LIMIT, LIMIT_VIOLATED) gives LIMIT_VIOLATED.
         */
        public static PlaneProximity closest(PlaneProximity x, PlaneProximity y) {
            return x.ordinal() <= y.ordinal() ? x : y;
        }
    }
    
    /**
     * Fixed thresholds: within 1 cm counts as close, and within 10 cm counts as somewhat close.
     */
    static final Length CLOSE_PROXIMITY_DISTANCE = Length.from(0.01, Length.Unit.M);
    static final Length SOMEWHAT_CLOSE_PROXIMITY_DISTANCE = Length.from(0.1, Length.Unit.M);

    private final SafetySettingsLookupService safetyLookup;
    private final BoundaryPlaneDistanceStrategy distanceStrategy;

    @Inject
    BoundaryPlaneVisualizationStrategy(SafetySettingsLookupService safetyLookup, BoundaryPlaneDistanceStrategy distanceStrategy) {
        this.safetyLookup = safetyLookup;
        this.distanceStrategy = distanceStrategy;
    }

    public PlaneProximity getLimitProximity(SafetyBoundaries safetyBoundaries, Pose6d tcpPose, Pose6d tcpOffset) {
        PlaneProximity result = WELL_WITHIN_THE_LIMIT;
        for (BoundaryPlaneProximitySource each : BoundaryPlaneProximitySource.values()) {
            PlaneProximity sourceProximity = getLimitProximity(safetyBoundaries, each, tcpPose, tcpOffset);
            result = PlaneProximity.closest(result, sourceProximity);
        }
        return result;
    }

    public PlaneProximity getLimitProximity(SafetyBoundaries safetyBoundaries, BoundaryPlaneProximitySource source, Pose6d tcpPose, Pose6d tcpOffset) {
        // Starting at the farthest level means a boundary set with no planes yields
        // WELL_WITHIN_THE_LIMIT.
        PlaneProximity result = WELL_WITHIN_THE_LIMIT;
        for (BoundaryPlane each : safetyBoundaries.getBoundaryPlanes()) {
            PlaneProximity planeProximity = getLimitProximity(each, source, tcpPose, tcpOffset);
            result = PlaneProximity.closest(result, planeProximity);
        }
        return result;
    }

    public PlaneProximity getLimitProximity(BoundaryPlane plane, Pose6d tcpPose, Pose6d tcpOffset) {
        PlaneProximity result = WELL_WITHIN_THE_LIMIT;
        for (BoundaryPlaneProximitySource each : BoundaryPlaneProximitySource.values()) {
            PlaneProximity sourceProximity = getLimitProximity(plane, each, tcpPose, tcpOffset);
            result = PlaneProximity.closest(result, sourceProximity);
        }
        return result;
    }

    private PlaneProximity getLimitProximity(BoundaryPlane plane, BoundaryPlaneProximitySource source, Pose6d tcpPose, Pose6d tcpOffset) {
        if (plane.isUndefined() ||
            !shouldLimitBeVisualized(plane)) {

            return WELL_WITHIN_THE_LIMIT;
        }
        
        // The critical band is twice the tool position tolerance, read on every call. For example,
        // a tolerance of 0.02 m marks distances up to 0.04 m as critical.
        Length criticalProximityDistance = Length.from(2 * safetyLookup.getSafetyComplianceTolerances().getToolPositionTolerance(), Length.Unit.M);
        
        Length planeDistance = distanceStrategy.getDistance(plane, source, tcpPose, tcpOffset);
        
        // A zero or negative distance means the source is on the plane or past it.
        if (planeDistance.isLessThanOrEqualTo(Length.ZERO)) {
            return LIMIT_VIOLATED;
        }
        
        // Trigger planes skip the critical level and fall through to the fixed thresholds. The
        // checks run from nearest to farthest, so the first match is the tightest band. With a
        // 0.04 m critical band, a distance of 5 mm returns critical rather than close.
        if (planeDistance.isLessThanOrEqualTo(criticalProximityDistance) && !plane.isTrigger()) {
            return CRITICALLY_CLOSE_TO_LIMIT;
        }

        if (planeDistance.isLessThanOrEqualTo(CLOSE_PROXIMITY_DISTANCE)) {
            return CLOSE_TO_LIMIT;
        }

        if (planeDistance.isLessThanOrEqualTo(SOMEWHAT_CLOSE_PROXIMITY_DISTANCE)) {
            return SOMEWHAT_CLOSE_TO_LIMIT;
        }

        return WELL_WITHIN_THE_LIMIT;
    }

    /**
     * With reduced mode enabled, only REDUCED, TRIGGER and BOTH planes are shown. Otherwise every
     * mode except DISABLED and REDUCED is shown.
     */
    private boolean shouldLimitBeVisualized(BoundaryPlane boundaryPlane) {
        SafetyLimitMode mode = boundaryPlane.getSafetyMode();
        return SafetySetup.isReducedModeEnabled() ?
               (EqualsUtil.equalsOneOf(mode, SafetyLimitMode.REDUCED, SafetyLimitMode.TRIGGER, SafetyLimitMode.BOTH)) :
               (EqualsUtil.notEqualsOneOf(mode, SafetyLimitMode.DISABLED, SafetyLimitMode.REDUCED));
    }
}
