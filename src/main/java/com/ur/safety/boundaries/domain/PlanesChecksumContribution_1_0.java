/*
 * Supplies the boundary plane part of a safety checksum for one safety limit mode: getByteCount
 * tells the generator how many bytes to reserve, and addBytes writes them. Each of the eight
 * planes, in index order, adds its normal x, y and z and its distance to origin as four floats
 * through the given endian converter.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.EndianConverter;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;

import java.nio.ByteBuffer;

public class PlanesChecksumContribution_1_0 implements SafetyChecksumGenerator_1_0.ChecksumGeneratorContribution<SafetyBoundaries> {
	protected static final int NUMBER_OF_PLANES = 8;
	/**
	 * Eight planes times four float values times four bytes per float gives 128 bytes, which must
	 * match what addPlanes writes.
	 */
	protected static final int NUMBER_OF_BYTES_FOR_PLANES = NUMBER_OF_PLANES * 4 * 4;
	/**
	 * Fixed for each instance, so each mode needs its own contribution object.
	 */
	protected final SafetyLimitMode mode;

	public PlanesChecksumContribution_1_0(SafetyLimitMode mode) {
		this.mode = mode;
	}

	@Override
	public Class<SafetyBoundaries> getComponentType() {
		return SafetyBoundaries.class;
	}

	@Override
	public int getByteCount() {
		return NUMBER_OF_BYTES_FOR_PLANES;
	}

	@Override
	public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyBoundaries component) {
		addPlanes(component, converter, buffer);
	}

	protected void addPlanes(SafetyBoundaries component, EndianConverter converter, ByteBuffer buffer) {
		for (int i = 0; i < NUMBER_OF_PLANES; i++) {
			BoundaryPlane plane = component.getBoundaryPlane(i);
			addPlane(plane, converter, buffer);
		}
	}

	protected void addPlane(BoundaryPlane plane, EndianConverter converter, ByteBuffer buffer) {
		// Doubles are narrowed to float, so the checksum covers float-precision values; the
		// distance is taken in SI units.
		HessianNormalFormPlane planeParameters = plane.getPlaneParametersForSafetyMode(mode);
		Vector3 vector = planeParameters.getPlaneNormal();
		converter.convert(buffer, (float) vector.x());
		converter.convert(buffer, (float) vector.y());
		converter.convert(buffer, (float) vector.z());
		converter.convert(buffer, (float) planeParameters.getDistanceToOrigin().getIn(Length.Unit.SI));
	}
}
