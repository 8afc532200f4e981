/*
 * Declares what the general limits presenter needs from its screen: receiving the reduced-mode
 * flag, the limit values and the selected mode, turning inputs on or off, and asking the user for
 * confirmation.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;

public interface GeneralLimitsView {

	public void setReduceMode(boolean reduceModeDefined);
	
	public void setBaseValues(Limit<Power> power,
							  Limit<Momentum> momentum, 
							  Limit<Length> stoppingDistance,
							  Limit<Time> stoppingTime);

	public void setToolValues(Limit<Speed> toolSpeed, 
							  Limit<Force> toolForce);

	public void setElbowValues(Limit<Speed> elbowSpeed, 
							   Limit<Force> elbowForce);
	
	public void selectGeneralLimitsMode(GeneralLimitsModeSelection.GeneralLimitsMode mode);

	public void enableInputs(boolean enable);
	
	/**
	 * Returning false stops a switch from a customized configuration to a factory preset.
	 */
	public boolean confirmLossOfCustomizedSettings();

}
