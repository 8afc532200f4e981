/*
 * Base class for safety limits configured from a geometry feature, holding the safety mode, the id
 * of the source feature and a transform that subclasses keep in step with their geometry. Setters
 * report changes through a property change support, and subclasses fire their own events through
 * fireEvent.
 */
package com.ur.safety.boundaries.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.UUID;

import javax.media.j3d.Transform3D;

public abstract class FeatureConfigurableLimit implements PropertyChangeSite {

	/**
	 * Tolerance subclasses use when deciding whether a feature's geometry has changed.
	 */
	protected static final double MAXIMUM_VALUE_FOR_FEATURE_TO_BE_CONSIDERED_EQUAL = 1e-3;

	/**
	 * Final and returned directly by getTransform, so callers see later updates made in place.
	 */
	protected final Transform3D transform = new Transform3D();

	protected SafetyLimitMode mode;
	private UUID sourceId = null;
	private final transient URPropertyChangeSupport changeSupport;

	public FeatureConfigurableLimit(SafetyLimitMode mode) {
		this.mode = mode;
		this.changeSupport = new URPropertyChangeSupport(this);
	}

	public boolean isLimitDefined(SafetyLimitMode mode) {
		// Asking NORMAL or REDUCED matches that mode or BOTH; asking BOTH matches only BOTH;
		// TRIGGER matches only TRIGGER; DISABLED never matches.
		switch(mode) {
			case NORMAL:
			case REDUCED:
			case BOTH:
				return this.mode == mode || this.mode == SafetyLimitMode.BOTH;
			case TRIGGER:
				return this.mode == SafetyLimitMode.TRIGGER;
			case DISABLED:
				return false;
			default:
				return true;
		}
	}

	protected void updateTransformRotation(Vector3 newZAxis) {
		transform.setRotation(URMath.getRotationMatrixForZAxis(newZAxis));
	}

	public boolean isDefinedAndEnabled() {
		return !isUndefined() && isEnabled();
	}

	/**
	 * Undefined means no source feature id has been recorded.
	 */
	public boolean isUndefined() {
		return sourceId == null;
	}

	/**
	 * Determines if a backing feature has changed
	 */
	public boolean hasFeatureSourceChanged(GeomFeature feature) {
		// Reports a change only when a feature is given but no id is recorded yet; subclasses add
		// a geometry comparison.
		return feature != null && sourceId == null;
	}

	public void copyFromGeomFeature(GeomFeature feature) {
		setSourceFeatureId(feature == null ? null : feature.getId());
	}

	public SafetyLimitMode getSafetyMode() {
		return mode;
	}

	public UUID getSourceFeatureId() {
		return sourceId;
	}

	public Transform3D getTransform() {
		return transform;
	}

	public void setSafetyMode(SafetyLimitMode newValue) {
		SafetyLimitMode oldValue = this.mode;
		this.mode = newValue;
		// Fires without comparing old and new mode.
		fireEvent(new PropertyChangeEvent(this, "mode", oldValue, newValue));
	}

	public boolean isEnabled() {
		return mode != SafetyLimitMode.DISABLED;
	}

	/**
	 * Sets the id of the feature this limit derives from.
	 */
	@Deprecated
	public void setSourceFeatureId(UUID featureId) {
		sourceId = featureId;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void fireEvent(PropertyChangeEvent evt) {
		changeSupport.firePropertyChange(evt);
	}
}
