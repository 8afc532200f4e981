/*
 * Reads and edits the workpiece list of the current installation's safety setup through the lookup
 * service. Each edit fetches the list with the disabled placeholder filtered out, changes that
 * list and passes it back with setWorkpieces. As a result, any edit that writes back also drops
 * the disabled placeholder from the stored list.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.Defense;
import com.ur.monitor.model.Sphere;
import com.ur.safety.SafetySetup;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.util.CollectionUtils;
import com.ur.util.Predicate;

import gui.installation.RobotInstallationLookupService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class WorkpieceLookup {

	private final RobotInstallationLookupService lookupService;
	
	@Inject
	WorkpieceLookup(RobotInstallationLookupService lookupService) {
		this.lookupService = lookupService;
	}
	
	public List<Workpiece> getWorkpieces() {
		return CollectionUtils.filter(getWorkpieceConfiguration().getWorkpieces(), new Predicate<Workpiece>() {
			@Override
			public boolean test(Workpiece object) {
				return WorkpieceConfiguration.DISABLED_WORKPIECE != object;
			}
		});
	}

	/**
	 * Replaces the entry at index among the non-disabled workpieces; an equal replacement leaves
	 * the configuration untouched, so setWorkpieces runs only on a real change.
	 */
	public void update(int index, String name, UUID id, Sphere sphere) {
		List<Workpiece> workpieces = getWorkpieces();
		// index must be below the count of non-disabled workpieces.
		Defense.isCondition(workpieces.size() > index, "Index out of bounds");
		
		Workpiece newWorkpiece = new Workpiece(name, id, sphere);
		if (!newWorkpiece.equals(workpieces.get(index))) {
			// Only update if we actually are different
			workpieces.remove(index);
			workpieces.add(index, newWorkpiece);
			
			WorkpieceConfiguration configuration = getWorkpieceConfiguration();
			configuration.setWorkpieces(workpieces);
		}
	}

	public Workpiece createWorkpiece(String name) {
		List<Workpiece> workpieces = getWorkpieces();
		// At most three workpieces; with three already present this fails before anything is
		// added.
		Defense.isCondition(workpieces.size() < 3, "Cannot add more than 3 workpieces");
		// Each new workpiece gets a random id and starts at the origin sphere.
		Workpiece result = new Workpiece(name, UUID.randomUUID(), Sphere.ORIGIN); 
		workpieces.add(result);
		
		WorkpieceConfiguration configuration = getWorkpieceConfiguration();
		configuration.setWorkpieces(new ArrayList<>(workpieces));
		
		return result;
	}

	public void removeWorkpiece(int index) {
		List<Workpiece> workpieces = getWorkpieces();
		Defense.isCondition(workpieces.size() > index, "Index out of bounds");
		
		// Index 0 is never removed, but the list is still written back, which drops any disabled
		// placeholder.
		if (index != 0) {
			workpieces.remove(index);
		}
		WorkpieceConfiguration configuration = getWorkpieceConfiguration();
		configuration.setWorkpieces(workpieces);
	}

	/**
	 * Looked up on every call, so edits go to the setup currently held by the lookup service.
	 */
	private WorkpieceConfiguration getWorkpieceConfiguration() {
		return lookupService.getComponent(SafetySetup.class).getComponent(WorkpieceConfiguration.class);
	}

}
