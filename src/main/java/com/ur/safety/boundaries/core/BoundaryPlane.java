/*
 * Models one safety boundary plane as a Hessian normal form plane plus a displacement along its
 * normal, a safety mode and a pluggable extension. copyFromGeomFeature derives the plane from a
 * geometry feature's rotation and position and folds the current displacement into the distance.
 * Each change of plane parameters rebuilds the inherited transform and fires a property change
 * event through the base class. equals and hashCode look only at the mode and the mode-dependent
 * active geometry, while completelyEquals also compares raw geometry, name, source id and
 * transform.
 */
package com.ur.safety.boundaries.core;

import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Length;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;

import gui.geom.BaseView;
import gui.tools.URMath;

import java.beans.PropertyChangeEvent;

import javax.vecmath.Vector3d;

public class BoundaryPlane extends FeatureConfigurableLimit {

	/**
	 * No-op extension; equals substitutes it for the extension of a disabled plane, so two
	 * disabled planes compare equal whatever extensions they carry.
	 */
	public static final Extension NULL_EXTENSION = new Extension() {

		@Override
		public void setBoundaryPlane(BoundaryPlane boundaryPlane) {}

		@Override
		public void clear() {}

		@Override
		public void copyFromGeomFeature(GeomFeature feature) {}
	};

	private String name;
	/**
	 * The displacement is already included in hessianNormalFormPlane's distance; it is kept
	 * separately so setDisplacement can apply only the change.
	 */
	private Length displacement;
	private HessianNormalFormPlane hessianNormalFormPlane;
	private Extension extension;

	public BoundaryPlane(SafetyLimitMode mode, String name, HessianNormalFormPlane plane, Length displacement,
						 Extension extension) {
		super(mode);
		this.name = name;
		this.hessianNormalFormPlane = plane;
		this.displacement = displacement;
		this.extension = extension;
		// The extension is dereferenced here, so it must be non-null; updateTransform then makes
		// the transform match the initial plane.
		this.extension.setBoundaryPlane(this);
		updateTransform();
	}

	private Vector3 getPlaneNormal() {
		return hessianNormalFormPlane.getPlaneNormal();
	}

	private Length getDistanceToOrigin() {
		return hessianNormalFormPlane.getDistanceToOrigin();
	}

	public Vector3 getActivePlaneNormal() {
		// A disabled plane reports the zero normal of DISABLED, hiding its stored geometry.
		return mode != SafetyLimitMode.DISABLED ? hessianNormalFormPlane.getPlaneNormal() :
				HessianNormalFormPlane.DISABLED.getPlaneNormal();
	}

	public Length getActiveDistanceToOrigin() {
		return mode != SafetyLimitMode.DISABLED ? hessianNormalFormPlane.getDistanceToOrigin() : Length.ZERO;
	}

	public String getName() {
		return name;
	}

	public boolean isTrigger() {
		return mode == SafetyLimitMode.TRIGGER;
	}

	public Length getDisplacement() {
		return displacement;
	}

	public void setName(String newValue) {
		String oldValue = this.name;
		this.name = newValue;
		// No equality check is made here, unlike setDisplacement, so the event is built even when
		// the name is unchanged.
		fireEvent(new PropertyChangeEvent(this, "name", oldValue, newValue));
	}

	public void setDisplacement(Length newValue) {
		// Equal values return early, so neither the plane is moved nor any event fired.
		if (EqualsUtil.equals(newValue, this.displacement)) {
			return;
		}

		Length oldValue = this.displacement;
		// Only the difference is applied because the current distance already holds the old
		// displacement: distance -0.4 m with displacement 0.1 m, new value 0.25 m gives delta 0.15
		// and distance -0.25 m.
		Length displacementDelta = newValue.minus(this.displacement);
		// The plane is moved first, firing its own parameter event, before the displacement event.
		adjustPlaneParameters(displacementDelta);
		this.displacement = newValue;
		fireEvent(new PropertyChangeEvent(this, "displacement", oldValue, newValue));
	}

	private void adjustPlaneParameters(Length displacementDelta) {
		// An undefined plane is left as it is, so the displacement is only stored and takes effect
		// on the next copy from a feature.
		if (HessianNormalFormPlane.isDefined(hessianNormalFormPlane)) {
			HessianNormalFormPlane displacedPlane  = hessianNormalFormPlane.movedBy(displacementDelta);
			setHessianNormalPlaneParameters(displacedPlane);
		}
	}

	public boolean isUndefined() {
		// Reports undefined only when there is no source id and the plane is also not defined.
		return super.isUndefined() && !HessianNormalFormPlane.isDefined(hessianNormalFormPlane);
	}

