/*
 * A singleton presenter links a tool orientation view to the safety tool orientation limit and to
 * the tool direction in the workpiece configuration. Each user action from the view is applied
 * through UIToolOrientation, which writes straight into the shared ToolOrientationLimit and
 * WorkpieceConfiguration objects. updatePropertiesInView then pushes the whole state back to the
 * view and the optional 3D visualization, and recomputes which controls are enabled.
 * EnableToolOrientationView shares the same view and wrapper, and also refreshes enablement when
 * the safety lock changes. Most calls dereference both the view and the wrapper, so setView, which
 * runs activate, has to come before them.
 */
package com.ur.safety.toolorientation.externalapi;

import com.ur.domain.services.UniqueByName;
import com.ur.lang.PrimitiveUtils;
import com.ur.math.Angle;
import com.ur.monitor.model.Vector3;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.polyscope.visualizer.viewfacade.FeaturesLookup;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.impl.ReloadOnSafetyLoaded;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.externalapi.DefinedPointsAndPlanes;
import com.ur.safety.util.externalapi.SelectFeaturePresenter;
import com.ur.safety.util.externalapi.SelectSafetyLimitPresenter;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.safety.util.externalapi.SetCoordinatesPresenter;
import com.ur.safety.util.externalapi.SetDeviationPresenter;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.Conjunction;
import com.ur.view.tcp.core.TCP;
import com.ur.view.tcp.domain.TCPSettings;

