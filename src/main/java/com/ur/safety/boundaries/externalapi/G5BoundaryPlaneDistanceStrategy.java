/*
 * Measures plane distances from spheres rather than points. On the tool side these are the defined
 * tool spheres of the workpiece configuration, placed relative to the TCP; on the elbow side it is
 * the elbow sphere, when the plane restricts the elbow. The distance to a sphere is its center's
 * signed distance to the plane minus the radius, so a sphere that just touches the plane reads
 * zero. A source with nothing to measure reports an infinite distance.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.math.Length;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.ElbowPosition;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.Optional;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.vecmath.Vector3d;

public class G5BoundaryPlaneDistanceStrategy implements BoundaryPlaneDistanceStrategy {
    private final SafetySettingsLookupService safetyLookup;
    /**
     * Queried on each elbow measurement, so the elbow sphere uses the position the provider
     * currently supplies.
     */
    private final Provider<ElbowPosition> latestElbowPosition;

    @Inject
    G5BoundaryPlaneDistanceStrategy(SafetySettingsLookupService safetyLookup,
                                           Provider<ElbowPosition> latestElbowPosition) {
        this.safetyLookup = safetyLookup;
        this.latestElbowPosition = latestElbowPosition;
    }

    @Override
    public Length getDistance(BoundaryPlane plane, BoundaryPlaneProximitySource source, Pose6d tcpPose, Pose6d tcpOffset) {
        switch (source) {
            case TOOL:
                return getSignedDistanceForTool(plane, tcpPose, tcpOffset);
            case ELBOW:
                return getSignedDistanceForElbow(plane);
            default:
                throw new IllegalArgumentException("Unknown plane proximity source: " + source);
        }
    }

    private Length getSignedDistanceForTool(BoundaryPlane plane, Pose6d tcpPose, Pose6d tcpOffset) {
        // Without a workpiece configuration, or with no tool spheres, the result stays infinite,
        // so the tool is rated well within every limit.
        Optional<WorkpieceConfiguration> workpieceConfiguration = safetyLookup.getControllerComponent(WorkpieceConfiguration.class);

        Length result = Length.INFINITE;
        if (workpieceConfiguration.isPresent()) {
            for (Sphere each : workpieceConfiguration.get().getDefinedToolSpheres()) {
                // Each sphere center is passed as a pose with zero rotation to
                // getPoseWithModifiedOffset, which gives its position for the current TCP pose.
                Pose6d sphereCenter = tcpPose.getPoseWithModifiedOffset(tcpOffset,
                                                                        new Pose6d(each.center.toVector3d(), new Vector3d()));

                Length distance = calculateVisualizationDistance(plane, new Sphere(Vector3.fromVector3d(sphereCenter.getPos()), each.radius));
                // Keeps the smallest distance across all spheres.
                result = Length.min(result, distance);
            }
        }

        return result;
    }

    private Length getSignedDistanceForElbow(BoundaryPlane plane) {
        BoundaryPlane.ElbowExtension elbowExtension = plane.getExtension(BoundaryPlane.ElbowExtension.class);
        // Planes that do not restrict the elbow never rate it as close.
        if (elbowExtension.isElbowRestricted()) {
            ElbowPosition elbowPosition = latestElbowPosition.get();
            Sphere elbowSphere = new Sphere(elbowPosition.getPosition(), elbowPosition.getRadius());

            return calculateVisualizationDistance(plane, elbowSphere);
        } else {
            return Length.INFINITE;
        }
    }

    private Length calculateVisualizationDistance(BoundaryPlane plane, Sphere sphere) {
        Length signedDistanceOfCenter = plane.getPlaneParameters().getSignedDistance(sphere.center);
        // For a trigger plane, a center 0.05 m away with a 0.03 m radius gives 0.02 m. A center
        // 0.02 m away with the same radius gives zero, because the sphere crosses the plane.
        if (plane.isTrigger()) {
            Length absoluteDistanceOfCenter = signedDistanceOfCenter.abs();
            if (absoluteDistanceOfCenter.isLessThanOrEqualTo(sphere.radius))
                return Length.ZERO;
            else
                return absoluteDistanceOfCenter.minus(sphere.radius);
        } else {
            // Other planes keep the sign. A center at 0.02 m with a 0.03 m radius gives -0.01 m,
            // and a center at -0.01 m gives -0.04 m; both are rated as violated.
            return signedDistanceOfCenter.minus(sphere.radius);
        }
    }
}
