package com.ur.safety;

import com.ur.lang.StringUtils;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.move.JointPositionMessageProvider;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.externalapi.BoundaryPlaneVisualizationStrategy;
import com.ur.safety.boundaries.externalapi.ToolOrientationVisualizationStrategy;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.Optional;

import gui.tools.LanguagePack;
import gui.tools.Q;

import javax.inject.Inject;

/**
 * Produces the one warning text shown for a target joint position and tool pose, judged against
 * the controller's safety setup. The checks run in order: boundary planes, then tool orientation,
 * then joint limits. The first non-empty message is returned. An empty string means nothing to
 * warn about, and it is also returned when the controller has no safety setup. Boundary checks
 * share two texts, violation or close. Joint-limit texts name the joint and the limit in degrees.
 */
public class SafetyMessageProvider implements JointPositionMessageProvider {

    private static final UnitsConverter DEG_CONVERTER = Units.getDegreesConverter();
    private static final String degUnits = DEG_CONVERTER.getUnit();
    /**
     * Two degrees expressed in the converter's base unit, which is the unit joint positions and
     * limits are compared in below.
     */
    private static final double JOINT_LIMIT_PROXIMITY_THRESHOLD = DEG_CONVERTER.convertTo(2.0);
    /**
     * Both boundary texts are fetched once, when the class initializes.
     */
    private static final String CLOSE_TO_BOUNDARY_WARNING_MESSAGE = LanguagePack.getTextResource().targetCloseToSafetyBoundary();
    private static final String IN_VIOLATION_WITH_BOUNDARY_WARNING_MESSAGE = LanguagePack.getTextResource().targetViolatesSafetyBoundary();

    private final SafetySettingsLookupService safetySettingsProvider;
    private final SafetyTextResource text;
    private final ToolOrientationVisualizationStrategy orientationVisualizationStrategy;
    private final BoundaryPlaneVisualizationStrategy planeVisualizationStrategy;

    /**
     * Private constructor, so instances come only from the injector.
     */
    @Inject
    private SafetyMessageProvider(SafetySettingsLookupService safetySettingsProvider, SafetyTextResource text, ToolOrientationVisualizationStrategy orientationVisualizationStrategy, BoundaryPlaneVisualizationStrategy planeVisualizationStrategy) {
        this.safetySettingsProvider = safetySettingsProvider;
        this.text = text;
        this.orientationVisualizationStrategy = orientationVisualizationStrategy;
        this.planeVisualizationStrategy = planeVisualizationStrategy;
    }

    public String getWarningMessage(JointPositionVector jointPositions, Pose6d toolPose) {

        // With no controller setup, no check runs; past this point the Optional is always present.
        if (!safetySettingsProvider.getControllerSafetySetup().isPresent()) {
            return "";
        }

        Optional<SafetySetup> safetySetup = safetySettingsProvider.getControllerSafetySetup();
        // The TCP offset is read from the latest robot state at call time, not from the target.
        Pose6d currentTcpOffset = RobotState.getLatestRobotState().tcpOffset;

        String boundaryWarningMessage = getBoundaryPlaneWarningMessage(safetySetup, toolPose, currentTcpOffset);
        if (StringUtils.isNullOrEmpty(boundaryWarningMessage)) {
            boundaryWarningMessage = getToolBoundaryWarningMessage(safetySetup, toolPose, currentTcpOffset);
        }
        if (StringUtils.isNullOrEmpty(boundaryWarningMessage)) {
            return getSafetyJointLimitWarningMessage(jointPositions);
        } else {
            return boundaryWarningMessage;
        }
    }

    private String getToolBoundaryWarningMessage(Optional<SafetySetup> safetySetup, Pose6d toolPose, Pose6d currentTcpOffset) {
        // Defaults to well within the limit, so an absent setup yields no message.
        ToolOrientationVisualizationStrategy.OrientationLimitProximity proximity = ToolOrientationVisualizationStrategy.OrientationLimitProximity.WELL_WITHIN_THE_LIMIT;
        if (safetySetup.isPresent()) {
            proximity = orientationVisualizationStrategy.getLimitProximity(safetySetup.get(), toolPose, currentTcpOffset);
        }
        // Any proximity not listed here, such as well within the limit, returns the empty string.
        switch (proximity) {
            case LIMIT_VIOLATED:
                return IN_VIOLATION_WITH_BOUNDARY_WARNING_MESSAGE;
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
                return CLOSE_TO_BOUNDARY_WARNING_MESSAGE;
        }
        return "";
    }

