/*
 * A passive display contract that the presenter drives: it receives the feature and TCP lists, the
 * current limit values and the selections through setters, plus one enable flag per control, and
 * it sends user actions back through the presenter's interfaces.
 */
package com.ur.safety.toolorientation.externalapi;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.view.tcp.core.TCP;

public interface ToolOrientationView {

	void setAvailableFeatures(Iterable<GeomFeature> features);

	void setLimitProperties(GeomFeature feature, SafetyLimitMode safetyLimitMode, double deviation);

	void setSelectedFeatureState(ElementDefinitionState definitionState);

	void setTCPList(Iterable<TCP> iterable);

	void selectTCP(SelectTCP.Definition definition);
	
	void selectTCP(TCP tcp);

	/**
	 * The view reads values from the supplied object on demand, in degrees.
	 */
	void setCoordinates(CoordinateValues<SphericalAngleCoordinates> coordinateValues);

	void setEnabledSelectFeature(boolean enable);
	
	void setEnabledSynchronizeFeature(boolean enable);
	
	void setEnabledSelectSafetyMode(boolean enable);

	void setEnabledChangeDeviation(boolean enable);

	void setEnabledSelectTCP(boolean enable);
	
	/**
	 * Tells whether the linked TCP's rotation no longer matches the stored direction, independent
	 * of the safety lock.
	 */
	void setTCPSynchronizationPossible(boolean possible);

	void setEnabledSetCoordinates(boolean enable);

}
