package com.ur.safety.generallimits.domain;

import com.ur.domain.Settings;
import com.ur.math.NumberValue;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.configuration.JointConfigurationSettings;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetupContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.installation.SafetySetupConverter;

import gui.program.Options;
import gui.program.OptionsSection;
import gui.program.PrimitiveDictionary;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SafetyLimitsContribution implements SafetySetupContribution<SafetyLimitsComponent>, SafetySetupConverter<SafetyLimitsComponent> {

	/** The property to store the maximum tcp speed */
	public static final String MAX_TOOL_SPEED_PROPERTY = "maxTcpSpeed";
	
	/** The property to store the maximum tcp force */
	public static final String MAX_TOOL_FORCE_PROPERTY = "maxForce";
	
	/** The property to store the maximum elbow speed */
	public static final String MAX_ELBOW_SPEED_PROPERTY = "maxElbowSpeed";

	/** The property to store the maximum elbow force */
	public static final String MAX_ELBOW_FORCE_PROPERTY = "maxElbowForce";

	/** The property to store the maximum stopping distance */
	public static final String MAX_STOPPING_DISTANCE_PROPERTY = "maxStoppingDistance";

	/** The property to store the maximum required stopping time */
	public static final String MAX_STOPPING_TIME_PROPERTY = "maxStoppingTime";

	/** The property to store the maximum power */
	public static final String MAX_POWER_PROPERTY = "maxPower";
	/** The property to store the maximum momentum */
	public static final String MAX_MOMENTUM_PROPERTY = "maxMomentum";
	/** The property to store the maximum joint speed */
	public static final String MAX_JOINT_SPEED = "maxJointSpeed";
	/** The property to store the minimum joint position */
	public static final String MIN_JOINT_POSITION = "minJointPosition";
	/** The property to store the maximum joint position */
	public static final String MAX_JOINT_POSITION = "maxJointPosition";
	/** The property to store the minimum joint revolutions */
	public static final String MIN_JOINT_REVOLUTIONS = "minJointRevolutions";
	/** The property to store the maximum joint revolutions */
	public static final String MAX_JOINT_REVOLUTIONS = "maxJointRevolutions";
	
	private final JointConfigurationSettings jointConfigurationSettings;
	private final GeneralLimitsPersistence generalLimitsPersistence;

	/**
	 * Creates a new SafetyLimitsContribution object.
	 *
	 * @param jointConfigurationSettings the JointConfigurationSettings instance
	 * @param generalLimitsPersistence the GeneralLimitsPersistence instance
	 */
	@Inject
	public SafetyLimitsContribution( JointConfigurationSettings jointConfigurationSettings, GeneralLimitsPersistence generalLimitsPersistence ) {
		this.jointConfigurationSettings = jointConfigurationSettings;
		this.generalLimitsPersistence = generalLimitsPersistence;
	}

	/**
	 * @see SafetySetupContribution#getComponentType()
	 */
	@Override
	public Class<SafetyLimitsComponent> getComponentType() {
		return SafetyLimitsComponent.class;
	}

	/** {@inheritDoc} */
	@Override
	public void convertToG5( SafetyLimitsComponent component ) {
		// This applies the least restricted preset to an existing component when converting it for
		// G5.
		GeneralLimitsModeSelection.LEAST_RESTRICTED_PATTERN.applyG5ChangesTo(component);
	}

	/**
	 * @see SafetySetupContribution#getAffectedG3SafetyItems(com.ur.safety.SafetySetupComponent, SafetyTextResource)
	 */
	@Override
	public List<String> getAffectedG3SafetyItems( SafetyLimitsComponent safetySetup, SafetyTextResource textResource ) {
		// Only tool speed and tool force are listed as affected by G3 conversion, whatever the
		// component holds.
		return Arrays.asList(textResource.toolSpeed(), textResource.toolForce());
	}

	/**
	 * @see SafetySetupContribution#createDefaultComponent()
	 */
	@Override
	public SafetyLimitsComponent createDefaultComponent() {
		SafetyLimitsComponent component = new SafetyLimitsComponent();
		
		// The mode preset is applied before the joint defaults. Joint limits therefore always come
		// from the joint configuration, not from the preset.
		GeneralLimitsModeSelection.GeneralLimitsMode.DEFAULT_MODE.applyPreset(component);
		
		component.initJointsLimitstoDefaultValues(jointConfigurationSettings);
		return component;
	}

	/**
	 * @see SafetySetupContribution#readFromOptions(com.ur.safety.checksum.ChecksumVersion, gui.program.Options)
	 */
	@Override
	public SafetyLimitsComponent readFromOptions( ChecksumVersion checksumVersion, Options options ) {
		// Reading starts from a full default component. Anything the options lack keeps its
		// default value.
		SafetyLimitsComponent component = createDefaultComponent();

		readFromOptions(component.getNormalLimits(), SafetyLimitMode.NORMAL.getName(), checksumVersion, options);
		readFromOptions(component.getReducedLimits(), SafetyLimitMode.REDUCED.getName(), checksumVersion, options);

		// All six joints default to having position limits when the flag array is absent.
		component.setWithPositionLimits(options.getSection("SafetySetup").getBooleanArray("withPositionLimits", new boolean[]{true, true, true, true, true, true} ));
		
		return component;
	}

	/**
	 * Reads the limits with the given name from the options
	 * @param limits the limits to read into
	 * @param mode either NORMAL or REDUCED ,the limits we want to read
	 * @param checksumVersion the program version
	 * @param options the options we want to read the limits from
	 */
	private void readFromOptions(SafetyLimits limits, String mode, ChecksumVersion checksumVersion, Options options) {

		// Non-joint limits are read by the persistence helper. Joint arrays live in their own
		// section, named by mode, for example "SafetyLimits Normal Joints".
		generalLimitsPersistence.readFromOptions(limits, mode, options);

		PrimitiveDictionary jointValues = options.getSection("SafetyLimits " + mode + " Joints");

		// Every key falls back to the current value, which comes from createDefaultComponent. A
		// missing key therefore keeps the default instead of failing.
		limits.setMaxJointSpeed(jointValues.getDoubleArray(SafetyLimitsContribution.MAX_JOINT_SPEED, limits.getMaxJointSpeeds()));

		// The angle and revolution arrays are indexed by joint number below. A stored array
		// shorter than the number of joints throws ArrayIndexOutOfBoundsException.
		double[] minAngles = jointValues.getDoubleArray(SafetyLimitsContribution.MIN_JOINT_POSITION, limits.getMinJointVector().getAngles());
		double[] maxAngles = jointValues.getDoubleArray(SafetyLimitsContribution.MAX_JOINT_POSITION, limits.getMaxJointVector().getAngles());

		int[] minRevolutions = jointValues.getIntArray(SafetyLimitsContribution.MIN_JOINT_REVOLUTIONS, limits.getMinJointVector().getRevolutions());
		int[] maxRevolutions = jointValues.getIntArray(SafetyLimitsContribution.MAX_JOINT_REVOLUTIONS, limits.getMaxJointVector().getRevolutions());

		for (JointType jointType : JointType.values()) {
			final int jointNo = jointType.getJointNumber();

			// Only setups from version 3.1 on store revolution counts separately. Older setups
			// build each Revolution from the angle alone.
			if (checksumVersion.atLeast(ChecksumVersion.VERSION_3_1)) {
				limits.setMinJointPosition(jointType, new Revolution(minRevolutions[jointNo], minAngles[jointNo]));
				limits.setMaxJointPosition(jointType, new Revolution(maxRevolutions[jointNo], maxAngles[jointNo]));
			} else {
				limits.setMinJointPosition(jointType, new Revolution(minAngles[jointNo]));
				limits.setMaxJointPosition(jointType, new Revolution(maxAngles[jointNo]));
			}
		}
	}

	/**
	 * @see com.ur.safety.SafetySetupContribution#copyToOptions(com.ur.safety.SafetySetupComponent, gui.program.Options)
	 */
	@Override
	public void copyToOptions( SafetyLimitsComponent component, Options options ) {

		copyToOptionsFromSection(component.getNormalLimits(), SafetyLimitMode.NORMAL.getName(), options);
		copyToOptionsFromSection(component.getReducedLimits(), SafetyLimitMode.REDUCED.getName(), options);

		options.getSection("SafetySetup").setBooleanArray("withPositionLimits", component.getWithPositionLimits());
	}
	
	/**
	 * Writes the limits to the options
	 * @param limits the limits that should be written
	 * @param mode the name of the options the limits should be written to
	 * @param options the set of options to write to
	 */
	private void copyToOptionsFromSection(SafetyLimits limits, String mode, Options options) {

		generalLimitsPersistence.copyToOptionsFromSection(limits, mode, options);

		// The section name must match the one used in readFromOptions, or a saved setup will not
		// load back.
		PrimitiveDictionary jointValues = options.getSection("SafetyLimits " + mode + " Joints");

		jointValues.setDoubleArray(SafetyLimitsContribution.MAX_JOINT_SPEED, limits.getMaxJointSpeeds());
		jointValues.setDoubleArray(SafetyLimitsContribution.MIN_JOINT_POSITION, limits.getMinJointVector().getAngles());
		jointValues.setDoubleArray(SafetyLimitsContribution.MAX_JOINT_POSITION, limits.getMaxJointVector().getAngles());

		jointValues.setIntArray(SafetyLimitsContribution.MIN_JOINT_REVOLUTIONS, limits.getMinJointVector().getRevolutions());
		jointValues.setIntArray(SafetyLimitsContribution.MAX_JOINT_REVOLUTIONS, limits.getMaxJointVector().getRevolutions());
	}

	/**
	 * @see com.ur.safety.SafetySetupContribution#copyControllerRepresentationTo(com.ur.safety.SafetySetupComponent, gui.program.Options)
	 */
	@Override
	public void copyControllerRepresentationTo( SafetyLimitsComponent component, Options options ) {

		// Normal and reduced limits go to separate controller sections. Each FromLimit picks the
		// matching value from a Limit.
		SafetyLimits limits = component.getNormalLimits();
		OptionsSection section = options.getSection("NormalModeSafetyLimits");
		copyControllerRepresentationFromSectionTo(component, new NormalFromLimit(), limits, section);
		
		limits = component.getReducedLimits();
		section = options.getSection("ReducedModeSafetyLimits");
		copyControllerRepresentationFromSectionTo(component, new ReducedFromLimit(), limits, section);
	}

	/**
	 * Copies the values of the given limits to the given section
	 * @param component the safety limits component
	 * @param fromLimit the limit we want to copy from
	 * @param limits the limits we want to copy
	 * @param section the controller representation section we want to copy the values to
	 */
	private void copyControllerRepresentationFromSectionTo(SafetyLimitsComponent component, SafetyLimitsContribution.FromLimit fromLimit, SafetyLimits limits, OptionsSection section) {

		generalLimitsPersistence.copyControllerRepresentationFromSectionTo(component, fromLimit, section);

		// The size is fixed at six, matching the six joints that the wrist 3 index 5 below
		// assumes.
		float[] maxJointSpeedToController = new float[6];
		for (int i = 0; i < maxJointSpeedToController.length; i++) {
			maxJointSpeedToController[i] = (float) (limits.getMaxJointSpeeds()[i]);
		}

		for (JointType jointType : JointType.values()) {
			if (!component.getWithPositionLimits(jointType)) {
				// Joints without position limits get the widest possible range, so the controller
				// sees them as unbounded. This overwrites the min and max positions stored in the
				// component's own limits, not a copy.
				limits.setMinJointPosition(jointType, new Revolution(Integer.MIN_VALUE, 0.0));
				limits.setMaxJointPosition(jointType, new Revolution(Integer.MAX_VALUE, 0.0));
			}
		}
		section.setFloatArray("maxJointSpeed", maxJointSpeedToController);
		section.setFloatArray("minJointPosition", toFloat(limits.getMinJointVector().getAngles()));
		section.setFloatArray("maxJointPosition", toFloat(limits.getMaxJointVector().getAngles()));

		// Revolutions are written after the angles and after the unlimited override above, so
		// unlimited joints send MIN_VALUE and MAX_VALUE.
		int[] minJointLimits = limits.getMinJointVector().getRevolutions();
		int[] maxJointLimits = limits.getMaxJointVector().getRevolutions();

		if (Settings.hasPolyScopeModification(Settings.PolyScopeModification.SEND_MODIFIED_JOINT_POSITION_LIMITS_FOR_WRIST3_TO_CONTROLLER)) {
			// The wrist 3 revolution counts are shifted by two only when this modification is
			// enabled. The arrays returned by getRevolutions are edited in place. Whether that
			// also changes the stored limits depends on Revolution and is not settled here.
			minJointLimits[5] += 2;
			maxJointLimits[5] += 2;
		}

		section.setIntArray("minJointRevolutions", minJointLimits);
		section.setIntArray("maxJointRevolutions", maxJointLimits);
	}

	/**
	 * @param d a double array
	 * @return a float array with the same array elements but without the precision
	 */
	private float[] toFloat(double[] d) {
		float[] result = new float[d.length];
		for (int i = 0; i < d.length; i++) {
			result[i] = (float) d[i];
		}
		return result;
	}
	/**
	 *
	 * Interface for getting the correct value from a limit
	 *
	 */
	public interface FromLimit {

		/**
		 * 
		 * @param limit the limit to get the value from
		 * @return the correct value from the limit
		 */
		<T extends NumberValue> float getValue(Limit<T> limit);
		
	}


	/**
	 * Used for the normal mode controller section.
	 */
	private class NormalFromLimit implements FromLimit {
		/** {@inheritDoc} */
		@Override
		public <T extends NumberValue> float getValue( Limit<T> limit ) {
			return limit.getNormalValue().asFloat();
		}
	}

	/**
	 * Used for the reduced mode controller section.
	 */
	private class ReducedFromLimit implements FromLimit {
		@Override
		public <T extends NumberValue> float getValue( Limit<T> limit ) {
			return limit.getReducedValue().asFloat();
		}
	}
}
