/*
 * Builds the version 5.0 safety checksum generator by reusing the 3.2 generator with a version 5.0
 * list of checksum contributions, and supplies fixed preset strings for each robot type. The
 * constructor fixes which contributions are used and in what order. The nested general-limits
 * contribution writes eight float limits for one safety mode, taking normal or reduced values by
 * the mode it was built with. The four preset methods each map UR10, UR5 and UR3 to a constant
 * string and throw for any other type.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.math.NumberValue;
import com.ur.safety.SafetyEndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_5_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.workpiece.domain.WorkpieceChecksumContribution;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

import javax.inject.Inject;

public class SafetyChecksumGenerator_5_0 extends SafetyChecksumGenerator_3_2 {

	@Inject
	public SafetyChecksumGenerator_5_0(SafetyEndianConverter safetyEndianConverter) {
		// The byte order comes from the injected converter. The contributions follow in argument
		// order: misc, IO, trigger planes and workpiece first, then a NORMAL group and a REDUCED
		// group, each listing general limits, planes, tool orientation and joint limits.
		super(ChecksumVersion.VERSION_5_0, safetyEndianConverter.getConverter(), 
				new SafetyChecksumGenerator_1_0.MiscSetupChecksumContribution(),
				new SafetyChecksumGenerator_3_2.IOChecksumContribution_3_2(),
				new PlanesChecksumContribution_5_0(SafetyLimitMode.TRIGGER), 
				new WorkpieceChecksumContribution(),
				// !!! make sure that reduced and normal limits remain in ALPHABETIC order
				new GeneralLimitsContribution_5_0(SafetyMode.NORMAL),
				new PlanesChecksumContribution_5_0(SafetyLimitMode.NORMAL),
				new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL),
				new SafetyChecksumGenerator_3_1.JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
				new GeneralLimitsContribution_5_0(SafetyMode.REDUCED),
				new PlanesChecksumContribution_5_0(SafetyLimitMode.REDUCED),
				new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
				new SafetyChecksumGenerator_3_1.JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED)
		);
	}

	/**
	 * Extends the general limits to eight floats and keeps its own copy of the mode, because
	 * value() needs it to pick the normal or reduced side of each limit.
	 */
	private static class GeneralLimitsContribution_5_0 extends SafetyChecksumGenerator_1_0.GeneralLimitsContribution {
		private final SafetyMode mode;
	
		GeneralLimitsContribution_5_0(SafetyMode mode) {
			super(mode);
			this.mode = mode;
		}

		@Override
		public int getByteCount() {
			// Eight floats of 4 bytes each, so 16 + 4 + 4 + 4 + 4 = 32 bytes, matching the eight
			// convert calls in addBytes.
			return 4 * Float.SIZE / 8 + // toolspeed, toolforce, elbowspeed, elbowforce,
					+ Float.SIZE / 8  // stoppingDistance
					+ Float.SIZE / 8				// stoppingTime
					+ Float.SIZE / 8				// power
					+ Float.SIZE / 8;				// momentum
		}

		@Override
		public void addBytes(final EndianConverter converter, final ByteBuffer buf, SafetyLimitsComponent component) {
			// The write order is fixed as tool speed, tool force, elbow speed, elbow force,
			// stopping distance, stopping time, power, momentum; reordering changes the byte
			// layout.
			converter.convert(buf, value(component.getMaximumToolSpeed()).asFloat());
			converter.convert(buf, value(component.getMaximumToolForce()).asFloat());
			converter.convert(buf, value(component.getMaximumElbowSpeed()).asFloat());
			converter.convert(buf, value(component.getMaximumElbowForce()).asFloat());
			converter.convert(buf, value(component.getMaximumStoppingDistance()).asFloat());
			converter.convert(buf, value(component.getMaximumStoppingTime()).asFloat());
			converter.convert(buf, value(component.getMaximumPower()).asFloat());
			converter.convert(buf, value(component.getMaximumMomentum()).asFloat());
		}

		private <T extends NumberValue> T value(Limit<T> limit) {
			// Any mode other than NORMAL reads the reduced value.
			return mode == SafetyMode.NORMAL ? limit.getNormalValue() : limit.getReducedValue();
		}	
	}

	@Override
	public String getFullSpeedPreset(RobotType type) {
		switch (type) {
		case UR10:
			return "1421366825";
		case UR5:
			return "542401503";
		case UR3:
			return "2310471713";
		}
		// Reached for any robot type the switch does not list; a null type throws
		// NullPointerException at the switch instead.
		throw new IllegalStateException("No robottype defined: " + type);
	}

	@Override
	public String getDefaultPreset(RobotType type) {
		switch (type) {
		case UR10:
			return "3149632495";
		case UR5:
			return "3478627865";
		case UR3:
			return "1723123175";
		}
		throw new IllegalStateException("No robottype defined: " + type);
	}

	@Override
	public String getLowSpeedPreset(RobotType type) {
		switch (type) {
		case UR10:
			return "1632187669";
		case UR5:
			return "363135203";
		case UR3:
			return "3158729501";
		}
		throw new IllegalStateException("No robottype defined: " + type);
	}

	@Override
	public String getVerySafePreset(RobotType type) {
		switch (type) {
		case UR10:
			return "2090648250";
		case UR5:
			return "141621068";
		case UR3:
			return "2710803634";
		}
		throw new IllegalStateException("No robottype defined: " + type);
	}
}
