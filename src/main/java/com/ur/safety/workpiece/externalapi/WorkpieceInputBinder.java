/*
 * Binds workpiece input fields: the inherited center coordinates, a radius input and a
 * minimum/maximum payload pair.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.swing.InputView;
import com.ur.swing.number.NumberField;

public interface WorkpieceInputBinder extends SetCoordinatesBinder<PositionCoordinates>
{
	void bindWorkpieceRadiusSupport(InputView radius);

	/**
	 * The two fields are expected to be validated against each other.
	 */
	void bindPayload(NumberField minPayload, NumberField maxPayload);
}
