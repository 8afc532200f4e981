/*
 * Connects the general safety limits screen to the SafetyLimitsComponent of the current safety
 * setup. activate fetches the component again from the lookup service, pushes the reduced-mode
 * flag, the limit values and the computed mode into the view, then refreshes input enablement.
 * setView must run before anything else, because the view and component fields are only filled
 * then. The setters write edited limits straight into the component, and the factory-preset
 * methods apply a mode's preset and re-read everything. The nested listener enables or disables
 * the view's inputs following the safety lock.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GeneralLimitsPresenter implements ReloadOnSafetyLoaded {

	/**
	 * Replaced on every activate, so the setters write into the component of the setup fetched
	 * most recently.
	 */
	private SafetyLimitsComponent component;

	private final SafetySettingsLookupService lookupService;
	private final EnableGeneralLimitsView enablement;

	private GeneralLimitsView view;

	@Inject
	GeneralLimitsPresenter(SafetySettingsLookupService lookupService,
			EnableGeneralLimitsView enablement) {
		this.lookupService = lookupService;
		this.enablement = enablement;
	}

	public void setView(GeneralLimitsView view) {
		this.view = view;
		this.enablement.setView(view);
		activate();
	}

	public void activate() {
		this.component = lookupService
				.getSafetyComponent(SafetyLimitsComponent.class);
		view.setReduceMode(lookupService.getSafetySetup()
				.isReducedModeDefined());
		view.setBaseValues(component.getMaximumPower(),
				component.getMaximumMomentum(),
				component.getMaximumStoppingDistance(),
				component.getMaximumStoppingTime());
		view.setToolValues(component.getMaximumToolSpeed(),
				component.getMaximumToolForce());
		view.setElbowValues(component.getMaximumElbowSpeed(),
				component.getMaximumElbowForce());
		
		// The mode is computed from the component rather than stored, so it reflects the values
		// currently held there.
		GeneralLimitsModeSelection.GeneralLimitsMode mode = 
			GeneralLimitsModeSelection.GeneralLimitsMode.getMode(component);
		
		view.selectGeneralLimitsMode(mode);
		enablement.updateEnablement();
	}

	public void deactivate() {
	}

	public void setPower(Limit<Power> power) {
		component.setMaximumPower(power);
	}

	public void setMomentum(Limit<Momentum> momentum) {
		component.setMaximumMomentum(momentum);
	}

	public void setStoppingTime(Limit<Time> stoppingTime) {
		component.setMaximumStoppingTime(stoppingTime);
	}

	public void setStoppingDistance(Limit<Length> stoppingDistance) {
		component.setMaximumStoppingDistance(stoppingDistance);
	}

	public void setToolSpeed(Limit<Speed> toolSpeed) {
		component.setMaximumToolSpeed(toolSpeed);
	}

	public void setToolForce(Limit<Force> toolForce) {
		component.setMaximumToolForce(toolForce);
	}

	public void setElbowSpeed(Limit<Speed> elbowSpeed) {
		component.setMaximumElbowSpeed(elbowSpeed);
	}

	public void setElbowForce(Limit<Force> elbowForce) {
		component.setMaximumElbowForce(elbowForce);
	}

	/**
	 * A customized configuration falls back to the default preset; any other mode reapplies its
	 * own preset.
	 */
	public void selectFactoryPreset() {
		
		GeneralLimitsModeSelection.GeneralLimitsMode mode = 
			GeneralLimitsModeSelection.GeneralLimitsMode.getMode(component);
	
		if(mode == GeneralLimitsModeSelection.GeneralLimitsMode.CUSTOMIZED_MODE) {
			setFactoryPreset(GeneralLimitsModeSelection.GeneralLimitsMode.DEFAULT_MODE);
		} else {
			setFactoryPreset(mode);
		}
	}
	
	/**
	 * Only a customized configuration asks the user for confirmation, since applying a preset
	 * would overwrite it; every other mode returns true.
	 */
	public boolean canSwitchToFactoryPreset() {
		GeneralLimitsModeSelection.GeneralLimitsMode mode = 
			GeneralLimitsModeSelection.GeneralLimitsMode.getMode(component);

		if (mode == GeneralLimitsModeSelection.GeneralLimitsMode.CUSTOMIZED_MODE) {
			return view.confirmLossOfCustomizedSettings();
		}
		
		return true;
	}
	
	/**
	 * activate afterwards reloads the view from the changed component.
	 */
	public void setFactoryPreset(GeneralLimitsModeSelection.GeneralLimitsMode mode) {
		mode.applyPreset(component);
		activate();
	}

	/**
	 * Called when a safety setup is loaded; re-activating fetches that setup's component and
	 * refreshes the view.
	 */
	@Override
	public void reset() {
		activate();
	}

	@Singleton
	static class EnableGeneralLimitsView implements SafetyLock.SafetyLockListener {

		private final SafetyLock safetyLock;
		private GeneralLimitsView view;

		@Inject
		EnableGeneralLimitsView(SafetyLock safetyLock) {
			this.safetyLock = safetyLock;
			this.safetyLock.addSafetyLockListener(this);
		}

		public void setView(GeneralLimitsView view) {
			this.view = view;
			updateEnablement();
		}

		/**
		 * Reads the current lock state, so inputs are enabled exactly when the lock is open.
		 */
		public void updateEnablement() {
			view.enableInputs(!safetyLock.isLocked());
		}

		@Override
		public void doUnlock() {
			view.enableInputs(true);
		}

		@Override
		public void doLock() {
			view.enableInputs(false);
		}

	}

}
