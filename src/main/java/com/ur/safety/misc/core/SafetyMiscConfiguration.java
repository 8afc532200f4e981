/*
 * Holds the two misc safety flags, teach pendant and Euromap67, as a bean whose setters each fire
 * a PropertyChangeEvent to listeners registered through URPropertyChangeSupport. Defaults come
 * from integer constants. copyControllerRepresentationTo writes the flags back as 1 or 0 into the
 * "MiscConfiguration" section of an Options, and toString reuses it to print that controller form.
 * Equality and hashing are reflective, through the builders.
 */
package com.ur.safety.misc.core;

import com.ur.bean.PropertyChangeSite;
import com.ur.bean.URPropertyChangeSupport;
import com.ur.lang.EqualsBuilder;
import com.ur.lang.HashCodeBuilder;
import com.ur.safety.SafetySetupComponent;
import com.ur.util.persist.Options;
import com.ur.util.persist.OptionsSection;

import gui.tools.URMath;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringWriter;

/**
 * This class is not designed to be polymorphic.
 */
public final class SafetyMiscConfiguration implements SafetySetupComponent, PropertyChangeSite {

	/**
	 * Defaults are kept in the same 0/1 form the controller representation uses; toBoolean maps
	 * any nonzero value to true, so the teach pendant starts enabled and Euromap67 disabled.
	 */
	public static final int USE_TEACH_PENDANT_DEFAULT = 1;
	public static final int USE_EUROMAP67_DEFAULT = 0;

	public static final String USE_TEACH_PENDANT_STR = "teach_pendant";
	public static final String USE_EUROMAP67_STR = "euromap67";

	private boolean useTeachPendant = toBoolean(USE_TEACH_PENDANT_DEFAULT);
	private boolean useEuromap67 = toBoolean(USE_EUROMAP67_DEFAULT);

	/**
	 * Transient, so Java serialization skips it; it is created in the constructor and every
	 * listener call goes through it.
	 */
	private final transient URPropertyChangeSupport changeSupport;



	private boolean toBoolean(int integer) {
		return integer != 0;
	}



	public SafetyMiscConfiguration() {
		this.changeSupport = new URPropertyChangeSupport(this);
	}



	public boolean getUseTeachPendant() {
		return useTeachPendant;
	}



	/**
	 * The event is built with the old and new value on every call, even when both are equal.
	 */
	public void setUseTeachPendant(boolean enable) {
		boolean oldValue = this.useTeachPendant;
		this.useTeachPendant = enable;
		fireEvent(new PropertyChangeEvent(this, USE_TEACH_PENDANT_STR, oldValue, this.useTeachPendant));
	}



	public boolean getUseEuromap67() {
		return useEuromap67;
	}



	public void setUseEuromap67(boolean enable) {
		boolean oldValue = this.useEuromap67;
		this.useEuromap67 = enable;
		fireEvent(new PropertyChangeEvent(this, USE_EUROMAP67_STR, oldValue, this.useEuromap67));
	}



	@Override
	public boolean isReducedModeDefined() {
		return false;
	}



	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.addPropertyChangeListener(listener);
	}



	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.changeSupport.removePropertyChangeListener(listener);
	}



	@Override
	public void fireEvent(PropertyChangeEvent evt) {
		this.changeSupport.firePropertyChange(evt);
	}



	@Override
	public int hashCode() {
		return new HashCodeBuilder(URMath.HASH_CODE_PRECISION).reflectHashCode(this);
	}



	@Override
	public boolean equals(Object obj) {
		return new EqualsBuilder(1e-5).isEquals(this, obj);
	}



	/**
	 * Delegates to equals, so the reflective comparison with tolerance 1e-5 also serves as the
	 * complete comparison.
	 */
	@Override
	public boolean completelyEquals(Object other) {
		return equals(other);
	}



	public void copyControllerRepresentationTo(Options options) {
		final OptionsSection miscSection = options.getSection("MiscConfiguration");

		miscSection.setInt(USE_TEACH_PENDANT_STR, useTeachPendant ? 1 : 0);
		miscSection.setInt(USE_EUROMAP67_STR, useEuromap67 ? 1 : 0);
	}



	@Override
	public String toString() {
		final Options options = new Options();
		copyControllerRepresentationTo(options);
		StringWriter result = new StringWriter();
		options.save(result);
		return result.toString();
	}
}
