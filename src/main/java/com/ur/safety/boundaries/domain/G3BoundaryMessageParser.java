/*
 * Reads boundary planes and the tool orientation limit from a controller message, converting each
 * number through the safety endian converter. Planes come first as a fixed run of groups of four
 * values: normal x, y and z, then the distance to origin in SI units, with nothing before them.
 * The orientation limit is read as a vector followed by a maximum deviation.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.EndianConverter;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class G3BoundaryMessageParser implements BoundaryMessageParser {
	private final EndianConverter endianConverter;

	@Inject
	G3BoundaryMessageParser(SafetyEndianConverter safetyEndianConverter) {
		this.endianConverter = safetyEndianConverter.getConverter();
	}

	@Override
	public BoundariesMessageParser.ControllerBoundaryPlane [] parsePlanes(DataInput stream) throws IOException {
		BoundariesMessageParser.ControllerBoundaryPlane [] result = new BoundariesMessageParser.ControllerBoundaryPlane[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];

		// Reads exactly NUMBER_OF_BOUNDARY_PLANES groups, so the stream must sit at the first
		// plane. A read failure throws IOException and no array is returned.
		for(int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES ; ++i) {
			double nx = endianConverter.convert(stream);
			double ny = endianConverter.convert(stream);
			double nz = endianConverter.convert(stream);
			Length P = Length.from(endianConverter.convert(stream), Length.Unit.SI);
			result[i] = new BoundariesMessageParser.ControllerBoundaryPlane(new HessianNormalFormPlane(nx, ny, nz, P), new BoundaryPlane.TCPHackExtension(null));
		}
		return result;
	}

	@Override
	public ToolOrientationLimit parseOrientation(DataInput stream) throws IOException {
		double x = endianConverter.convert(stream);
		double y = endianConverter.convert(stream);
		double z = endianConverter.convert(stream);
		double maxTCPOrientationDeviation = endianConverter.convert(stream);
		// The parsed limit is always given the DISABLED mode, whatever the stream holds.
		return new ToolOrientationLimit(SafetyLimitMode.DISABLED, new Vector3(x, y, z), maxTCPOrientationDeviation, new ToolOrientationLimit.TCPHackExtension(null));
	}
}
