/*
 * Presents the safety limits of one mode as plain SI doubles and fires property-change events when
 * they change. Force, power, speed, momentum, stopping distance and stopping time are stored in a
 * shared SafetyLimitsComponent as Limit pairs that hold a normal value and a reduced value. The
 * two nested subclasses decide which half is "current" and which is "other", so a setter rewrites
 * only its own half and writes the other half back unchanged. Joint speeds and joint position
 * ranges are kept per instance, not in the component. Every setter reads the old value before
 * storing and then fires a PropertyChangeEvent.
 */
package com.ur.safety.generallimits.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.NumberValue;
import com.ur.math.Power;
import com.ur.math.Revolution;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;

import gui.configuration.Configuration;
import gui.tools.Q;
import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class SafetyLimits implements PropertyChangeSite {

	/**
	 * getMinimumForce picks one of the two force minimums according to the robot type.
	 */
	public static final double FORCE_MINIMUM_UR3 = 50.0;
	public static final double FORCE_MINIMUM_UR5_AND_UR10 = 100.0;
	public static final double FORCE_MAXIMUM= 250.0;

	public static final double POWER_MINIMUM= 80.0;
	public static final double POWER_MAXIMUM= 1000.0;

	public static final double TOOL_SPEED_MAXIMUM= 5.0;
	public static final double TOOL_SPEED_MINIMUM= 0.16;

	public static final double MOMENTUM_MAXIMUM= 100.0;
	public static final double MOMENTUM_MINIMUM= 4.0;

	/** The parameters below are given in radians. */
	public static final double MIN_JOINT_SPEED = Math.toRadians(15.0);
	/**
	 * For scale: 15 degrees is about 0.262 rad, and the 7-degree minimum range is about 0.122 rad.
	 */
	public static final double MIN_JOINT_RANGE_INTERVAL_SIZE = Math.toRadians(7.0);
	/**
	 * Holds six zeros until initJointsLimitsToDefaultValues stores the array returned by the
	 * configuration without copying it.
	 */
	private double[] maxJointSpeed = new double[6];
	/**
	 * Both joint position vectors start as new Q objects and are replaced from the configuration.
	 * The per-joint setters then change them in place.
	 */
	private Q minJointPosition;
	private Q maxJointPosition;

	private final transient URPropertyChangeSupport changeSupport;
	/**
	 * Holds the normal/reduced pairs, so any other SafetyLimits built on the same component sees
	 * writes made here.
	 */
	private final transient SafetyLimitsComponent component;

	SafetyLimits(SafetyLimitsComponent component) {
		this.minJointPosition= new Q();
		this.maxJointPosition= new Q();
		this.component = component;
		this.changeSupport= new URPropertyChangeSupport(this);
	}

	/**
	 * Initializes the joint limits from the given settings.
	 *
	 * @param config the joint-configuration settings that we'll take our
	 *               well-known default values from as a starting point
	 */
	void initJointsLimitsToDefaultValues(JointConfigurationSettings config) {
		// Until this runs, the joint getters return the defaults set up in the constructor, not
		// the configured values.
		maxJointSpeed = config.getJointMaxSpeed();
		minJointPosition = new Q(config.getJointMinLimit());
		maxJointPosition = new Q(config.getJointMaxLimit());
		// When the configuration reports infinite wrist-3 revolutions, the WRIST3 bounds it gave
		// are replaced by Revolution values built from Integer.MIN_VALUE and Integer.MAX_VALUE.
		if (config.infiniteRevolutionsForWrist3()) {
			maxJointPosition.setJoint(JointType.WRIST3, new Revolution(Integer.MAX_VALUE, 0.0));
			minJointPosition.setJoint(JointType.WRIST3, new Revolution(Integer.MIN_VALUE, 0.0));
		}
	}

	public double getMaxPower() {
        // currentModeValue picks the half of the pair that belongs to this mode. For a stored
        // Limit(300, 200), NormalSafetyLimits returns 300 and ReducedSafetyLimits returns 200.
        return currentModeValue(component.getMaximumPower()).getIn(Power.Unit.SI);
	}

	/**
	 * Example in ReducedSafetyLimits with a stored Limit(300, 200): setMaxPower(150) reads 200 as
	 * the old value, keeps 300 as the other half, stores Limit(300, 150) and fires maxPower 200 to
	 * 150. The other setters below follow the same steps.
	 */
	public void setMaxPower(final double newValue) {
        final double oldValue = getMaxPower();
        final Power otherLimitValue = otherModeValue(component.getMaximumPower());
        component.setMaximumPower(createLimit(Power.from(newValue, Power.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxPower", oldValue, newValue));
    }

	public double getMaxMomentum() {
        // Momentum is read through asFloat instead of getIn with a unit, although the setter
        // builds the new value with Momentum.Unit.SI.
        return currentModeValue(component.getMaximumMomentum()).asFloat();
    }

    public void setMaxMomentum(final double maxMomentum) {
        final double oldValue = getMaxMomentum();
        final Momentum otherLimitvalue = otherModeValue(component.getMaximumMomentum());
        component.setMaximumMomentum(createLimit(Momentum.create(maxMomentum, Momentum.Unit.SI), otherLimitvalue));
        fireEvent(new PropertyChangeEvent(this, "maxMomentum", oldValue, maxMomentum));
    }

    public double getMaxToolSpeed() {
        return currentModeValue(component.getMaximumToolSpeed()).getIn(Speed.Unit.SI);
	}

	public void setMaxToolSpeed(final double newValue) {
        final double oldValue = getMaxToolSpeed();
        final Speed otherLimitValue = otherModeValue(component.getMaximumToolSpeed());
        component.setMaximumToolSpeed(createLimit(Speed.from(newValue, Speed.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxToolSpeed", oldValue, newValue));
    }

    public double getMaxToolForce() {
        return currentModeValue(component.getMaximumToolForce()).getIn(Force.Unit.SI);
	}

	public void setMaxToolForce(final double maxForce) {
        final double oldValue = getMaxToolForce();
        final Force otherLimitValue = otherModeValue(component.getMaximumToolForce());
        component.setMaximumToolForce(createLimit(Force.from(maxForce, Force.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxToolForce", oldValue, maxForce));
    }

    public double getMaxElbowSpeed() {
	    return currentModeValue(component.getMaximumElbowSpeed()).getIn(Speed.Unit.SI);
    }

    public void setMaxElbowSpeed(final double maxElbowSpeed) {
        final double oldValue = getMaxElbowSpeed();
        final Speed otherLimitValue = otherModeValue(component.getMaximumElbowSpeed());
        component.setMaximumElbowSpeed(createLimit(Speed.from(maxElbowSpeed, Speed.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxElbowSpeed", oldValue, maxElbowSpeed));
	}

    public double getMaxElbowForce() {
        return currentModeValue(component.getMaximumElbowForce()).getIn(Force.Unit.SI);
    }

    public void setMaxElbowForce(double maxForce) {
        double oldValue = getMaxElbowForce();
        Force otherLimitValue = otherModeValue(component.getMaximumElbowForce());
        component.setMaximumElbowForce(createLimit(Force.from(maxForce, Force.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxElbowForce", oldValue, maxForce));
    }

    public double getMaxStoppingDistance() {
        return currentModeValue(component.getMaximumStoppingDistance()).getIn(Length.Unit.SI);
    }

    public void setMaxStoppingDistance(double maxStoppingDistance) {
        double oldValue = getMaxStoppingDistance();
        Length otherLimitValue = otherModeValue(component.getMaximumStoppingDistance());
        component.setMaximumStoppingDistance(createLimit(Length.from(maxStoppingDistance, Length.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxStoppingDistance", oldValue, maxStoppingDistance));
    }

    public double getMaxStoppingTime() {
        return currentModeValue(component.getMaximumStoppingTime()).getIn(Time.Unit.SI);
    }

    public void setMaxStoppingTime(double maxStoppingTime) {
        double oldValue = getMaxStoppingTime();
        Time otherLimitValue = otherModeValue(component.getMaximumStoppingTime());
        component.setMaximumStoppingTime(createLimit(Time.from(maxStoppingTime, Time.Unit.SI), otherLimitValue));
        fireEvent(new PropertyChangeEvent(this, "maxStoppingTime", oldValue, maxStoppingTime));
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes these limits without
     * firing an event.
     */
    public double[] getMaxJointSpeeds() {
        return maxJointSpeed;
    }

    /**
     * Returns the live vector, so changes made by setMinJointPosition show through an earlier
     * returned reference.
     */
    public Q getMinJointVector() {
        return minJointPosition;
    }

    public Revolution getMinJointPosition(final JointType jointType) {
        return minJointPosition.getJoint(jointType);
    }

    public Q getMaxJointVector() {
        return maxJointPosition;
    }

    public Revolution getMaxJointPosition(final JointType jointType) {
        return maxJointPosition.getJoint(jointType);
    }

    /**
     * The reference is replaced, not filled in, so listeners receive the previous array and the
     * new array as separate objects.
     */
    public void setMaxJointSpeed(final double[] maxJointSpeed) {
        final double[] oldValues = this.maxJointSpeed;
        this.maxJointSpeed = maxJointSpeed;
        this.fireEvent(new PropertyChangeEvent(this, "maxJointSpeed", oldValues, maxJointSpeed));
    }

    /**
     * Changes one joint in place. The event's source is the JointType, not this object, so
     * listeners reading getSource receive the joint.
     */
    public void setMinJointPosition(final JointType jointType, final Revolution newValue) {
        final Revolution oldValue = minJointPosition.getJoint(jointType);
        minJointPosition.setJoint(jointType, newValue);
        this.fireEvent(new PropertyChangeEvent(jointType, "minJointPosition", oldValue, newValue));
    }

    public void setMaxJointPosition(final JointType jointType, final Revolution newValue) {
        final Revolution oldValue = maxJointPosition.getJoint(jointType);
        maxJointPosition.setJoint(jointType, newValue);
        this.fireEvent(new PropertyChangeEvent(jointType, "maxJointPosition", oldValue, newValue));
    }

	public double getMinimumForce() {
        double forceMinimum;
        // The UR3 case selects FORCE_MINIMUM_UR3. Every other robot type, including any new one,
        // falls to FORCE_MINIMUM_UR5_AND_UR10.
        switch (Configuration.getInstance().getRobotType()) {
        case UR3:
            forceMinimum = FORCE_MINIMUM_UR3;
            break;
        default:
            forceMinimum = FORCE_MINIMUM_UR5_AND_UR10;
            break;
        }
        return forceMinimum;
	}

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
	public void fireEvent(PropertyChangeEvent evt) {
        changeSupport.firePropertyChange(evt);
    }

    /**
     * Returns a hashcode computed by reflecting on the fields of this Object
     */
    @Override
    public int hashCode() {
        // Hashes with URMath.HASH_CODE_PRECISION while equals uses a tolerance of 1E-5. If either
        // value changes, check the other so that equal objects keep equal hash codes.
        return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
    }

    /**
     * Compares this object with another SafetyLimits object by reflecting
     * on the fields of the objects
     */
    @Override
    public boolean equals(Object obj) {
        return new EqualsBuilder(1E-5).isEquals(this, obj);
    }

    /**
     * Returns the String representation of this object
     */
    @Override
    public String toString() {
        // Commons-lang reflectionToString leaves out transient fields by default, so the
        // component's limit pairs and the change support do not appear in the output.
        return ToStringBuilder.reflectionToString(this);
    }

	/**
	 * These three hooks define a mode. createLimit must store thisLimit in the half that
	 * currentModeValue reads; otherwise a get straight after a set would not return the new value.
	 */
	protected abstract <T extends NumberValue> T currentModeValue(Limit<T> limitValue);
	protected abstract <T extends NumberValue> T otherModeValue(Limit<T> limitValue);
	protected abstract <T extends NumberValue> Limit<T> createLimit(T thisLimit, T otherLimit);

	static class NormalSafetyLimits extends SafetyLimits {

	    public NormalSafetyLimits(SafetyLimitsComponent component) {
	        super(component);
	    }

	    @Override
	    protected <T extends NumberValue> T currentModeValue(Limit<T> limitValue) {
	        return limitValue.getNormalValue();
	    }

	    @Override
	    protected <T extends NumberValue> T otherModeValue(Limit<T> limitValue) {
	        return limitValue.getReducedValue();
	    }

	    @Override
	    protected <T extends NumberValue> Limit<T> createLimit(T thisLimit, T otherLimit) {
            // Limit's first constructor argument is the normal value, so the new value lands in
            // the normal half.
            return new Limit<>(thisLimit, otherLimit);
        }
	}

	static class ReducedSafetyLimits extends SafetyLimits {

	    public ReducedSafetyLimits(SafetyLimitsComponent component) {
            super(component);
        }

	    @Override
	    protected <T extends NumberValue> T currentModeValue(Limit<T> limitValue) {
	        return limitValue.getReducedValue();
	    }

	    @Override
	    protected <T extends NumberValue> T otherModeValue(Limit<T> limitValue) {
	        return limitValue.getNormalValue();
	    }

	    @Override
	    protected <T extends NumberValue> Limit<T> createLimit(T thisLimit, T otherLimit) {
            // The arguments are swapped so the new value becomes the reduced half and the kept
            // normal value stays first.
            return new Limit<>(otherLimit, thisLimit);
        }
	}

}
