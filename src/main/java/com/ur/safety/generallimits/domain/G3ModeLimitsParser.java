/*
 * Reads one mode's four general limits from a binary stream, converting each value's byte order
 * with the converter taken from SafetyEndianConverter.
 */
package com.ur.safety.generallimits.domain;

import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.generallimits.core.SafetyLimits;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class G3ModeLimitsParser extends GeneralModeLimitsParser {
	@Inject
	public G3ModeLimitsParser(SafetyEndianConverter safetyEndianConverter) {
		super(safetyEndianConverter.getConverter());
	}

	@Override
	public void parseGeneralLimits(SafetyLimits safetyLimits,  DataInput stream) throws IOException {
		// The reads must stay in this order (tool speed, tool force, power, momentum), because
		// each convert call consumes the next value from the stream.
		safetyLimits.setMaxToolSpeed(endianConverter.convert(stream));
		safetyLimits.setMaxToolForce(endianConverter.convert(stream));
		safetyLimits.setMaxPower(endianConverter.convert(stream));
		safetyLimits.setMaxMomentum(endianConverter.convert(stream));
	}
}
