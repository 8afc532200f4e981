/*
 * Holds a robot's general safety limits: eight Limit fields (power, momentum, stopping distance
 * and time, tool and elbow speed and force), one position-limit flag per joint, and two
 * SafetyLimits sets for normal and reduced mode. Every setter goes through changeValue, which
 * fires a property change. Listeners added here are also registered on both mode sets. The
 * joint-limit queries check the joint's flag first and return an infinite bound when it is off;
 * otherwise they read the angle from the chosen mode set or from both combined.
 */
package com.ur.safety.generallimits.core;

import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.Defense;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.safety.SafetySetupComponent;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.inject.Inject;

public class SafetyLimitsComponent implements SafetySetupComponent {

	/**
	 * Fires events only for this component's own fields. The two mode sets keep their own listener
	 * lists, which addPropertyChangeListener fills.
	 */
	private final transient URPropertyChangeSupport changeSupport = new URPropertyChangeSupport(this);
	
	private final SafetyLimits normalLimits;
	
	private final SafetyLimits reducedLimits;
	
	/**
	 * Each Limit starts with both of its values at zero until a setter or loader replaces it.
	 */
	private Limit<Power> maximumPower = new Limit<Power>(Power.ZERO, Power.ZERO);
	
	private Limit<Momentum> maximumMomentum = new Limit<Momentum>(Momentum.ZERO, Momentum.ZERO);
	
	private Limit<Length> maximumStoppingDistance = new Limit<Length>(Length.ZERO, Length.ZERO);
	
	private Limit<Time> maximumStoppingTime = new Limit<Time>(Time.ZERO, Time.ZERO);
	
	private Limit<Speed> maximumToolSpeed = new Limit<Speed>(Speed.ZERO, Speed.ZERO);
	
	private Limit<Force> maximumToolForce = new Limit<Force>(Force.ZERO, Force.ZERO);
	
	private Limit<Speed> maximumElbowSpeed = new Limit<Speed>(Speed.ZERO, Speed.ZERO);
	
	private Limit<Force> maximumElbowForce = new Limit<Force>(Force.ZERO, Force.ZERO);
	
	/**
	 * Indexed by JointType.getJointNumber(), so a joint number outside 0 to 5 throws
	 * ArrayIndexOutOfBoundsException. All six joints start with position limits on.
	 */
	private transient boolean withPositionLimits[] = {true, true, true, true, true, true};

	@Inject
	public SafetyLimitsComponent(){
		// Both mode sets receive this component and exist before any caller can register listeners
		// or read joint limits.
		normalLimits = new SafetyLimits.NormalSafetyLimits(this);
		reducedLimits = new SafetyLimits.ReducedSafetyLimits(this);
	}

	public void initJointsLimitstoDefaultValues(JointConfigurationSettings settings){
		normalLimits.initJointsLimitsToDefaultValues(settings);
		reducedLimits.initJointsLimitsToDefaultValues(settings);
		// After both sets get their defaults, position limits on WRIST3 are switched off exactly
		// when the settings allow it infinite revolutions.
		this.setWithPositionLimits(JointType.WRIST3, !settings.infiniteRevolutionsForWrist3());
	}

	public Limit<Power> getMaximumPower() {
		return maximumPower;
	}

	public void setMaximumPower(Limit<Power> newLimit) {
		maximumPower = changeValue("maximumPower", maximumPower, newLimit);
	}

	public Limit<Momentum> getMaximumMomentum() {
		return maximumMomentum;
	}

	public void setMaximumMomentum(Limit<Momentum> newLimit) {
		maximumMomentum = changeValue("maximumMomentum", maximumMomentum, newLimit);
	}

	public Limit<Length> getMaximumStoppingDistance() {
		return maximumStoppingDistance;
	}

	public void setMaximumStoppingDistance(Limit<Length> newLimit) {
		maximumStoppingDistance = changeValue("maximumStoppingDistance", maximumStoppingDistance, newLimit);
	}

	public Limit<Time> getMaximumStoppingTime() {
		return maximumStoppingTime;
	}

	public void setMaximumStoppingTime(Limit<Time> newLimit) {
		maximumStoppingTime = changeValue("maximumStoppingTime", maximumStoppingTime, newLimit);
	}

	public Limit<Speed> getMaximumToolSpeed() {
		return maximumToolSpeed;
	}

	public void setMaximumToolSpeed(Limit<Speed> newLimit) {
		maximumToolSpeed = changeValue("maximumToolSpeed", maximumToolSpeed, newLimit);
	}

	public Limit<Force> getMaximumToolForce() {
		return maximumToolForce;
	}

	public void setMaximumToolForce(Limit<Force> newLimit) {
		maximumToolForce = changeValue("maximumToolForce", maximumToolForce, newLimit);
	}

	public Limit<Speed> getMaximumElbowSpeed() {
		return maximumElbowSpeed;
	}

	public void setMaximumElbowSpeed(Limit<Speed> newLimit) {
		maximumElbowSpeed = changeValue("maximumElbowSpeed", maximumElbowSpeed, newLimit);
	}

	public Limit<Force> getMaximumElbowForce() {
		return maximumElbowForce;
	}

	public void setMaximumElbowForce(Limit<Force> newLimit) {
		maximumElbowForce = changeValue("maximumElbowForce", maximumElbowForce, newLimit);
	}
	
	public boolean getWithPositionLimits(JointType jointType) {
		return withPositionLimits[jointType.getJointNumber()];
	}

    public boolean[] getWithPositionLimits() {
        // Returns a copy, so a caller that changes the array cannot alter the flags without going
        // through a setter.
        return withPositionLimits.clone();
    }

