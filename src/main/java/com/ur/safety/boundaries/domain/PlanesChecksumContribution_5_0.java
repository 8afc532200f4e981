/*
 * Extends the 1.0 plane contribution with one leading byte of elbow flags, bit i for plane i,
 * written before the plane values.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.EndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;

import java.nio.ByteBuffer;

public class PlanesChecksumContribution_5_0 extends PlanesChecksumContribution_1_0 {
	public PlanesChecksumContribution_5_0(SafetyLimitMode mode) {
		super(mode);
	}

	@Override
	public int getByteCount() {
		// One flag byte plus the 128 plane bytes gives 129.
		return 1 + super.getByteCount();
	}

	@Override
	protected void addPlanes(SafetyBoundaries component, EndianConverter converter, ByteBuffer buffer) {
		byte restrictElbowBitfield = 0x00;
		for (int i = 0; i < NUMBER_OF_PLANES; i++) {
			BoundaryPlane plane = component.getBoundaryPlane(i);
			// A bit is set only when the plane has a limit defined in this mode and restricts the
			// elbow. For example, planes 0 and 3 give binary 1001, which is 9.
			if (plane.isLimitDefined(mode) && plane.getExtension(BoundaryPlane.ElbowExtension.class).isElbowRestricted()) {
				restrictElbowBitfield |= (1 << i);
			}
		}
		// The flag byte must come first, because writing it after the planes would change the
		// checksum bytes.
		buffer.put(restrictElbowBitfield);
		for (int i = 0; i < NUMBER_OF_PLANES; i++) {
			BoundaryPlane plane = component.getBoundaryPlane(i);
			addPlane(plane, converter, buffer);
		}

	}
}
