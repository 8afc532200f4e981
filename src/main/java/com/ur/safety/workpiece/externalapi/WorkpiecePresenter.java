/*
 * Keeps the list of editable workpieces and the active one, and mirrors every change both to the
 * WorkpieceView and back to WorkpieceLookup. setView must be called first: it stores the view,
 * passes it to the enablement helper and runs activate, which loads the workpieces on first use
 * and selects the first. Each mutator changes the active UIWorkpiece and then calls
 * updateProperties, which refreshes the view, writes the workpiece back to the lookup at its list
 * index and recomputes enablement. The local list and the lookup are addressed by the same
 * indices, so additions and removals are applied to both in the same order. A nested helper
 * listens to the safety lock and enables or disables panels according to the lock state and the
 * active workpiece.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.lang.EqualsUtil;
import com.ur.lang.NamingUtils;
import com.ur.lang.PrimitiveUtils;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.safety.util.externalapi.SetCoordinatesPresenter;
import com.ur.safety.workpiece.domain.UIWorkpiece;
import com.ur.safety.workpiece.domain.WorkpieceLookup;
import com.ur.view.tcp.core.TCP;
import com.ur.view.tcp.domain.TCPSettings;

import gui.installation.RobotInstallationLookupService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WorkpiecePresenter implements ReloadOnSafetyLoaded, SelectTCPPresenter, SetCoordinatesPresenter<PositionCoordinates>
{

	private final WorkpieceLookup lookup;
	private final RobotInstallationLookupService installationLookupService;
	private final EnableWorkpieceView enablement;
	private final SafetyTextResource text;
	/**
	 * Null until setView; activate and updateProperties use it without a check.
	 */
	private WorkpieceView view;
	/**
	 * Sentinel meaning "nothing selected yet"; activate replaces it with the first workpiece.
	 */
	private UIWorkpiece activeWorkpiece = UIWorkpiece.NULL_WORKPIECE;
	private List<UIWorkpiece> workpieces = new ArrayList<>();

	@Inject
	public WorkpiecePresenter(
			WorkpieceLookup lookup,
			RobotInstallationLookupService installationLookupService,
			EnableWorkpieceView enablement,
			SafetyTextResource text)
	{
		this.lookup = lookup;
		this.installationLookupService = installationLookupService;
		this.enablement = enablement;
		this.text = text;
	}

	public void setView(WorkpieceView view)
	{
		this.view = view;
		enablement.setWorkpieceView(view);
		activate();
	}

	public void activate()
	{
		TCPSettings settings = installationLookupService.getComponent(TCPSettings.class);
		// Loading happens only while the list is empty, so a reload requires reset to clear it
		// first.
		if (workpieces.isEmpty())
		{
			workpieces = UIWorkpiece.transform(lookup.getWorkpieces(), settings, text.origin());
		}

		if (activeWorkpiece == UIWorkpiece.NULL_WORKPIECE)
		{
			// Assumes the lookup returned at least one workpiece.
			activeWorkpiece = workpieces.get(0);
		}
		view.setWorkpieces(workpieces);
		view.setTCPList(settings.getAllTCPs());
		view.selectWorkpiece(activeWorkpiece);
		updateProperties(activeWorkpiece);
	}

	public void deactivate()
	{

	}

	public void setName(String name)
	{
		activeWorkpiece.setName(name);
		updateProperties(activeWorkpiece);
	}

	@Override
	public void selectTCP(TCP tcp)
	{
		activeWorkpiece.setTCP(tcp);
		updateProperties(activeWorkpiece);
	}

	@Override
	public void selectDefaultTCP()
	{
		activeWorkpiece.setDefault();
		updateProperties(activeWorkpiece);
	}

	@Override
	public void setCoordinates(final CoordinateValues<PositionCoordinates> value)
	{
		activeWorkpiece.setSphereCenter(value.getValue(PositionCoordinates.X), value.getValue(PositionCoordinates.Y), value.getValue(PositionCoordinates.Z));
		updateProperties(activeWorkpiece);
	}

	@Override
	public void synchronizeTCP()
	{
		// Reselecting the current TCP calls updateProperties again, which rewrites the workpiece
		// to the lookup and refreshes the synchronization state.
		selectTCP(activeWorkpiece.getTcp());
	}

	public void selectWorkpiece(UIWorkpiece element)
	{
		activeWorkpiece = element;
		updateProperties(activeWorkpiece);
	}

	public void setRadius(Length radius)
	{
		activeWorkpiece.setSphereRadius(radius);
		updateProperties(activeWorkpiece);
	}

	public void addWorkpiece()
	{
		TCPSettings settings = installationLookupService.getComponent(TCPSettings.class);
		// Created in the lookup first and then appended locally, keeping both at the same index.
		activeWorkpiece = UIWorkpiece.transform(lookup.createWorkpiece(makeNameUnique(NamingUtils.addNumberToEndOfString(text.defaultWorkpiece(), 1))), settings, text.origin());
		workpieces.add(activeWorkpiece);
		view.setWorkpieces(workpieces);
		updateProperties(activeWorkpiece);
	}

	/**
	 * While the name is taken, any trailing number is stripped, the base is truncated to leave
	 * room, and numbers 1, 2, 3, ... are appended in turn until no workpiece in the list has that
	 * name.
	 */
	private String makeNameUnique(String name)
	{
		int number = 1;
		while (!isNameUnique(name))
		{
			name = NamingUtils.stripNumbersOffEndOfName(name);
			name = NamingUtils.truncateNameToSupportNumbering(name);
			name = NamingUtils.addNumberToEndOfString(name, number);
			number++;
		}
		return name;
	}

	private boolean isNameUnique(String s)
	{
		for (UIWorkpiece each : workpieces)
		{
			if (EqualsUtil.equals(each.getName(), s))
			{
				return false;
			}
		}
		return true;
	}

	public void deleteWorkpiece()
	{
		// Removed from the lookup before the local list, both at the same index.
		int index = workpieces.indexOf(activeWorkpiece);
		lookup.removeWorkpiece(index);
		workpieces.remove(index);
		if (workpieces.isEmpty())
		{
			// The list is never left empty: a fresh default workpiece is created, and the view is
			// told.
			addWorkpiece();
			view.notifyDeletionOfLastWorkpiece();
		}
		else
		{
			// Selects the previous entry, clamped to the valid range: deleting index 2 of 3
			// selects index 1, and deleting index 0 selects the new index 0.
			activeWorkpiece = workpieces.get(PrimitiveUtils.between(index - 1, 0, workpieces.size() - 1));
			view.setWorkpieces(workpieces);
			updateProperties(activeWorkpiece);
		}
	}

	public boolean canDelete()
	{
		// The first workpiece can never be deleted, and at least one must remain.
		return workpieces.size() > 1 && workpieces.indexOf(activeWorkpiece) != 0;
	}

	public boolean canAddMore()
	{
		// At most three workpieces.
		return workpieces.size() < 3;
	}

	@Override
	public void reset()
	{
		// Clearing the list and the active workpiece makes activate reload everything from the
		// lookup.
		workpieces.clear();
		activeWorkpiece = UIWorkpiece.NULL_WORKPIECE;
		activate();
		deactivate();
	}

	private void updateProperties(UIWorkpiece activeWorkpiece)
	{
		final Vector3 center = activeWorkpiece.getSphere().center;
		view.selectWorkpiece(activeWorkpiece);
		// The index into the workpieces list identifies the sphere to highlight.
		view.highlightSphere(workpieces.indexOf(activeWorkpiece));
		view.setWorkpieceName(activeWorkpiece.getName());
		// Built from the sphere center at this moment; later changes to the workpiece are not
		// reflected.
		view.setWorkpieceCenter(new CoordinateValues<PositionCoordinates>()
		{
			@Override
			public double getValue(PositionCoordinates key)
			{
				switch (key)
				{
					case X:
						return center.x();
					case Y:
						return center.y();
					case Z:
						return center.z();
					default:
						throw new IllegalArgumentException("Unknown position coordinate: " + key);
				}
			}
		});
		view.setWorkpieceRadius(activeWorkpiece.getSphere().radius);
		// A null TCP means the workpiece uses its default definition, so the lookup stores a null
		// TCP id.
		if (activeWorkpiece.getTcp() == null)
		{
			lookup.update(workpieces.indexOf(activeWorkpiece), activeWorkpiece.getName(), null, activeWorkpiece.getSphere());
			view.selectTCP(activeWorkpiece.getDefinition());
		}
		else
		{
			lookup.update(workpieces.indexOf(activeWorkpiece), activeWorkpiece.getName(), activeWorkpiece.getTcp().getId(), activeWorkpiece.getSphere());
			view.selectTCP(activeWorkpiece.getTcp());
		}

		enablement.setWorkpiece(activeWorkpiece);
		enablement.updateEnablement();
	}

	public int workpieceCount()
	{
		return workpieces.size();
	}

	/**
	 * Registers itself with the safety lock on construction, so the lock callbacks can arrive at
	 * any time; the view must be set before updateEnablement runs.
	 */
	@Singleton
	private static class EnableWorkpieceView implements SafetyLock.SafetyLockListener
	{
		private WorkpieceView view;

		private UIWorkpiece workpiece = UIWorkpiece.NULL_WORKPIECE;
		private final SafetyLock safetyLock;
		private SafetyTextResource text;

		@Inject
		private EnableWorkpieceView(SafetyLock safetyLock, SafetyTextResource text)
		{
			this.safetyLock = safetyLock;
			this.text = text;
			safetyLock.addSafetyLockListener(this);
		}

		void setWorkpieceView(WorkpieceView view)
		{
			this.view = view;
		}

		public void setWorkpiece(UIWorkpiece workpiece)
		{
			this.workpiece = workpiece;
			updateEnablement();
		}

		@Override
		public void doUnlock()
		{
			updateEnablement();
		}

		@Override
		public void doLock()
		{
			updateEnablement();
		}

		void updateEnablement()
		{
			boolean isUnlocked = !safetyLock.isLocked();

			// Enable main workpiece panel
			view.enableWorkpieces(isUnlocked);

			// Enable properties panel
			if (workpiece.getName().equals(text.origin()))
			{
				view.enableProperties(false);
			}
			else
			{
				view.enableProperties(isUnlocked && workpiece != UIWorkpiece.NULL_WORKPIECE);
			}

			// Determine if synchronization button should be enabled, and set it appropriately
			boolean synchronizationPossible = workpiece.getTcp() != null;
			if (synchronizationPossible)
			{
				Vector3 center = workpiece.getSphere().center;
				Vector3 tcpPosition = workpiece.getTcp().getOffset().getPosition();
				synchronizationPossible = !EqualsUtil.equals(center, tcpPosition);
			}
			view.setSynchronizationPossible(synchronizationPossible);
		}
	}
}
