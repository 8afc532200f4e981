// Stand-in for the host program's GeomFeature.
package com.ur.polyscope.visualizer.geom;

import com.ur.monitor.model.Pose6d;

import java.util.UUID;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

/**
 * A feature of the installation (base, tool, point, plane): a named frame in base coordinates and
 * the TCP offset it was taught with. A feature without a pose has not been taught: it is undefined.
 */
public abstract class GeomFeature {
    private final UUID id;
    private final String name;
    private Pose6d pose;
    private final Pose6d tcpOffset;

    protected GeomFeature(UUID id, String name, Pose6d pose, Pose6d tcpOffset) {
        this.id = id;
        this.name = name;
        this.pose = pose;
        this.tcpOffset = tcpOffset;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isUndefined() {
        return getPose() == null;
    }

    /** The feature's frame in base coordinates (a new Transform3D on each call). */
    public Transform3D getTransform() {
        return getPose().getTransform3D();
    }

    public Matrix3d getTransformRotation() {
        Matrix3d rotation = new Matrix3d();
        getTransform().get(rotation);
        return rotation;
    }

    public Vector3d getTransformPosition() {
        return getPose().getPos();
    }

    public Pose6d getTcpOffset() {
        return new Pose6d(tcpOffset.toArray());
    }

    /** The feature's pose, or null while it is undefined. */
    protected Pose6d getPose() {
        return pose;
    }

    protected void setPose(Pose6d pose) {
        this.pose = pose;
    }

    /** The same feature, even as another instance: equal ids. */
    @Override
    public boolean equals(Object other) {
        return other instanceof GeomFeature && id.equals(((GeomFeature) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
