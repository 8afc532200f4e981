/*
 * Writes the workpiece settings into the safety checksum buffer as a fixed block. The block is a
 * count byte, then three sphere records of centre and SI radius, then the tool direction's
 * inclination and azimuth, each written as a float through the given endian converter.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.EndianConverter;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_1_0;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.nio.ByteBuffer;

public class WorkpieceChecksumContribution implements SafetyChecksumGenerator_1_0.ChecksumGeneratorContribution<WorkpieceConfiguration> {

	/**
	 * 57 = 1 count byte + 3 spheres × 4 floats × 4 bytes (48) + 2 floats × 4 bytes (8).
	 */
	private static final int PACKAGE_SIZE = 57;
	private static final int NUMBER_OF_TCP_SPHERES = 3;

	@Override
	public Class<WorkpieceConfiguration> getComponentType() {
		return WorkpieceConfiguration.class;
	}

	@Override
	public int getByteCount() {
		return PACKAGE_SIZE;
	}

	@Override
	public void addBytes(EndianConverter converter, ByteBuffer buffer, WorkpieceConfiguration component) {

		// The count is the number of spheres actually defined, while the records below always
		// number three.
		buffer.put((byte) component.getToolSpheres().size());


		for (int i = 0; i < NUMBER_OF_TCP_SPHERES; i++) {
			// Missing slots are written as the origin sphere, so the block size stays the same
			// whatever the sphere count.
			Sphere sphere = Sphere.ORIGIN;
			if (i < component.getToolSpheres().size()) {
				sphere = component.getToolSpheres().get(i);
			}

			converter.convert(buffer, (float) sphere.center.x());
			converter.convert(buffer, (float) sphere.center.y());
			converter.convert(buffer, (float) sphere.center.z());
			converter.convert(buffer, (float) sphere.radius.getIn(Length.Unit.SI));
		}

		converter.convert(buffer, component.getToolOrientation().sphericalDirection.inclination.asFloat());
		converter.convert(buffer, component.getToolOrientation().sphericalDirection.azimuth.asFloat());
	}

}