    public void setWithPositionLimits(boolean[] newLimits) {
            // The argument is cloned before it is stored, so later changes to the caller's array
            // do not reach this component.
            withPositionLimits = changeValue("withPositionLimits", withPositionLimits, newLimits.clone());
    }
	
	public void setWithPositionLimits(JointType jointType, boolean newLimit) {
		boolean[] oldLimit = withPositionLimits;
		// Updates the existing array in place rather than replacing it, so copies handed out
		// earlier by getWithPositionLimits() keep the previous flags.
		withPositionLimits[jointType.getJointNumber()] = newLimit;
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, "withPositionLimits", oldLimit, newLimit));
	}
	
	/**
	 * Checks newLimit with Defense.notNull, fires the event, then returns newLimit for the caller
	 * to assign. Because the assignment happens after firing, a listener that calls the matching
	 * getter during the event still sees the old value.
	 */
	private <T> T changeValue(String propertyName, T oldLimit, T newLimit) {
		Defense.notNull(newLimit);
		
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, propertyName, oldLimit, newLimit));
		return newLimit;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Registers the listener on this component and on both mode sets, so one listener hears
		// general-limit changes and joint-limit changes from either mode. Removal mirrors this.
		changeSupport.addPropertyChangeListener(listener);
		normalLimits.addPropertyChangeListener(listener);
		reducedLimits.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
		normalLimits.removePropertyChangeListener(listener);
		reducedLimits.removePropertyChangeListener(listener);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
	}
	
	@Override
	public boolean equals(Object obj) {
		return new EqualsBuilder(1e-05).isEquals(this, obj);
	}
	
	@Override
	public boolean completelyEquals(Object other) {
		// The general limit fields, the position flags and the normal and reduced joint limit sets
		// are all compared here.
		if (other == null || SafetyLimitsComponent.class != other.getClass()) {
			// Requires the exact class, so an instance of a subclass never counts as completely
			// equal.
			return false;
		}
		SafetyLimitsComponent rhs = (SafetyLimitsComponent) other;
		return equals(rhs)
			&& Arrays.equals(withPositionLimits, rhs.withPositionLimits)
			&& normalLimits.equals(rhs.normalLimits)
			&& reducedLimits.equals(rhs.reducedLimits);
	}
	@Override
	public boolean isReducedModeDefined() {
		// Always false, so getMinimum and getMaximum below ignore the reduced-mode value, and the
		// combined limits equal the normal-mode limits.
		return false;
	}

	public SafetyLimits getNormalLimits() {
		return normalLimits;
	}

	/**
	 * With position limits on, combines the normal and reduced maximum totals through getMaximum.
	 * For example, normal 6.28 and reduced 3.14 give 6.28, because reduced mode is not defined.
	 * With limits off it returns positive infinity, so no angle exceeds it.
	 */
	public double getMaximumCombinedJointLimit(JointType jointType) {
		if(getWithPositionLimits(jointType)) {
			double normalModeValue = getNormalLimits().getMaxJointPosition(jointType).getTotalAngle();
			double reducedModeValue = getReducedLimits().getMaxJointPosition(jointType).getTotalAngle();
			return getMaximum(normalModeValue, reducedModeValue);
		}
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Mirror of the maximum: negative infinity when the joint's position limits are off.
	 */
	public double getMinimumCombinedJointLimit(JointType jointType) {
		if(getWithPositionLimits(jointType)) {
			double normalModeValue = getNormalLimits().getMinJointPosition(jointType).getTotalAngle();
			double reducedModeValue = getReducedLimits().getMinJointPosition(jointType).getTotalAngle();
			return getMinimum(normalModeValue, reducedModeValue);
		}
		return Double.NEGATIVE_INFINITY;
	}
	
	/**
	 * Reads only the mode chosen by reducedMode, with the same infinite fallback when the joint's
	 * position limits are off.
	 */
	public double getMaximumJointLimit(JointType jointType, boolean reducedMode){
		if(getWithPositionLimits(jointType)) {
			return getSafetyLimits(reducedMode).getMaxJointPosition(jointType).getTotalAngle();
		}
		return Double.POSITIVE_INFINITY;
	}
	
	public double getMinimumJointLimit(JointType jointType, boolean reducedMode){
		if(getWithPositionLimits(jointType)) {
			return getSafetyLimits(reducedMode).getMinJointPosition(jointType).getTotalAngle();
		}
		return Double.NEGATIVE_INFINITY;
	}
	
	public SafetyLimits getSafetyLimits(boolean reducedMode){
		return reducedMode?getReducedLimits():getNormalLimits();
	}

	private double getMinimum(double normalModeValue, double reducedModeValue) {
		if(isReducedModeDefined()) return Math.min(normalModeValue, reducedModeValue);
		return normalModeValue;
	}
	
	private double getMaximum(double normalModeValue, double reducedModeValue) {
		if(isReducedModeDefined()) return Math.max(normalModeValue, reducedModeValue);
		return normalModeValue;
	}

	public boolean isJointInsideCombinedSafetyLimit(JointType jointType, double angle) {
		double jointMaxLimit = getMaximumCombinedJointLimit(jointType);
		double jointMinLimit = getMinimumCombinedJointLimit(jointType);
		// Both comparisons are strict, so an angle exactly on a limit counts as outside: with
		// limits -6.28 and 6.28, angle 6.28 gives false. When limits are off, the infinite bounds
		// accept every finite angle, but NaN still gives false.
		return jointMinLimit < angle && angle < jointMaxLimit;
	}

	public SafetyLimits getReducedLimits() {
		return reducedLimits;
	}
}
