/*
 * Reads the workpiece block of a safety setup message into a new WorkpieceConfiguration. The block
 * is one unsigned count byte, then three fixed sphere records of x, y, z and radius, then two
 * values for the tool direction. Each value is read through the injected endian converter so the
 * byte order matches the message.
 */
package com.ur.safety.workpiece.domain;

import com.ur.lang.EndianConverter;
import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class G5WorkpieceParser extends WorkpieceParser {

	private final EndianConverter endianConverter;

	@Inject
	G5WorkpieceParser(SafetyEndianConverter safetyEndianConverter) {
		endianConverter = safetyEndianConverter.getConverter();
	}

	@Override
	public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
		// A fresh configuration on each call keeps spheres from an earlier message out of this
		// result.
		workpieceConfiguration = new WorkpieceConfiguration();

		int numberOfSpheres = stream.readUnsignedByte();

		readTcpSpheres(stream, numberOfSpheres);

		// Read last, after all three sphere records; the values go to fromSphericalCoordinates in
		// stream order, inclination then azimuth, and the null id means no source TCP.
		workpieceConfiguration.updateToolOrientation(null, SphericalUnitVector.fromSphericalCoordinates(//
			endianConverter.convert(stream),
			endianConverter.convert(stream)
		));
	}

	private void readTcpSpheres(DataInput stream, int actualNumberOfSpheres) throws IOException {
		// All three records are always consumed so the stream stays aligned for the orientation
		// values that follow.
		int numberOfSpheresInMessage = 3; // Note that the internal format of spheres is the same no matter how many spheres the user have defined

		List<Sphere> sphereList = new ArrayList<>();
		for (int i = 0; i < numberOfSpheresInMessage; i++) {
			double x = endianConverter.convert(stream);
			double y = endianConverter.convert(stream);
			double z = endianConverter.convert(stream);
			double radius = endianConverter.convert(stream);
			// Records past the used count are read and dropped; e.g. with a count of 2 the third
			// record is read but not kept, and a count above 3 still keeps only three.
			if (i < actualNumberOfSpheres) {
				sphereList.add(i, new Sphere(new Vector3(x, y, z), com.ur.math.Length.from(radius, Length.Unit.SI)));
			}
		}

		workpieceConfiguration.setToolSpheres(sphereList);
	}

}
