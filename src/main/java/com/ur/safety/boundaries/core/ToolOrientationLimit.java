/*
 * Holds a safety limit on tool tilt: a reference orientation vector and the largest angle the
 * tool's z axis may make with it, active for a SafetyLimitMode. The setters and
 * copyFromGeomFeature change the vector, rebuild the inherited transform's rotation from it
 * through updateTransformRotation, and fire property change events. A pluggable Extension is bound
 * back to this limit in the constructor and in setExtension, and is cleared or refreshed whenever
 * the limit copies from a geometry feature. Equality and hashing use the controller-facing
 * getters, so a DISABLED limit compares by substitute values rather than its stored ones.
 */
package com.ur.safety.boundaries.core;

import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.lang.HashCodeBuilder;
import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;

import gui.geom.BaseView;
import gui.tools.URMath;

import java.beans.PropertyChangeEvent;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

public class ToolOrientationLimit extends FeatureConfigurableLimit {

	/**
	 * Hooks that follow the limit's life: binding to the owning limit, clearing when the source
	 * feature is removed, and copying from a new feature.
	 */
	public static interface Extension {
		void setToolOrientationLimit(ToolOrientationLimit limit);

		void clear();

		void copyFromGeomFeature(GeomFeature feature);
	}

	/**
	 * No-op extension for limits that need no extra behavior.
	 */
	public static final Extension NULL_EXTENSION = new Extension() {
		@Override
		public void clear() {
		}

		@Override
		public void setToolOrientationLimit(ToolOrientationLimit limit) {
		}

		@Override
		public void copyFromGeomFeature(GeomFeature feature) {
		}
	};


	/**
	 * Stores a separate TCP offset so closeness can be evaluated for a tool pose as if that offset
	 * were the active TCP.
	 */
	public static class TCPHackExtension implements Extension {
		private Pose6d tcpOffset;
		private ToolOrientationLimit toolOrientationLimit;

		public TCPHackExtension(Pose6d tcpOffset) {
			this.tcpOffset = tcpOffset;
		}

		@Override
		public void setToolOrientationLimit(ToolOrientationLimit limit) {
			this.toolOrientationLimit = limit;
		}

		/**
		 * @param toolPose             the pose of the tool
		 * @param currentTcpOffset     the offset to the tcp in the tool (for
		 *                             position and rotation) from the previous timestep
		 * @return the limit closeness, or Double.MAX_VALUE if no TCP offset is set
		 */
		public double getSignedDistance(Pose6d toolPose, Pose6d currentTcpOffset) {
			// The pose is re-expressed from currentTcpOffset to the stored offset, and its
			// rotation goes to the owning limit's getLimitCloseness. This relies on
			// setToolOrientationLimit having bound the limit, which the limit's constructor and
			// setExtension do.
			return (tcpOffset == null)
					? Double.MAX_VALUE
					: toolOrientationLimit.getLimitCloseness(
							toolPose.getPoseWithModifiedOffset(currentTcpOffset, tcpOffset).getRot());
		}

		@Override public void clear() {
			this.tcpOffset = null;
		}

		@Override public void copyFromGeomFeature(GeomFeature feature) {
			// A BaseView feature carries no offset of its own here, so the offset of the latest
			// robot state is taken instead.
			this.tcpOffset = (feature instanceof BaseView)
					? RobotState.getLatestRobotState().tcpOffset
					: feature.getTcpOffset();
		}

		public Pose6d getTcpOffset() {
			return tcpOffset;
		}

		public void setTcpOffset(Pose6d tcpOffset) {
			this.tcpOffset = tcpOffset;
		}

		/**
		 * Any two instances compare equal, whatever offsets they hold.
		 */
		@Override public boolean equals(Object other) {
			return other instanceof TCPHackExtension;
		}
	}


	/**
	 * 181 degrees is just above pi, so getLimitCloseness treats this maximum, like the 360 degree
	 * default, as no limit.
	 */
	public static final double TOOL_ORIENTATION_DEVIATION_MAXIMUM = Math.toRadians(181.0);
	protected static final double TOOL_ORIENTATION_DEVIATION_DEFAULT = Math.toRadians(360.0);
	public static final double TOOL_ORIENTATION_DEVIATION_MINIMUM = Math.toRadians(5.0);
	/**
	 * Points along +z. It stands in for the vector whenever the limit is disabled or reset.
	 */
	public static final Vector3 DISABLED_TOOL_ORIENTATION_VECTOR = new Vector3(0.0, 0.0, 1.0);

	private Vector3 tcpOrientationVector;
	/**
	 * Allowed angle in radians between the tool z axis and tcpOrientationVector.
	 */
	private double maximumTcpOrientationDeviation;

	private Extension extension;

	public ToolOrientationLimit(SafetyLimitMode mode, Vector3 tcpOrientationVector, double maximumDeviation,
			Extension extension) {
		super(mode);
		this.tcpOrientationVector = tcpOrientationVector;
		this.maximumTcpOrientationDeviation = maximumDeviation;
		this.extension = extension;
		// The extension is bound before the transform is derived, so it can reach this limit from
		// then on.
		extension.setToolOrientationLimit(this);
		updateTransformRotation(tcpOrientationVector);
	}