	@Override
	public void copyFromGeomFeature(GeomFeature feature) {
		// The base class records the feature's id, or null.
		super.copyFromGeomFeature(feature);
		if (feature == null) {
			// The plane is reset before the displacement, so adjustPlaneParameters sees an
			// undefined plane and leaves the zero distance untouched.
			setHessianNormalPlaneParameters(HessianNormalFormPlane.DISABLED);
			setDisplacement(Length.ZERO);
			extension.clear();
		} else {
			// Passing the current displacement keeps the user offset across feature updates.
			setHessianNormalPlaneParameters(extractPlaneParametersFrom(feature, displacement));
			extension.copyFromGeomFeature(feature);
		}
	}

	/**
	 * Determines if a backing feature or to-plane transformation has changed
	 */
	@Override
	public boolean hasFeatureSourceChanged(GeomFeature feature) {
		// A null feature never counts as a change; otherwise the plane is rebuilt with the same
		// displacement and compared with tolerance 1e-3.
		if (feature == null) {
			return false;
		} else if (super.hasFeatureSourceChanged(feature)) {
			return true;
		}

		HessianNormalFormPlane otherPlane = extractPlaneParametersFrom(feature, displacement);
		return !hessianNormalFormPlane.epsilonEquals(otherPlane, MAXIMUM_VALUE_FOR_FEATURE_TO_BE_CONSIDERED_EQUAL);
	}

	private HessianNormalFormPlane extractPlaneParametersFrom(GeomFeature feature, Length displacement) {

		Vector3d planeNormal = new Vector3d();
		// Column 2 of the rotation is the feature's z axis.
		feature.getTransformRotation().getColumn(2, planeNormal);

		// Only the base view keeps its z axis as the plane normal
		if (!(feature instanceof BaseView)) {
			planeNormal.negate();
		}

		Vector3d positionOnPlane = feature.getTransformPosition();
		// Gives d = -p·n + displacement, so n·x + d = 0 on the plane: n=(0,0,1), p=(0,0,0.3),
		// displacement 0.05 gives d=-0.25, a plane at z=0.25, moved against the normal.
		Length signedDistanceToOrigin = Length.from(-positionOnPlane.dot(planeNormal), Length.Unit.SI).plus(displacement);

		return new HessianNormalFormPlane(Vector3.fromVector3d(planeNormal), signedDistanceToOrigin);
	}

	private void updateTransform() {
		// A plane with a zero normal cannot define a rotation, so the transform falls back to
		// identity.
		if (HessianNormalFormPlane.isDefined(hessianNormalFormPlane)) {
			updateTransformRotation(hessianNormalFormPlane.getPlaneNormal());
			updateTransformTranslation();
		} else {
			transform.setIdentity();
		}
	}

	private void updateTransformTranslation() {
		// The translation -d·n is the plane point nearest the origin: n=(0,0,1), d=-0.25 gives
		// (0,0,0.25).
		Vector3d translation = hessianNormalFormPlane.getPlaneNormal().toVector3d();
		translation.scale(-hessianNormalFormPlane.getDistanceToOrigin().getIn(Length.Unit.SI));

		transform.setTranslation(translation);
	}

	public HessianNormalFormPlane getPlaneParameters() {
		return hessianNormalFormPlane;
	}

	public HessianNormalFormPlane getActivePlaneParameters() {
		return mode != SafetyLimitMode.DISABLED ? hessianNormalFormPlane : HessianNormalFormPlane.DISABLED;
	}

	public HessianNormalFormPlane getPlaneParametersForSafetyMode(SafetyLimitMode mode) {
		// Uses isLimitDefined, so a BOTH plane asked for REDUCED returns its parameters while a
		// TRIGGER plane asked for NORMAL gets DISABLED.
		return isLimitDefined(mode) ? this.getPlaneParameters() : HessianNormalFormPlane.DISABLED;
	}

	/**
	 * Sets the plane parameters directly and updates the transform.
	 */
	@Deprecated
	public void setHessianNormalPlaneParameters(HessianNormalFormPlane planeParameters) {
		// No equality check: every call rebuilds the transform and fires an event.
		HessianNormalFormPlane oldPlane = hessianNormalFormPlane;
		this.hessianNormalFormPlane = planeParameters;
		updateTransform();
		fireEvent(new PropertyChangeEvent(this, "hessianPlaneParameters", oldPlane, hessianNormalFormPlane));
	}

	public <T extends Extension> T getExtension(Class<T> extensionType) {
		// Returns null when the extension is of another type, so callers must check.
		return extensionType.isInstance(extension) ? extensionType.cast(extension) : null;
	}

	public void setExtension(Extension extension) {
		// The back-reference is set before the field is replaced; no event is fired.
		extension.setBoundaryPlane(this);
		this.extension = extension;
	}

