/*
 * Writes a safety boundaries setup into three Options sections, one per safety limit mode, in the
 * form the controller reads. For each mode, every boundary plane is stored as a bracketed string
 * under a key built from its index. The tool orientation limit is added as numbers in every
 * section except the trigger section. A plane string converter, chosen through createG3Converter
 * or createG5Converter, decides whether an elbow flag follows the plane values.
 */
package com.ur.safety.boundaries.domain;

import com.ur.lang.StringUtils;
import com.ur.math.Length;
import com.ur.monitor.model.Vector3;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;

import gui.program.Options;
import gui.program.OptionsSection;

public class BoundariesToStringConverter {
	private final BoundaryPlaneToStringConverter boundaryPlaneToStringConverter;

	private BoundariesToStringConverter(BoundaryPlaneToStringConverter boundaryPlaneToStringConverter) {
		this.boundaryPlaneToStringConverter = boundaryPlaneToStringConverter;
	}

	/**
	 * NORMAL, REDUCED and TRIGGER go to the sections named here, and each section is written with
	 * that mode's parameters.
	 */
	public void copyControllerRepresentationTo(SafetyBoundaries boundaries, Options options) {
		copyControllerRepresentationTo(boundaries, SafetyLimitMode.NORMAL, options.getSection("NormalModeSafetyLimits"));
		copyControllerRepresentationTo(boundaries, SafetyLimitMode.REDUCED, options.getSection("ReducedModeSafetyLimits"));
		copyControllerRepresentationTo(boundaries, SafetyLimitMode.TRIGGER, options.getSection("ReducedModeTriggerPlanes"));
	}

	private void copyControllerRepresentationTo(SafetyBoundaries boundaries, SafetyLimitMode mode, OptionsSection section) {
		// Plane keys run from plane0 up to one below SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES.
		for (int i = 0; i < SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES; i++) {
			copyControllerRepresentationTo(boundaries.getBoundaryPlane(i), i, mode, section);
		}
		// The trigger section holds planes only; the tool orientation limit is written for the
		// other two modes.
		if (mode != SafetyLimitMode.TRIGGER) {
			copyControllerRepresentationTo(boundaries.getToolOrientationLimit(), mode, section);
		}
	}

	private void copyControllerRepresentationTo(BoundaryPlane boundaryPlane, int i, SafetyLimitMode mode, OptionsSection section) {
		section.setString(generatePlaneStringPrefix(i), boundaryPlaneToStringConverter.present(boundaryPlane, mode));
	}

	private void copyControllerRepresentationTo(ToolOrientationLimit toolOrientationLimit, SafetyLimitMode mode, OptionsSection section) {
		Vector3 tcpVector = toolOrientationLimit.getTCPOrientationVectorForController(mode);
		// Values are narrowed from double to float before they are stored.
		section.setFloatArray("tcpOrientationVector",
													new float[]{(float) tcpVector.x(), (float) tcpVector.y(), (float) tcpVector.z()});
		section.setFloat("maximumTcpOrientationDeviation",
				(float) toolOrientationLimit.getMaximumTCPOrientationDeviationForController(mode));
	}

	private String generatePlaneStringPrefix(int planeNo) {
		return "plane" + planeNo;
	}

	private static class G3BoundaryPlaneToStringConverter extends BoundaryPlaneToStringConverter {
		private G3BoundaryPlaneToStringConverter() {}

		@Override
		public String present(BoundaryPlane boundaryPlane, SafetyLimitMode mode) {
			HessianNormalFormPlane plane = boundaryPlane.getPlaneParametersForSafetyMode(mode);
			return "[" + present(plane) + "]";
		}
	}

	private static class G5BoundaryPlaneToStringConverter extends BoundaryPlaneToStringConverter {
		private G5BoundaryPlaneToStringConverter() {}

		@Override
		public String present(BoundaryPlane boundaryPlane, SafetyLimitMode mode) {
			HessianNormalFormPlane plane = boundaryPlane.getPlaneParametersForSafetyMode(mode);
			BoundaryPlane.ElbowExtension elbowExtension = boundaryPlane.getExtension(BoundaryPlane.ElbowExtension.class);
			// The flag is 1 only when the plane has a limit defined for this mode and its
			// ElbowExtension is restricted. A restricted plane with no limit in this mode still
			// gets 0.
			final String elbowRestrictedPresentation = boundaryPlane.isLimitDefined(mode) && elbowExtension.isElbowRestricted() ? "1" : "0";
			return "[" + present(plane) + ", " + elbowRestrictedPresentation + "]";
		}
	}

	private abstract static class BoundaryPlaneToStringConverter {
		public abstract String present(BoundaryPlane boundaryPlane, SafetyLimitMode mode);

		/**
		 * Joins the normal's x, y and z and the distance to origin in SI units, with ", " between
		 * them.
		 */
		String present(HessianNormalFormPlane plane) {
			Vector3 normal = plane.getPlaneNormal();
			return StringUtils.joinStringsWith(", ", normal.x(), normal.y(), normal.z(), plane.getDistanceToOrigin().getIn(Length.Unit.SI));
		}
	}

	/**
	 * The factory methods are the only way to build this converter, because its constructor is
	 * private.
	 */
	public static BoundariesToStringConverter createG3Converter() {
		return new BoundariesToStringConverter(new G3BoundaryPlaneToStringConverter());
	}

	public static BoundariesToStringConverter createG5Converter() {
		return new BoundariesToStringConverter(new G5BoundaryPlaneToStringConverter());
	}
}