	public Vector3 getTCPOrientationVector() {
		return tcpOrientationVector;
	}

	public void setTCPOrientationVector(Vector3 newValue) {
		Vector3 oldValue = this.tcpOrientationVector;
		this.tcpOrientationVector = newValue;
		updateTransformRotation(tcpOrientationVector);
		fireEvent(new PropertyChangeEvent(this, "TCPOrientationVector", oldValue, newValue));
	}

	public double getMaximumTcpOrientationDeviation() {
		return maximumTcpOrientationDeviation;
	}

	public void setMaximumTcpOrientationDeviation(double newValue) {
		double oldValue = this.maximumTcpOrientationDeviation;
		this.maximumTcpOrientationDeviation = newValue;
		fireEvent(new PropertyChangeEvent(this, "maximumTcpOrientationDeviation", oldValue, newValue));
	}

	protected Vector3 getTCPOrientationVectorForController() {
		// A DISABLED limit reports the neutral +z vector to the controller instead of its stored
		// vector.
		return (this.mode != SafetyLimitMode.DISABLED) ? this.tcpOrientationVector : DISABLED_TOOL_ORIENTATION_VECTOR;

	}

	/**
	 * Takes the mode to test from the caller and defers to isLimitDefined for that mode, rather
	 * than testing this limit's own mode.
	 */
	public Vector3 getTCPOrientationVectorForController(SafetyLimitMode mode) {
		// getter interface for TCP orientation
		return (this.isLimitDefined(mode)) ? this.getTCPOrientationVector() : DISABLED_TOOL_ORIENTATION_VECTOR;

	}

	protected double getMaximumTCPOrientationDeviationForController() {
		return (this.mode != SafetyLimitMode.DISABLED) ? this.maximumTcpOrientationDeviation
				: TOOL_ORIENTATION_DEVIATION_DEFAULT;
	}

	public double getMaximumTCPOrientationDeviationForController(SafetyLimitMode mode) {
		// getter interface for TCP deviancy
		return (this.isLimitDefined(mode)) ? this.maximumTcpOrientationDeviation : TOOL_ORIENTATION_DEVIATION_DEFAULT;
	}

	/**
	 * Builds a transform with zero translation from the rotation vector. Column 2 of its rotation
	 * matrix is the tool z axis in base coordinates, and angle gives the tilt from the reference
	 * vector in the range 0 to pi.
	 */
	private double getToolOrientationDeviationAngle(Vector3d toolOrientation) {
		Transform3D toolTransform = URMath.getTransform(new Vector3d(), toolOrientation);
		Vector3d toolVector = new Vector3d();
		Matrix3d rotMat = new Matrix3d();
		toolTransform.get(rotMat);
		rotMat.getColumn(2, toolVector);
		return toolVector.angle(tcpOrientationVector.toVector3d());
	}

	/**
	 * Positive while inside the limit and negative past it. For example, a maximum of 30 degrees
	 * (0.5236 rad) and a tool tilted 40 degrees gives -0.1745. Any maximum of pi or more returns
	 * pi, since no tilt can exceed it.
	 */
	public double getLimitCloseness(Vector3d toolOrientation) {
		if (this.maximumTcpOrientationDeviation >= Math.PI) {
			return Math.PI;
		}
		return this.maximumTcpOrientationDeviation - Math.abs(getToolOrientationDeviationAngle(toolOrientation));
	}

	@Override
	public boolean hasFeatureSourceChanged(GeomFeature feature) {
		// A null feature never counts as a change.
		if (feature == null)
			return false;
		if (super.hasFeatureSourceChanged(feature))
			return true;
		// The feature's current z axis is compared with the stored vector per component, within
		// 0.001.
		double[] tcpVectorArray = this.tcpOrientationVector.toDoubleArray();
		Vector3 otherTcpOrientationVector = getTcpOrientationVector(feature.getTransform());
		double[] tcpVectorArrayOther = otherTcpOrientationVector.toDoubleArray();
		return !new EqualsBuilder(0.001).append(tcpVectorArray, tcpVectorArrayOther).isEquals();

	}

	/**
	 * The z column is normalized, so any scale in the transform does not change the resulting
	 * vector.
	 */
	private Vector3 getTcpOrientationVector(Transform3D transform) {
		Vector3d toolOrientationVector = new Vector3d();
		Matrix3d rotMat = new Matrix3d();
		transform.get(rotMat);
		rotMat.getColumn(2, toolOrientationVector);
		toolOrientationVector.normalize();
		return Vector3.fromVector3d(toolOrientationVector);
	}

	/**
	 * Default means the +z vector with a deviation within 1e-05 rad of 360 degrees. The boundaries
	 * parser uses this to decide whether a mode's limit is set.
	 */
	public boolean isDifferentFromDefault() {
		return !tcpOrientationVector.equals(DISABLED_TOOL_ORIENTATION_VECTOR)
				|| !EqualsUtil.equals(maximumTcpOrientationDeviation, TOOL_ORIENTATION_DEVIATION_DEFAULT, 1e-05);
	}

