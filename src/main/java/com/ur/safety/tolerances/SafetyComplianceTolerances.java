/*
 * Holds the safety compliance tolerances the controller reports: scalar speed, force, power,
 * momentum and tool tolerances, plus per-joint speed and position arrays.
 * SafetyComplianceToleranceMessage fills it through the setters, and each field keeps its default
 * until then. The setters only assign and fire nothing; property change listeners are notified
 * only when fireEvent is called with an event built by the caller. equals and hashCode go through
 * the builder helpers rather than comparing fields by hand.
 */
package com.ur.safety.tolerances;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.EqualsUtil;
import com.ur.lang.HashCodeBuilder;
import com.ur.lang.StringUtils;

import gui.configuration.Configuration;
import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Represent all safety compliance tolerances transmitted by the controller.
 */
public final class SafetyComplianceTolerances implements PropertyChangeSite {	
	public static final double SPEED_DEFAULT = 0.15;
	public static final double FORCE_DEFAULT = 0.0;
	public static final double POWER_DEFAULT = 0.0;
	public static final double MOMENTUM_DEFAULT = 3.0;
	public static final double TCP_ORIENTATION_DEFAULT = 0.01745329;
	public static final double SAFETY_PLANES_TCP_POSITION_DEFAULT = 0.001;
	public static final double TRIGGER_PLANES_TCP_POSITION_DEFAULT = 0.01;

	private double	speed		    = SPEED_DEFAULT;
	private double 	force		    = FORCE_DEFAULT;
	private double  power		    = POWER_DEFAULT;
	private double	momentum	    = MOMENTUM_DEFAULT;
	/**
	 * Until a setter runs, these two fields hold the Configuration arrays themselves rather than
	 * copies, and the getters return that same array.
	 */
	private double[] jointSpeed	    = Configuration.JOINT_SPEED_DEFAULT;
	private double[] jointPosition	= Configuration.JOINT_POSITION_DEFAULT;
	private double toolOrientation 	= TCP_ORIENTATION_DEFAULT;
	private double toolPosition 	= SAFETY_PLANES_TCP_POSITION_DEFAULT;
	private double toolPositionTrigger 	= TRIGGER_PLANES_TCP_POSITION_DEFAULT;

	private final URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);

	
	public double getSpeedTolerance() {
		return speed;
	}

	public void setSpeedTolerance(double speed) {
		this.speed = speed;
	}
	
	public double getForceTolerance() {
		return force;
	}

	public void setForceTolerance(double force) {
		this.force = force;
	}
	
	public double getPowerTolerance() {
		return power;
	}

	public void setPowerTolerance(double power) {
		this.power = power;
	}

	public double getMomentumTolerance() {
		return momentum;
	}

	public void setMomentumTolerance(double momentum) {
		this.momentum = momentum;
	}

	public double[] getJointSpeedTolerance() {
		return jointSpeed;
	}

	/**
	 * Stores the given reference as it is, so later writes into the caller's array show through
	 * this object; the same holds for setJointPositionTolerance.
	 */
	public void setJointSpeedTolerance(double[] jointSpeed) {
		this.jointSpeed = jointSpeed;
	}

	public double[] getJointPositionTolerance() {
		return jointPosition;
	}

	public void setJointPositionTolerance(double[] jointPosition) {
		this.jointPosition = jointPosition;
	}

	public double getToolOrientationTolerance() {
		return toolOrientation;
	}

	public void setToolOrientationTolerance(double toolOrientation) {
		this.toolOrientation = toolOrientation;
	}

	public double getToolPositionTolerance() {
		return toolPosition;
	}

	public void setToolPositionTolerance(double toolPosition) {
		this.toolPosition = toolPosition;
	}
	
	public double getTriggerToolPositionTolerance() {
		return toolPositionTrigger;
	}

	public void setTriggerToolPositionTolerance(double toolPositionTrigger) {
		this.toolPositionTrigger = toolPositionTrigger;
	}
	
	
	
	
	/**
	 * Builds a multi-line dump with one field per line, and each array field is placed on its own
	 * line through createValueArray.
	 */
	@Override
	public String toString() {
		String s = "";
		s += "speed = " + this.speed +"\n";
		s += "force = " + this.force +"\n";
		s += "power = " + this.power +"\n";
		s += "momentum = " + this.momentum;
		s += createValueArray("jointSpeed", this.jointSpeed);
		s += createValueArray("jointPosition", this.jointPosition)+"\n";
		s += "toolOrientation = " + this.toolOrientation +"\n";
		s += "toolPosition = " + this.toolPosition +"\n";
		s += "toolPositionTrigger = " + this.toolPositionTrigger +"\n";
		return s;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Passes the event straight to the change support, so the caller must build the event,
	 * including its old and new values.
	 */
	@Override
	public void fireEvent(PropertyChangeEvent evt) {
		changeSupport.firePropertyChange(evt);
	}

	@Override
	public int hashCode() {
		// The hash is built by reflection over this object's fields, with
		// URMath.HASH_CODE_PRECISION given to the builder.
		return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
	}

	@Override
	public boolean equals(Object obj) {
		// Only another SafetyComplianceTolerances qualifies; null or any other class returns false
		// before EqualsBuilder, given 1e-05, compares the two objects.
		if ((obj != null) && EqualsUtil.equals(obj.getClass(), SafetyComplianceTolerances.class)) {
			return new EqualsBuilder(1e-05).isEquals(this, obj);
		}
		return false;
	}
	
	private static String createValueArray(final String key, final double[] joint) {
		// The leading newline starts each array on a line of its own, and the values are joined
		// with ", " inside brackets.
		return "\n" + key + " = [" + StringUtils.joinStringsWith(", ", joint) + "]";
	}
}
