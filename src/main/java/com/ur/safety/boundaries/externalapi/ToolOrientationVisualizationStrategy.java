/*
 * Works out where to draw the tool orientation limit and how close the robot's TCP is to that
 * limit, for display only. Template holds the shared part: it handles a null setup, decides from
 * the limit's safety mode whether the limit is shown at all, and sorts the signed angle returned
 * by a subclass into one of five proximity buckets. The G3 strategy draws the limit at the raw TCP
 * pose and takes the worse of two distances, the TCP rotation's closeness and the signed distance
 * from the limit's TCPHackExtension. The G5 strategy first turns the TCP so that its Z axis
 * follows the workpiece tool direction, then measures that pose, so what it draws and what it
 * rates match.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.core.ToolOrientationLimit.TCPHackExtension;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import gui.tools.URMath;

import javax.inject.Inject;
import javax.vecmath.Vector3d;

import static com.ur.lang.EqualsUtil.equalsOneOf;
import static com.ur.lang.EqualsUtil.notEqualsOneOf;
import static com.ur.safety.SafetyLimitMode.BOTH;
import static com.ur.safety.SafetyLimitMode.DISABLED;
import static com.ur.safety.SafetyLimitMode.REDUCED;
import static com.ur.safety.SafetyLimitMode.TRIGGER;
import static com.ur.safety.SafetySetup.isReducedModeEnabled;
import static com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy.OrientationLimitProximity.CLOSE_TO_LIMIT;
import static com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy.OrientationLimitProximity.CRITICALLY_CLOSE_TO_LIMIT;
import static com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy.OrientationLimitProximity.LIMIT_VIOLATED;
import static com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy.OrientationLimitProximity.SOMEWHAT_CLOSE_TO_LIMIT;
import static com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;
import static java.lang.Math.min;

/*
 * Tool orientation related concerns delegated to strategies for G3/G5 technology specific concerns. The
 * template pattern is used because G3/G5 strategies share a set of behaviors, but differ in others.
 */
public interface ToolOrientationVisualizationStrategy {
    /**
     * Gives the pose whose position and rotation are used to draw the limit; Boundaries3DViewPanel
     * passes the live robot tool pose and TCP offset here.
     */
    Pose6d getToolOrientationLimitPose(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset);

    OrientationLimitProximity getLimitProximity(SafetySetup safetySetup, Pose6d tcpPose,
                                                Pose6d currentTcpOffset);

    /**
     * Ordered from worst to best; getLimitProximity returns the first bucket whose threshold the
     * angle falls below.
     */
    enum OrientationLimitProximity {
        LIMIT_VIOLATED,
        CRITICALLY_CLOSE_TO_LIMIT,
        CLOSE_TO_LIMIT,
        SOMEWHAT_CLOSE_TO_LIMIT,
        WELL_WITHIN_THE_LIMIT;
    }

    abstract class Template implements ToolOrientationVisualizationStrategy {
        /**
         * Five degrees, about 0.0873 rad; angles from the critical band up to this are
         * CLOSE_TO_LIMIT.
         */
        private static final double CLOSE_ORIENTATION_ANGLE = Math.toRadians(5);
        /**
         * Eight degrees, about 0.1396 rad; at or above this the tool counts as well within the
         * limit.
         */
        private static final double SOMEWHAT_CLOSE_ORIENTATION_ANGLE = Math.toRadians(8);

        private final SafetySettingsLookupService safetyTolerancesLookup;

        Template(SafetySettingsLookupService safetyTolerancesLookup) {
            this.safetyTolerancesLookup = safetyTolerancesLookup;
        }

        @Override
        public OrientationLimitProximity getLimitProximity(SafetySetup safetySetup, Pose6d tcpPose,
                                                           Pose6d tcpOffset) {
            // With no setup there is no limit to measure, so no warning level is shown.
            if (safetySetup == null) {
                return WELL_WITHIN_THE_LIMIT;
            }

            ToolOrientationLimit limit = safetySetup.getComponent(SafetyBoundaries.class)
                    .getToolOrientationLimit();

            // A limit whose mode is not shown in the current reduced or normal state reports the
            // calmest level, so the view raises no warning for it.
            if (!shouldLimitBeVisualized(limit)) {
                return WELL_WITHIN_THE_LIMIT;
            }

            SafetyComplianceTolerances tolerances = safetyTolerancesLookup.getSafetyComplianceTolerances();
            // The critical band is twice the configured tolerance, so a tolerance of 0.01 rad
            // gives 0.02 rad; if that ever exceeded five degrees, the critical check would come
            // first and CLOSE_TO_LIMIT could not be returned.
            double tcpOrientationCriticalProximityThreshold = 2 * tolerances.getToolOrientationTolerance();

            // Negative means the limit is already exceeded. Tracing 0.1 rad with a 0.01 rad
            // tolerance: not below 0, not below 0.02, not below 0.0873, but below 0.1396, so the
            // result is SOMEWHAT_CLOSE_TO_LIMIT.
            double minLimitCloseness = getAngleToLimit(safetySetup, tcpPose, tcpOffset);
            if (minLimitCloseness < 0) {
                return LIMIT_VIOLATED;
            } else if (minLimitCloseness < tcpOrientationCriticalProximityThreshold) {
                return CRITICALLY_CLOSE_TO_LIMIT;
            } else if (minLimitCloseness < CLOSE_ORIENTATION_ANGLE) {
                return CLOSE_TO_LIMIT;
            } else if (minLimitCloseness < SOMEWHAT_CLOSE_ORIENTATION_ANGLE) {
                return SOMEWHAT_CLOSE_TO_LIMIT;
            } else {
                return WELL_WITHIN_THE_LIMIT;
            }
        }