    private String getBoundaryPlaneWarningMessage(Optional<SafetySetup> safetySetup, Pose6d toolPose, Pose6d currentTcpOffset) {
        // Same defaulting and mapping as the orientation check, but proximity is measured against
        // the setup's boundary planes.
        BoundaryPlaneVisualizationStrategy.PlaneProximity proximity = BoundaryPlaneVisualizationStrategy.PlaneProximity.WELL_WITHIN_THE_LIMIT;
        if (safetySetup.isPresent()) {
            SafetyBoundaries boundaries = safetySetup.get().getComponent(SafetyBoundaries.class);
            proximity = planeVisualizationStrategy.getLimitProximity(boundaries, toolPose, currentTcpOffset);
        }
        switch (proximity) {
            case LIMIT_VIOLATED:
                return IN_VIOLATION_WITH_BOUNDARY_WARNING_MESSAGE;
            case CRITICALLY_CLOSE_TO_LIMIT:
            case CLOSE_TO_LIMIT:
                return CLOSE_TO_BOUNDARY_WARNING_MESSAGE;
        }
        return "";
    }

    private String getSafetyJointLimitWarningMessage(JointPositionVector jointPositionVector) {

        // Uses the controller's limits component, not the edited one; without it there is no joint
        // warning.
        Optional<SafetyLimitsComponent> safetyLimitsComponent = safetySettingsProvider.getControllerComponent(SafetyLimitsComponent.class);

        if (!safetyLimitsComponent.isPresent()) {
            return "";
        }

        // Reduced or normal limits are picked by SafetySetup's static reduced-mode flag at call
        // time.
        SafetyLimits safetyLimits = SafetySetup.isReducedModeEnabled() ? safetyLimitsComponent.get().getReducedLimits() : safetyLimitsComponent.get().getNormalLimits();

        JointType jointTypeCloseToLimit = null;
        boolean isCloseMinimumLimit = false;
        double distance = 0, jointPosition;
        Q minJointVector = safetyLimits.getMinJointVector();
        Q maxJointVector = safetyLimits.getMaxJointVector();

        // Joints are checked in enum order, and the first joint within the threshold of a limit
        // wins. Each joint's minimum is checked before its maximum. With threshold 2, min -10 and
        // position -9, the distance is 1, so the joint is close to its minimum. At -11 the
        // distance is -1, which is within the threshold and below the limit.
        for (JointType jointType : JointType.values()) {
            jointPosition = jointPositionVector.getJoint(jointType);

            distance = jointPosition - minJointVector.getJoint(jointType).getTotalAngle();
            if (distance <= JOINT_LIMIT_PROXIMITY_THRESHOLD) {
                jointTypeCloseToLimit = jointType;
                isCloseMinimumLimit = true;
                break;
            } else {
                // Reached only when the joint is more than the threshold above its minimum;
                // distance now measures the room left below the maximum.
                distance = maxJointVector.getJoint(jointType).getTotalAngle() - jointPosition;
                if (distance <= JOINT_LIMIT_PROXIMITY_THRESHOLD) {
                    jointTypeCloseToLimit = jointType;
                    break;
                }
            }

        }
        // Because the loop breaks at once, distance still holds the value that matched for this
        // joint.
        if (jointTypeCloseToLimit != null) {
            String jointName = text.joint(jointTypeCloseToLimit);
            // A negative distance selects the violation text; the message names the limit, in degrees.
            double limitDegrees = DEG_CONVERTER.convertFrom((isCloseMinimumLimit ? minJointVector : maxJointVector)
                    .getJoint(jointTypeCloseToLimit).getTotalAngle());
            if (distance < 0) {
                return isCloseMinimumLimit
                        ? text.targetViolatesJointMinimumLimit(jointName, limitDegrees, degUnits)
                        : text.targetViolatesJointMaximumLimit(jointName, limitDegrees, degUnits);
            } else {
                return isCloseMinimumLimit
                        ? text.targetCloseToJointMinimumLimit(jointName, limitDegrees, degUnits)
                        : text.targetCloseToJointMaximumLimit(jointName, limitDegrees, degUnits);
            }
        } else {
            return "";
        }
    }
}