	@Override
	public void copyFromGeomFeature(GeomFeature feature) {
		super.copyFromGeomFeature(feature);
		Vector3 oldValue = tcpOrientationVector;
		// Removing the feature resets to +z, an identity transform and the 181 degree maximum,
		// which getLimitCloseness treats as unlimited, and clears the extension.
		if (feature == null) {
			tcpOrientationVector = DISABLED_TOOL_ORIENTATION_VECTOR;
			this.transform.setIdentity();
			double oldTcpDeviationValue = maximumTcpOrientationDeviation;
			maximumTcpOrientationDeviation = TOOL_ORIENTATION_DEVIATION_MAXIMUM;
			extension.clear();
			fireEvent(new PropertyChangeEvent(this, "maximumTcpOrientationDeviation", oldTcpDeviationValue,
					maximumTcpOrientationDeviation));
		} else {
			// The new vector is the feature's z axis, and the rotation is then rebuilt from it.
			tcpOrientationVector = getTcpOrientationVector(feature.getTransform());
			updateTransformRotation(tcpOrientationVector);
			extension.copyFromGeomFeature(feature);
		}
		// Fired in both branches, after any deviation event.
		fireEvent(new PropertyChangeEvent(this, "TCPOrientationVector", oldValue, tcpOrientationVector));
	}

	/**
	 * Returns null when the current extension is not of the requested type.
	 */
	public <T extends Extension> T getExtension(Class<T> extensionType) {
		return extensionType.isInstance(extension)
				? extensionType.cast(extension)
				: null;
	}

	public void setExtension(Extension extension) {
		// The extension is bound to this limit before it replaces the old one.
		extension.setToolOrientationLimit(this);
		this.extension = extension;
	}

	@Override
	public int hashCode() {
		// Uses the same controller-facing values as equals, so a DISABLED limit hashes by its
		// substitute values.
		double[] tcpOrientationArray = getTCPOrientationVectorForController().toDoubleArray();
		return new HashCodeBuilder(URMath.HASH_CODE_PRECISION)
				.append(mode)
				.append(tcpOrientationArray)
				.append(getMaximumTCPOrientationDeviationForController())
				.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Compares mode, then the controller-facing vector and deviation within 1e-05. The
		// transform and source feature are not compared.
		if (obj == null || !(obj instanceof ToolOrientationLimit))
			return false;
		ToolOrientationLimit other = (ToolOrientationLimit) obj;
		// if any of these fails there is no need to check the TCP tilt
		if (other.getSafetyMode() != getSafetyMode())
			return false;
		double[] tcpVectorArray = getTCPOrientationVectorForController().toDoubleArray();
		double[] tcpVectorArrayOther = other.getTCPOrientationVectorForController().toDoubleArray();
		return new EqualsBuilder(1e-05)
				.append(tcpVectorArray, tcpVectorArrayOther)
				.append(getMaximumTCPOrientationDeviationForController(),
						other.getMaximumTCPOrientationDeviationForController())
				.isEquals();
	}

	/**
	 * Ignores mode and compares stored values within 1e-05. The parser uses it to tell whether
	 * normal and reduced limits can merge into BOTH.
	 */
	public boolean limitDataEquals(ToolOrientationLimit other) {
		double[] tcpVectorArray = getTCPOrientationVector().toDoubleArray();
		double[] tcpVectorArrayOther = other.getTCPOrientationVector().toDoubleArray();
		return new EqualsBuilder(1e-05)
				.append(tcpVectorArray, tcpVectorArrayOther)
				.append(getMaximumTcpOrientationDeviation(), other.getMaximumTcpOrientationDeviation())
				.isEquals();
	}

	@Override
	public String toString() {
		return "ToolOrientationLimit " + getTCPOrientationVector().toString() + ", "
				+ getMaximumTcpOrientationDeviation();
	}

	/**
	 * Adds the stored values, the source feature id and all 16 entries of the 4x4 transform to
	 * equals. The cast holds because equals already checked the type.
	 */
	boolean completelyEquals(Object obj) {
		if (!equals(obj))
			return false;
		ToolOrientationLimit other = (ToolOrientationLimit) obj;
		double[] tcpVectorArray = getTCPOrientationVector().toDoubleArray();
		double[] tcpVectorArrayOther = other.getTCPOrientationVector().toDoubleArray();
		double[] transform = new double[16];
		double[] transformOther = new double[16];
		this.getTransform().get(transform);
		other.getTransform().get(transformOther);
		return new EqualsBuilder(1e-05)
				.append(tcpVectorArray, tcpVectorArrayOther)
				.append(getMaximumTcpOrientationDeviation(), other.getMaximumTcpOrientationDeviation())
				.append(getSourceFeatureId(), other.getSourceFeatureId())
				.append(transform, transformOther)
				.isEquals();
	}


}
