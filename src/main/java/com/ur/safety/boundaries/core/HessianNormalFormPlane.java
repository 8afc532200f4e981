package com.ur.safety.boundaries.core;

import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The mathematical definition of a plane for safety calculations, in
 * Hessian normal form, where a plane is defined by two
 * parameters: <ol><li> Plane Normal: a vector that is perpendicular to the
 * plane</li> <li>Distance to Origin: the orthogonal distance from the plane to
 * the origin</li></ol> For calculating the distance from the plane to a point,
 * we must know the sign and magnitude.
 */
public class HessianNormalFormPlane {

	/**
	 * The all-zero normal marks an undefined or disabled plane. isDefined tests for it.
	 */
	public static final HessianNormalFormPlane DISABLED = new HessianNormalFormPlane();

	private final Vector3 planeNormal;
	private final Length distanceToOrigin;

	public HessianNormalFormPlane() {
		this(new Vector3(0.0, 0.0, 0.0), Length.ZERO);
	}

	public HessianNormalFormPlane(double nx, double ny, double nz, Length distanceToOrigin) {
		this(new Vector3(nx, ny, nz), distanceToOrigin);
	}

	public HessianNormalFormPlane(Vector3 normal, Length distanceToOrigin) {
		planeNormal = normal;
		this.distanceToOrigin = distanceToOrigin;
	}

	public Vector3 getPlaneNormal() {
		return planeNormal;
	}

	public Length getDistanceToOrigin() {
		return distanceToOrigin;
	}

	/**
	 * @param position the point to calculate distance to the plane
	 * @return the unsigned distance from the given point to the defined plane
	 */
	public Length getDistance(Vector3 position) {
		return getSignedDistance(position).abs();
	}

	/**
	 * @param position the point to calculate distance to the plane
	 * @return a signed distance. The distance is positive if the point is in the positive halfspace given
	 * by the plane. The distance is negative if the point is in the negative halfspace given
	 * by the plane.
	 */
	public Length getSignedDistance(Vector3 position) {
		// The normal is not normalised here, so the result is a true distance only for a unit
		// normal. Units are SI.
		return distanceToOrigin.plus(Length.from(planeNormal.dot(position), Length.Unit.SI));
	}

	/**
	 * @param position the point to check if it is in the positive halfspace of the plane or not.
	 * @return true if the plane forms a positive halfspace (the same halfspace as the plane normal) and
	 * the point is in the positive halfspace. A point on the plane is not considered to be in the positive
	 * halfspace.
	 */
	public boolean isInPositiveHalfPlane(Vector3 position) {
		// Strictly greater than zero, so points on the plane are excluded.
		return getSignedDistance(position).isGreaterThan(Length.ZERO);
	}

	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	public boolean equals(Object obj) {
		// An exact class match is required, so subclasses are never equal.
		if (obj == null || !HessianNormalFormPlane.class.equals(obj.getClass())) {
			return false;
		}

		return EqualsBuilder.reflectionEquals(this, obj);
	}

	public boolean epsilonEquals(Object obj, double epsilon) {
		if (obj == null || !HessianNormalFormPlane.class.equals(obj.getClass())) {
			return false;
		}

		HessianNormalFormPlane other = (HessianNormalFormPlane) obj;
		double planeNormalArray[] = planeNormal.toDoubleArray();
		double planeNormalOtherArray[] = other.planeNormal.toDoubleArray();

		return new EqualsBuilder(epsilon)
				.append(planeNormalArray, planeNormalOtherArray)
				.append(getDistanceToOrigin(), other.getDistanceToOrigin())
				.isEquals();
	}

	public String toString() {
		return String.format("[%.3f, %.3f, %.3f, %.3f]", planeNormal.x(), planeNormal.y(), planeNormal.z(),
				distanceToOrigin.getIn(Length.Unit.SI));
	}

	public static boolean isDefined(HessianNormalFormPlane plane) {
		// Only the normal decides; the distance is ignored.
		return plane != null && EqualsUtil.notEquals(plane.getPlaneNormal(), DISABLED.getPlaneNormal());
	}

	public static HessianNormalFormPlane fromPositionAndNormal(Vector3 positionOnPlane, Vector3 planeNormal) {
		final double distanceToOrigin = planeNormal.dot(positionOnPlane);
		// The distance is the negated dot product. For example, with n=(1,0,0) and p=(2,5,0), d =
		// -2, so the plane is x = 2.
		final Length planeDistanceToOrigin = Length.from(-distanceToOrigin, Length.Unit.SI);

		return new HessianNormalFormPlane(planeNormal, planeDistanceToOrigin);
	}

	public HessianNormalFormPlane movedBy(Length displacement) {
		// Adding to d moves the plane against the normal. For a unit normal, displacement 0.1
		// shifts it 0.1 along -n.
		return new HessianNormalFormPlane(planeNormal, distanceToOrigin.plus(displacement));
	}
}