        /**
         * Must return a signed angle on the same radian scale as the thresholds above, negative
         * once the limit is crossed.
         */
        protected abstract double getAngleToLimit(SafetySetup safetySetup, Pose6d toolPose,
                                                  Pose6d tcpOffset);

        /**
         * With reduced mode on, only REDUCED, TRIGGER and BOTH limits are shown; otherwise every
         * mode except DISABLED and REDUCED is shown.
         */
        private boolean shouldLimitBeVisualized(ToolOrientationLimit limit) {
            if (isReducedModeEnabled()) {
                return equalsOneOf(limit.getSafetyMode(),
                        new SafetyLimitMode[]{REDUCED, TRIGGER, BOTH});
            } else {
                return notEqualsOneOf(limit.getSafetyMode(),
                        new SafetyLimitMode[]{DISABLED, REDUCED});
            }
        }
    }

    class G3ToolOrientationVisualizationStrategy extends Template {
        @Inject
        public G3ToolOrientationVisualizationStrategy(SafetySettingsLookupService tolerancesLookup) {
            super(tolerancesLookup);
        }

        @Override
        public Pose6d getToolOrientationLimitPose(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset) {
            // G3 draws the limit at the TCP pose as reported, ignoring the setup and the offset.
            return tcpPose;
        }

        @Override
        protected double getAngleToLimit(SafetySetup safetySetup, Pose6d toolPose,
                                         Pose6d currentTcpOffset) {
            ToolOrientationLimit limit =
                    safetySetup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
            // Closeness of the current TCP rotation alone.
            double angleToCurrentTcp = limit.getLimitCloseness(toolPose.getRot());
            // A second signed distance from the TCPHackExtension, which, unlike the line above,
            // also receives the pose and the current TCP offset.
            double angleToTcpHack = limit.getExtension(TCPHackExtension.class)
                    .getSignedDistance(toolPose, currentTcpOffset);
            // For example, 0.05 and -0.01 give -0.01, which getLimitProximity reports as
            // LIMIT_VIOLATED.
            return min(angleToCurrentTcp, angleToTcpHack); // Only care about which limit is *worse*
        }
    }

    class G5ToolOrientationVisualizationStrategy extends Template {
        @Inject
        public G5ToolOrientationVisualizationStrategy(SafetySettingsLookupService tolerancesLookup) {
            super(tolerancesLookup);
        }

        @Override
        public Pose6d getToolOrientationLimitPose(SafetySetup safetySetup, Pose6d tcpPose, Pose6d tcpOffset) {
            // The tool direction set in the workpiece configuration, as a spherical unit vector.
            SphericalUnitVector toolDirection = safetySetup.getComponent(WorkpieceConfiguration.class)
                    .getToolOrientation().sphericalDirection;
            // A rotation vector that takes the Z axis onto that tool direction.
            Vector3 rotationVector = URMath.getRotationVectorForZAxis(toolDirection.asVector3());
            // Hands tcpOffset and a pose with zero translation and that rotation to
            // getPoseWithModifiedOffset, so the drawn pose follows the configured tool direction.
            return tcpPose.getPoseWithModifiedOffset(tcpOffset, new Pose6d(new Vector3d(),
                    rotationVector.toVector3d()));
        }

        @Override
        protected double getAngleToLimit(SafetySetup safetySetup, Pose6d toolPose,
                                         Pose6d tcpOffset) {
            ToolOrientationLimit limit =
                    safetySetup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
            // Measures the same pose that is drawn, so the proximity rating agrees with the
            // direction on screen.
            Pose6d toolDirectionAsPose = getToolOrientationLimitPose(safetySetup, toolPose, tcpOffset);
            return limit.getLimitCloseness(toolDirectionAsPose.getRot());
        }
    }
}
