/*
 * Declares eight bind operations, one per general safety limit, each taking the number field for
 * the normal-mode value and the one for the reduced-mode value of that limit.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.swing.number.NumberField;

public interface GeneralLimitsInputBinder {
	void bindMaxPower(NumberField normal, NumberField reduce);

	void bindMaxMomentum(NumberField normal, NumberField reduce);

	void bindMaxStoppingTime(NumberField normal, NumberField reduce);

	void bindMaxStoppingDistance(NumberField normal, NumberField reduce);

	void bindMaxTcpSpeed(NumberField normal, NumberField reduce);

	void bindMaxTcpForce(NumberField normal, NumberField reduce);

	void bindMaxElbowSpeed(NumberField normal, NumberField reduce);

	void bindMaxElbowForce(NumberField normal, NumberField reduce);
}
