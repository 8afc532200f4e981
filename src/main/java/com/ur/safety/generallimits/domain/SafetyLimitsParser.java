/*
 * Builds four parsers, one for each pair of normal or reduced mode with general or joint limits,
 * which decode parts of a controller safety setup message. General limits go straight to
 * ModeLimitsParser. Joint limits are read here field by field. Every parser reports the same
 * component, which holds only what the parsers run so far have written into it.
 */
package com.ur.safety.generallimits.domain;

import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

/**
 * Parsers for the normal and reduced mode limits, all filling one shared SafetyLimitsComponent.
 */
public class SafetyLimitsParser {

	private final ModeLimitsParser modeLimitsParser;
	private final SafetyLimitsComponent component;

	/**
	 * Create a SafetyLimitsParser
	 *
	 * @param modeLimitsParser a ModeLimitsParser
	 */
	@Inject
	public SafetyLimitsParser(ModeLimitsParser modeLimitsParser) {
		this.modeLimitsParser = modeLimitsParser;
		// Created once per instance and shared by every parser this instance hands out, so parsing
		// a second message with the same instance overwrites values in the same component.
		component = new SafetyLimitsComponent();
	}

	public SafetySetupMessage.Parser<SafetyLimitsComponent> normalModeGeneralLimitsParser() {
		return new LimitsParserAdapter() {
			@Override
			public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
				processGeneralLimits(component.getNormalLimits(), stream);
			}
		};
	}

	public SafetySetupMessage.Parser<SafetyLimitsComponent> normalModeJointLimitsParser() {
		return new LimitsParserAdapter() {
			@Override
			public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
				processJointLimits(component.getNormalLimits(), stream);
			}
		};
	}

	public SafetySetupMessage.Parser<SafetyLimitsComponent> reducedModeGeneralLimitsParser() {
		return new LimitsParserAdapter() {
			@Override
			public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
				processGeneralLimits(component.getReducedLimits(), stream);
			}
		};
	}

	public SafetySetupMessage.Parser<SafetyLimitsComponent> reducedModeJointLimitsParser() {
		return new LimitsParserAdapter() {
			@Override
			public void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException {
				processJointLimits(component.getReducedLimits(), stream);
			}
		};
	}

	private void processGeneralLimits(SafetyLimits safetyLimits, DataInput stream) throws IOException {
		modeLimitsParser.parseGeneralLimits(safetyLimits, stream);
	}

	private void processJointLimits(SafetyLimits safetyLimits, DataInput stream) throws IOException {
		// The reads follow the stream's field order: joint speeds, then min revolutions, min
		// positions, max revolutions and max positions. Reordering these calls would assign the
		// values to the wrong fields.
		safetyLimits.setMaxJointSpeed(modeLimitsParser.parseMaxJointSpeeds(stream));

		int[] minJointRevolutionsController = modeLimitsParser.parseJointRevolutions(stream);
		double[] minJointPositionsController = modeLimitsParser.parseJointPositions(stream);
		int[] maxJointRevolutionsController = modeLimitsParser.parseJointRevolutions(stream);
		double[] maxJointPositionsController = modeLimitsParser.parseJointPositions(stream);

		// Arrays are indexed by joint number. For example, the joint numbered 2 combines
		// minJointRevolutionsController[2] and minJointPositionsController[2] into its minimum
		// Revolution.
		for (JointType jointType : JointType.values()) {
			final int jointNo = jointType.getJointNumber();
			Revolution minRevolution = new Revolution(minJointRevolutionsController[jointNo], minJointPositionsController[jointNo]);
			safetyLimits.setMinJointPosition(jointType, minRevolution);

			Revolution maxRevolution = new Revolution(maxJointRevolutionsController[jointNo], maxJointPositionsController[jointNo]);
			safetyLimits.setMaxJointPosition(jointType, maxRevolution);
		}
	}

	private SafetyLimitsComponent getResult() {
		return component;
	}

	/**
	 * Each anonymous subclass above supplies only parse; the type and the result come from here.
	 */
	private abstract class LimitsParserAdapter extends SafetySetupMessage.ActiveParserTemplate<SafetyLimitsComponent> {

		/**
		 * @see com.ur.safety.controllerinterface.SafetySetupMessage.Parser#getType()
		 */
		@Override
		public Class<SafetyLimitsComponent> getType() {
			return SafetyLimitsComponent.class;
		}

		/**
		 * @see com.ur.safety.controllerinterface.SafetySetupMessage.Parser#getResult()
		 */
		@Override
		public SafetyLimitsComponent getResult() {
			// Delegates to the outer instance, so all four parsers return the same component
			// object.
			return SafetyLimitsParser.this.getResult();
		}
	}
}