import gui.installation.RobotInstallationLookupService;
import gui.tools.URMath;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToolOrientationPresenter implements 
    ReloadOnSafetyLoaded, 
    SelectFeaturePresenter, 
    SetDeviationPresenter, 
    SelectSafetyLimitPresenter, 
    SelectTCPPresenter, 
    SetCoordinatesPresenter<SphericalAngleCoordinates> {

	
    /**
     * Wraps the limit, the workpiece configuration and the TCP settings it is given, and keeps no
     * copy of its own, so every setter changes those shared objects directly.
     */
    public static class UIToolOrientation {

    	/**
    	 * convertFrom maps the stored deviation to the degrees value shown in the UI, and
    	 * convertTo maps user input back to the stored form.
    	 */
    	private final UnitsConverter convertDeviation = Units.getDegreesConverter();				
		private final ToolOrientationLimit toolOrientationLimit;
		private final WorkpieceConfiguration workpieceConfiguration;
    	private final TCPSettings tcpSettings;
		
		UIToolOrientation(ToolOrientationLimit toolOrientationLimit, WorkpieceConfiguration workpieceConfiguration, TCPSettings tcpSettings) {
			this.toolOrientationLimit = toolOrientationLimit;
			this.workpieceConfiguration = workpieceConfiguration;
			this.tcpSettings = tcpSettings;
		}
		
		public void setSafetyLimitMode(SafetyLimitMode safetyLimitMode) {
			toolOrientationLimit.setSafetyMode(safetyLimitMode);
		}
		
		/**
		 * A null feature clears the limit: the mode becomes DISABLED and the deviation 0 before
		 * null is copied in. The first feature chosen for a limit that has no source feature id
		 * switches the mode to BOTH, while choosing another feature later keeps the current mode.
		 */
		public void setFeature(GeomFeature geomFeature) {
			if (geomFeature == null) {				
				setSafetyLimitMode(SafetyLimitMode.DISABLED);
				setDeviation(0.0);
			} else if (toolOrientationLimit.getSourceFeatureId() == null) {
				// Limit was undefined before. Enable all safety settings for it now as default.
				setSafetyLimitMode(SafetyLimitMode.BOTH);								
			}
    		toolOrientationLimit.copyFromGeomFeature(geomFeature);
		}
		
		public double getDeviation() {
			return convertDeviation.convertFrom(toolOrientationLimit.getMaximumTcpOrientationDeviation());
		}

		public void setDeviation(double deviation) {
			// The input is in displayed degrees and is converted before it is stored, so
			// getDeviation returns the same number the user typed.
			deviation = convertDeviation.convertTo(deviation);			
			toolOrientationLimit.setMaximumTcpOrientationDeviation(deviation);
		}
		
		public UUID getFeatureId() {
			return toolOrientationLimit.getSourceFeatureId();
		}
		
		public SafetyLimitMode getSafetyLimitMode() {
			return toolOrientationLimit.getSafetyMode();
		}
		
		public ElementDefinitionState getDefinitionState(GeomFeature feature) {							
			return ElementDefinitionState.getState(toolOrientationLimit, feature);
		}
		
		public boolean isDefined() {
			return !toolOrientationLimit.isUndefined();
		}
		
		public ToolOrientationLimit asToolOrientationLimit() {
			return toolOrientationLimit;
		}
		
		public SphericalUnitVector getToolDirection() {
			return workpieceConfiguration.getToolOrientation().sphericalDirection;
		}
		
		/**
		 * A null TCP id detaches the direction from any TCP, so getDefinition can then only report
		 * ORIGIN or CUSTOM.
		 */
		public void setToolDirection(Angle inclination, Angle azimuth) {
			workpieceConfiguration.updateToolOrientation(null, inclination, azimuth);
		}
		
		/**
		 * Stores the TCP id together with the direction derived from its current rotation, so
		 * getDefinition reports FROM_TCP for as long as the two match.
		 */
		public void setTCP(TCP tcp) {
			workpieceConfiguration.updateToolOrientation(tcp.getId(), calculateToolDirection(tcp));
		}
		
		/**
		 * No TCP link and a direction along Z, which getDefinition reports as ORIGIN.
		 */
		public void setDefaultTCP() { 
			workpieceConfiguration.updateToolOrientation(null, SphericalUnitVector.Z_AXIS);
		}
		
		public TCP getTCP() {
			return tcpSettings.getTCPByUUID(workpieceConfiguration.getToolOrientation().sourceTCPId);
		}
		
		/**
		 * Without a linked TCP, the Z direction gives ORIGIN and any other direction gives CUSTOM.
		 * With a TCP, the result is FROM_TCP if the stored direction matches the TCP's rotated Z
		 * axis and CUSTOM otherwise. For example, a TCP with identity rotation yields Z, so an
		 * inclination later set to 30 degrees makes the result CUSTOM.
		 */
		public SelectTCP.Definition getDefinition() {
			TCP tcp = getTCP();
			if (tcp == null) {
				return SphericalUnitVector.Z_AXIS.isEquivalentTo(getToolDirection())
					? SelectTCP.Definition.ORIGIN
					: SelectTCP.Definition.CUSTOM;
			}
			
			SphericalUnitVector sphericalUnitVector = calculateToolDirection(tcp);
			if (sphericalUnitVector.isEquivalentTo(getToolDirection())) {
				return SelectTCP.Definition.FROM_TCP;
			} else {
				return SelectTCP.Definition.CUSTOM;
			}
		}
		
		/**
		 * True only when a TCP is linked and its current rotation no longer yields the stored
		 * direction; the view's TCP synchronization flag is set from this.
		 */
		public boolean isOutOfSyncWithTCP() {
			return getTCP() != null ? !getToolDirection().isEquivalentTo(calculateToolDirection(getTCP())) : false;
		}
		
		private SphericalUnitVector calculateToolDirection(TCP tcp) {
			// The tool direction is the Z axis turned by the TCP offset rotation, expressed as
			// spherical angles; an identity rotation leaves Z, which is equivalent to
			// SphericalUnitVector.Z_AXIS.
			Vector3 rotatedZAxis = URMath.rotate(Vector3.Z_AXIS, tcp.getOffset().getRotation());
    		return SphericalUnitVector.fromDirection(rotatedZAxis);			
		}

    }
	
    /**
     * Registers itself with the safety lock in its constructor and recomputes control enablement
     * on every lock and unlock, as well as after each presenter refresh.
     */
    static class EnableToolOrientationView implements SafetyLock.SafetyLockListener {
		

		private final SafetyLock safetyLock;
		private final FeaturesLookup featuresLookup;
		private UIToolOrientation uiToolOrientation;
    	private ToolOrientationView view;
		
		@Inject
		EnableToolOrientationView(SafetyLock safetyLock, FeaturesLookup featuresLookup) {		
			this.safetyLock = safetyLock;	
			this.featuresLookup = featuresLookup;
			safetyLock.addSafetyLockListener(this);			
		}
		
    	public void setView(ToolOrientationView view) {
			this.view = view;
    	}    	
    	
		public void setToolOrientation(UIToolOrientation uiToolOrientation) {
			this.uiToolOrientation = uiToolOrientation;
		}

		@Override
		public void doUnlock() {
    		updateEnablement();		
		}

		@Override
		public void doLock() {
    		updateEnablement();
		}			
		
		/**
		 * Returns early until a wrapper has been set. Feature selection depends only on the lock.
		 * Synchronizing needs the lock open and the definition state CHANGED. All remaining limit
		 * controls need the lock open and a chosen feature. The TCP synchronization flag ignores
		 * the lock.
		 */
		private void updateEnablement() {
			if (uiToolOrientation == null) {
				return;
			}
			boolean enableSelectFeature = !safetyLock.isLocked();
			view.setEnabledSelectFeature(enableSelectFeature);
			
			GeomFeature feature = featuresLookup.getFeatureByUUID(uiToolOrientation.getFeatureId());
			boolean enableSyncFeature = enableSelectFeature && uiToolOrientation.getDefinitionState(feature) == ElementDefinitionState.CHANGED;
			view.setEnabledSynchronizeFeature(enableSyncFeature);			
			
			boolean enableOtherLimitProperties = enableSelectFeature && uiToolOrientation.getFeatureId() != null;
			view.setEnabledSelectSafetyMode(enableOtherLimitProperties);
			view.setEnabledChangeDeviation(enableOtherLimitProperties);
			view.setEnabledSelectTCP(enableOtherLimitProperties);
			view.setEnabledSetCoordinates(enableOtherLimitProperties);									
			
			view.setTCPSynchronizationPossible(uiToolOrientation.isOutOfSyncWithTCP());
		}
		
	}		
	
	private final FeaturesLookup featuresLookup;
	private final SafetySettingsLookupService safetyLookup;
	private final EnableToolOrientationView enableView;
	private final RobotInstallationLookupService installationLookup;
	private ToolOrientationView view;
	private ToolOrientationVisualization toolOrientationVisualization;
	/**
	 * Stays null until activate or reset creates it.
	 */
	private UIToolOrientation uiToolOrientation = null;
	
	@Inject
	public ToolOrientationPresenter(FeaturesLookup featuresLookup, SafetySettingsLookupService safetyLookup, EnableToolOrientationView enableView, RobotInstallationLookupService installationLookup) {
    	this.featuresLookup = featuresLookup;
    	this.safetyLookup = safetyLookup; 
    	this.enableView = enableView;
    	this.installationLookup = installationLookup;
    }

	public void setView(ToolOrientationView view) {
		this.view = view;
		enableView.setView(view);
		// Running activate here lets a newly attached view receive its feature list, TCP list and
		// properties at once.
		activate();
	}
	
	public void set3DView(ToolOrientationVisualization toolOrientationVisualization) {
		this.toolOrientationVisualization = toolOrientationVisualization;
	}
	
	@Override
	public void reset() {		
		// Rebuilds the wrapper from the components the lookup returns now, and hands the new one
		// to the enablement helper as well, so neither keeps using the previous objects.
		createNewUiToolOrientation();
		enableView.setToolOrientation(uiToolOrientation);
		updatePropertiesInView();
	}

	public void activate() {
		// An existing wrapper is kept, so repeated activation does not rebuild it.
		if (uiToolOrientation == null) {
			createNewUiToolOrientation();
		}
		// Only defined points and planes with unique names are offered.
		view.setAvailableFeatures(featuresLookup.getFeaturesBy(
				new Conjunction<GeomFeature>(new DefinedPointsAndPlanes(), new UniqueByName()))
				);
		enableView.setToolOrientation(uiToolOrientation);
		TCPSettings settings = installationLookup.getTCPSettings();
		view.setTCPList(settings.getAllTCPs());
		updatePropertiesInView();
	}

	private void createNewUiToolOrientation() {
		uiToolOrientation = new UIToolOrientation(
				safetyLookup.getSafetyComponent(SafetyBoundaries.class).getToolOrientationLimit(),
				safetyLookup.getSafetyComponent(WorkpieceConfiguration.class),
				installationLookup.getTCPSettings()
			);
	}

	public void deactivate() {
		
	}

	@Override
	public void selectFeature(GeomFeature feature) {
		uiToolOrientation.setFeature(feature);
		updatePropertiesInView();
	}

	@Override
	public void synchronizeFeature() {
		if (uiToolOrientation.getFeatureId() != null) {
			GeomFeature feature = featuresLookup.getFeatureByUUID(uiToolOrientation.getFeatureId());
			if (feature != null){
				uiToolOrientation.setFeature(feature);				
				updatePropertiesInView();
			}
		}
	}

	@Override
	public void setSafetyLimitMode(SafetyLimitMode safetyLimitMode) {
		uiToolOrientation.setSafetyLimitMode(safetyLimitMode);
		updatePropertiesInView();
	}

	@Override
	public void setDeviation(String deviation) {
		// The current displayed deviation is passed as parseDouble's default for text that does
		// not parse.
		uiToolOrientation.setDeviation(PrimitiveUtils.parseDouble(deviation, uiToolOrientation.getDeviation()));
		updatePropertiesInView();
	}
	
	/**
	 * The shared refresh after every change pushes the feature, mode, deviation, visualization,
	 * definition state, coordinates and TCP selection. Enablement runs last, so it sees the state
	 * just written.
	 */
	private void updatePropertiesInView() {
		GeomFeature feature = featuresLookup.getFeatureByUUID(uiToolOrientation.getFeatureId());
		
		view.setLimitProperties(feature, uiToolOrientation.getSafetyLimitMode(), uiToolOrientation.getDeviation());
		if (toolOrientationVisualization != null) {
			toolOrientationVisualization.updateToolOrientation(uiToolOrientation);
		}
		view.setSelectedFeatureState(uiToolOrientation.getDefinitionState(feature));
		
		// The coordinates are passed lazily, so each getValue reads the wrapper's current
		// direction in degrees at the moment the view asks.
		view.setCoordinates(new CoordinateValues<SphericalAngleCoordinates>() {
			@Override
			public double getValue(SphericalAngleCoordinates key) {
				switch (key) {
				case INCLINATION:
					return uiToolOrientation.getToolDirection().inclination.getIn(Angle.Unit.DEGREES);				
				case AZIMUTH:
					return uiToolOrientation.getToolDirection().azimuth.getIn(Angle.Unit.DEGREES);					
				default:
					throw new IllegalArgumentException("Unknown SphericalAngleCoordinate constant");
				}
			}			
		});				
		
		// With no linked TCP, the view shows ORIGIN or CUSTOM; otherwise it shows the linked TCP,
		// even when the two are out of sync.
		if (uiToolOrientation.getTCP() == null) {			
			view.selectTCP(uiToolOrientation.getDefinition());
		} else {
			view.selectTCP(uiToolOrientation.getTCP());
		}
		
		enableView.updateEnablement();
	}
		
	@Override
	public void setCoordinates(CoordinateValues<SphericalAngleCoordinates> value) {
		// The view supplies degrees, and setToolDirection drops any TCP link.
		uiToolOrientation.setToolDirection(
				Angle.from(value.getValue(SphericalAngleCoordinates.INCLINATION), Angle.Unit.DEGREES),
				Angle.from(value.getValue(SphericalAngleCoordinates.AZIMUTH), Angle.Unit.DEGREES)
			);
		updatePropertiesInView();
	}
	
	@Override
	public void selectTCP(TCP tcp) {
		uiToolOrientation.setTCP(tcp);
		updatePropertiesInView();
	}

	@Override
	public void selectDefaultTCP() {
		uiToolOrientation.setDefaultTCP();
		updatePropertiesInView();
	}

	@Override
	public void synchronizeTCP() {
		// Re-applies the linked TCP so the direction is recomputed from its current rotation; the
		// view is refreshed by selectTCP and again here.
		selectTCP(uiToolOrientation.getTCP());
		updatePropertiesInView();
	}
	
}
