/*
 * Reads one mode's eight general limits from a binary stream, converting each value's byte order
 * with the converter from SafetyEndianConverter.
 */
package com.ur.safety.generallimits.domain;

import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.generallimits.core.SafetyLimits;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class G5ModeLimitsParser extends GeneralModeLimitsParser {
	
	@Inject
	public G5ModeLimitsParser(SafetyEndianConverter safetyEndianConverter) {
		super(safetyEndianConverter.getConverter());
	}

	@Override
	public void parseGeneralLimits(SafetyLimits safetyLimits,  DataInput stream) throws IOException {
		// The order here must match the stream, because each convert call consumes the next value:
		// tool speed and force, elbow speed and force, stopping distance and time, then power and
		// momentum.
		safetyLimits.setMaxToolSpeed(endianConverter.convert(stream));
		safetyLimits.setMaxToolForce(endianConverter.convert(stream));
		safetyLimits.setMaxElbowSpeed(endianConverter.convert(stream));
		safetyLimits.setMaxElbowForce(endianConverter.convert(stream));
		safetyLimits.setMaxStoppingDistance(endianConverter.convert(stream));
		safetyLimits.setMaxStoppingTime(endianConverter.convert(stream));
		safetyLimits.setMaxPower(endianConverter.convert(stream));
		safetyLimits.setMaxMomentum(endianConverter.convert(stream));
	}
}
