/*
 * Reads boundary planes and the tool orientation limit from a controller message in the same value
 * layout as G3BoundaryMessageParser, with one addition: a single byte of elbow flags comes before
 * the planes. Each plane gets an ElbowExtension built from its bit. The orientation limit gets
 * ToolOrientationLimit.NULL_EXTENSION instead of a plane-style extension.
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

public class G5BoundaryMessageParser implements BoundaryMessageParser {
	private final EndianConverter endianConverter;

	@Inject
	G5BoundaryMessageParser(SafetyEndianConverter safetyEndianConverter) {
		this.endianConverter = safetyEndianConverter.getConverter();
	}

	@Override
  public BoundariesMessageParser.ControllerBoundaryPlane [] parsePlanes(DataInput stream) throws IOException {
		// One bit per plane, set when that plane restricts the elbow
		final int elbowRestrictedRepresentation = stream.readUnsignedByte();
    BoundariesMessageParser.ControllerBoundaryPlane [] result = new BoundariesMessageParser.ControllerBoundaryPlane[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];

    for(int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES ; ++i) {
			// Plane i takes bit i, counting from the lowest bit, so a byte of 5 (binary 101)
			// restricts the elbow for planes 0 and 2. Any plane index of 8 or more reads false,
			// because the byte carries only eight bits.
			boolean isElbowRestricted = ((elbowRestrictedRepresentation >> i) & 1) == 1;
      double nx = endianConverter.convert(stream);
      double ny = endianConverter.convert(stream);
      double nz = endianConverter.convert(stream);
      // The fourth value is the distance to origin, taken as a Length in SI units.
      Length P = Length.from(endianConverter.convert(stream), Length.Unit.SI);
      result[i] = new BoundariesMessageParser.ControllerBoundaryPlane(new HessianNormalFormPlane(nx, ny, nz, P), new BoundaryPlane.ElbowExtension(isElbowRestricted));
    }
    return result;
  }

  @Override
  public ToolOrientationLimit parseOrientation(DataInput stream) throws IOException {
    double x = endianConverter.convert(stream);
    double y = endianConverter.convert(stream);
    double z = endianConverter.convert(stream);
    double maxTCPOrientationDeviation = endianConverter.convert(stream);
    // As in the G3 parser, the mode is DISABLED; only the extension differs.
    return new ToolOrientationLimit(SafetyLimitMode.DISABLED, new Vector3(x, y, z), maxTCPOrientationDeviation, ToolOrientationLimit.NULL_EXTENSION);
  }
}