	public boolean completelyEquals(Object obj) {
		// equals must hold first, which also guarantees obj is a BoundaryPlane for the cast.
		if (!equals(obj)) {
			return false;
		}

		BoundaryPlane other = (BoundaryPlane) obj;

		// Raw geometry rather than active, so disabled planes with different stored planes differ
		// here; the transform is compared as 16 doubles.
		double planeNormalArray[] = getPlaneNormal().toDoubleArray();
		double planeNormalOtherArray[] = other.getPlaneNormal().toDoubleArray();
		double transform[] = new double[16];
		double transformOther[] = new double[16];
		getTransform().get(transform);
		other.getTransform().get(transformOther);

		return new EqualsBuilder(1e-05)
				.append(planeNormalArray, planeNormalOtherArray)
				.append(getDistanceToOrigin(), other.getDistanceToOrigin())
				.append(extension, other.extension)
				.append(getName(), other.getName())
				.append(getSourceFeatureId(), other.getSourceFeatureId())
				.append(transform, transformOther).isEquals();
	}

	public int hashCode() {

		// uses the active plane parameters, so all disabled planes of a mode hash alike
		double planeNormalArray[] = getActivePlaneNormal().toDoubleArray();
		return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).append(mode)
				.append(planeNormalArray).append(getActiveDistanceToOrigin())
				.toHashCode();
	}

	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof BoundaryPlane)) {
			return false;
		}

		BoundaryPlane other = (BoundaryPlane) obj;
		// Modes must match exactly; then active normals and distances in SI units are compared
		// within 1e-5.
		if (other.getSafetyMode() != getSafetyMode()) {
			return false;
		}

		double planeNormalArray[] = getActivePlaneNormal().toDoubleArray();
		double planeNormalOtherArray[] = other.getActivePlaneNormal().toDoubleArray();

		// Only enabled planes let their extension take part in equality.
		Extension thisExtension = isEnabled() ? extension : NULL_EXTENSION;
		Extension otherExtension = other.isEnabled() ? other.extension : NULL_EXTENSION;

		return new EqualsBuilder(1e-05)
				.append(planeNormalArray, planeNormalOtherArray)
				.append(getActiveDistanceToOrigin().getIn(Length.Unit.SI),
						other.getActiveDistanceToOrigin().getIn(Length.Unit.SI))
				.append(thisExtension, otherExtension)
				.isEquals();
	}

	public String toString() {
		return mode.getName() + " " + getActivePlaneParameters().toString();
	}

	public interface Extension {

		void setBoundaryPlane(BoundaryPlane boundaryPlane);

		void clear();

		void copyFromGeomFeature(GeomFeature feature);
	}

	/**
	 * Keeps an elbow restriction flag that survives feature changes because clear and
	 * copyFromGeomFeature do nothing; equality depends on the flag alone.
	 */
	public static class ElbowExtension implements Extension {

		private boolean elbowRestricted;
		private BoundaryPlane boundaryPlane;

		public ElbowExtension(boolean elbowRestricted) {
			this.elbowRestricted = elbowRestricted;
		}

		@Override
		public void setBoundaryPlane(BoundaryPlane boundaryPlane) {
			this.boundaryPlane = boundaryPlane;
		}

		@Override
		public void clear() {}

		@Override
		public void copyFromGeomFeature(GeomFeature feature) {}

		public boolean isElbowRestricted() {
			return elbowRestricted;
		}

		public void setElbowRestricted(boolean elbowRestricted) {
			if (this.elbowRestricted != elbowRestricted) {
				final boolean oldValue = this.elbowRestricted;
				this.elbowRestricted = elbowRestricted;
				// The event is fired through the owning plane, so setBoundaryPlane must have been
				// called before any change.
				boundaryPlane.fireEvent(new PropertyChangeEvent(boundaryPlane, "elbowRestricted", oldValue, this.elbowRestricted));
			}
		}

		@Override
		public boolean equals(Object other) {
			if (other instanceof ElbowExtension) {
				return elbowRestricted == ((ElbowExtension) other).elbowRestricted;
			} else {
				return false;
			}
		}
	}

	/**
	 * Holds a TCP offset taken from the feature; equals accepts any instance, so the offset never
	 * affects plane equality.
	 */
	public static class TCPHackExtension implements Extension {

		private Pose6d tcpOffset;

		public TCPHackExtension(Pose6d tcpOffset) {
			this.tcpOffset = tcpOffset;
		}

		@Override
		public void setBoundaryPlane(BoundaryPlane boundaryPlane) {}

		@Override
		public void clear() {
			// Called when the plane is cleared with a null feature.
			this.tcpOffset = null;
		}

		@Override
		public void copyFromGeomFeature(GeomFeature feature) {
			// HACK for TCP plane
			this.tcpOffset = feature instanceof BaseView ? RobotState.getLatestRobotState().tcpOffset : feature
					.getTcpOffset();
		}

		public Pose6d getTcpOffset() {
			return tcpOffset;
		}

		public void setTcpOffset(Pose6d tcpOffset) {
			this.tcpOffset = tcpOffset;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof TCPHackExtension;
		}
	}
}
