/*
 * Sets up pairs of number fields for one safety limit each, one field for the normal-mode value
 * and one for the reduced-mode value, so each pair shows its allowed range, formats input to a
 * fixed number of decimals, and validates the range and the ordering between the two fields. Every
 * public bind method picks a unit converter and builds a range validator and a restriction text
 * from converted bounds. Six of the eight also choose whole-number, one-decimal or two-decimal
 * handling depending on whether the settings use US units. The private helpers share the
 * formatting and the normal-at-least-reduced checks, and the ALLOW and RESTRICT flags decide
 * whether breaking that ordering is a warning or non-typical value rather than an error.
 */
package com.ur.safety.generallimits.externalapi;

import com.ur.domain.Settings;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.view.constants.dev.RobotType;

import gui.configuration.RobotSettings;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class GeneralLimitsInputBinderImpl implements GeneralLimitsInputBinder {
	/**
	 * Lower bound for tool and elbow force on a UR3, given before conversion by the newtons
	 * converter.
	 */
	public static final double FORCE_MINIMUM_UR3 = 50;
	public static final double FORCE_MINIMUM_UR5_AND_UR10 = 100;
	public static final double FORCE_MAXIMUM = 250;
	/**
	 * Values for the allow-reduced-above flag of the bind helpers: ALLOW reports a reduced value
	 * above the normal one as a warning or non-typical value, while RESTRICT makes it a validation
	 * error.
	 */
	private static final boolean ALLOW = true;
	private static final boolean RESTRICT = false;
	/**
	 * Chosen once from the robot type in the constructor: a UR3 gives 50 and any other type gives
	 * 100, so the force range is 50 to 250 or 100 to 250 before conversion.
	 */
	private final double minForceValue;
	private final double maxForceValue = FORCE_MAXIMUM;

	private final SafetyTextResource text;

	@Inject
	public GeneralLimitsInputBinderImpl(final SafetyTextResource text,
			final RobotSettings settings) {
		this.text = text;

		if (settings.getRobotType() == RobotType.UR3) {
			minForceValue = FORCE_MINIMUM_UR3;
		} else {
			minForceValue = FORCE_MINIMUM_UR5_AND_UR10;
		}
	}

	@Override
	public void bindMaxPower(NumberField normal, NumberField reduce) {
		UnitsConverter converter = Units.getWattConverter();
		// The restriction text is built from the fixed values 80 and 1000 with the watt unit,
		// without conversion, while the validator uses the SafetyLimits power bounds.
		final String limits = text.minimumAndMaximumValue(80, 1000,
				converter.getUnit());
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				SafetyLimits.POWER_MINIMUM, SafetyLimits.POWER_MAXIMUM, text.valueOutsideOfRange());

		// Ordering checks are set as warnings here, and the ALLOW helper below installs warnings
		// of the same kind, so for power a reduced value above normal only warns.
		normal
				.setWarningValidationStrategy(ValidationFactory
						.getValueAboveValidationStrategy(reduce,
								text.valueMustBeEqualOrAboveReducedValue()));
		reduce
				.setWarningValidationStrategy(ValidationFactory
						.getValueBelowValidationStrategy(normal,
								text.valueMustBeEqualOrBelowNormalValue()));

		setRestrictionsText(normal, reduce, limits);
		bindPositiveWholeNumberValidation(normal, reduce, strategy, ALLOW);
	}

	@Override
	public void bindMaxMomentum(NumberField normal, NumberField reduce) {
		UnitsConverter converter = Units.getKgMsConverter();
		final String limits;

		// With US units the momentum bounds 3.998 to 100.005 are converted and entered as whole
		// numbers; otherwise the SafetyLimits bounds are used with one decimal. Both branches pass
		// RESTRICT, so a reduced value above normal is an error.
		if (Settings.getUnits().isUS()) {
			limits = text.minimumAndMaximumValues(
					converter.convertFrom(3.998),
					converter.convertFrom(100.005), converter.getUnit());
			final ValidationStrategy strategy = ValidationFactory
					.getRangeValidator(converter.convertFrom(3.998),
							converter.convertFrom(100.005),
							text.valueOutsideOfRange());
			bindPositiveWholeNumberValidation(normal, reduce, strategy, RESTRICT);

		} else {
			limits = text.minimumAndMaximumValuesTo1Decimals(
					converter.convertFrom(SafetyLimits.MOMENTUM_MINIMUM), converter.convertFrom(SafetyLimits.MOMENTUM_MAXIMUM),
					converter.getUnit());
			final ValidationStrategy strategy = ValidationFactory
					.getRangeValidator(converter.convertFrom(SafetyLimits.MOMENTUM_MINIMUM),
							converter.convertFrom(SafetyLimits.MOMENTUM_MAXIMUM),
							text.valueOutsideOfRange());
			bindPositiveTo10thDecimalValidation(normal, reduce, strategy, RESTRICT);
		}

		setRestrictionsText(normal, reduce, limits);
	}

	@Override
	public void bindMaxStoppingTime(NumberField normal, NumberField reduce) {
		UnitsConverter converter = Units.getTimeConverter();
		// Casting to long truncates the converted bounds shown in the text, so a converted 2.9
		// would appear as 2, while the validator keeps the exact doubles.
		final String limits = text.minimumAndMaximumValue(
				(long) converter.convertFrom(0.1),
				(long) converter.convertFrom(1), converter.getUnit());
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				converter.convertFrom(0.1), converter.convertFrom(1),
				text.valueOutsideOfRange());

		setRestrictionsText(normal, reduce, limits);
		bindPositiveWholeNumberValidation(normal, reduce, strategy, RESTRICT);
	}

	@Override
	public void bindMaxStoppingDistance(NumberField normal, NumberField reduce) {
		UnitsConverter converter = Units.getMetersConverter();
		// Range is 0.05 to 4 in the base unit of the meters converter, converted to the unit the
		// user sees.
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				converter.convertFrom(0.05), converter.convertFrom(4),
				text.valueOutsideOfRange());
		final String limits;

		// US units get two-decimal entry and a three-decimal restriction text, and range plus
		// ordering are added as errors separately because the two-decimal helper only sets
		// formatting and a decimal-places warning. Metric uses whole numbers, with bounds
		// truncated to long in the text.
		if (Settings.getUnits().isUS()) {
			bindPositiveTo100thDecimalValidation(normal, reduce);
			limits = text.minimumAndMaximumValuesTo3Decimals(
					converter.convertFrom(0.05), converter.convertFrom(4),
					converter.getUnit());
			setErrorValidationStrategy(normal, reduce, strategy);
		} else {
			bindPositiveWholeNumberValidation(normal, reduce, strategy, RESTRICT);
			limits = text.minimumAndMaximumValue(
					(long) converter.convertFrom(0.05),
					(long) converter.convertFrom(4), converter.getUnit());
		}

		setRestrictionsText(normal, reduce, limits);
	}

	@Override
	public void bindMaxTcpSpeed(NumberField normal, NumberField reduce) {

		UnitsConverter converter = Units.getMmPerSecondConverter();
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				converter.convertFrom(SafetyLimits.TOOL_SPEED_MINIMUM), converter.convertFrom(SafetyLimits.TOOL_SPEED_MAXIMUM),
				text.valueOutsideOfRange());
		final String limits;

		// Same split as stopping distance, except that the US text uses two decimals and the
		// metric text receives the converted doubles without truncation.
		if (Settings.getUnits().isUS()) {
			bindPositiveTo100thDecimalValidation(normal, reduce);
			limits = text.minimumAndMaximumValuesTo2Decimals(
					converter.convertFrom(SafetyLimits.TOOL_SPEED_MINIMUM), converter.convertFrom(SafetyLimits.TOOL_SPEED_MAXIMUM),
					converter.getUnit());
			setErrorValidationStrategy(normal, reduce, strategy);

		} else {
			bindPositiveWholeNumberValidation(normal, reduce, strategy, RESTRICT);
			limits = text.minimumAndMaximumValues(
					converter.convertFrom(SafetyLimits.TOOL_SPEED_MINIMUM),
					converter.convertFrom(SafetyLimits.TOOL_SPEED_MAXIMUM), converter.getUnit());
		}

		setRestrictionsText(normal, reduce, limits);

	}

	@Override
	public void bindMaxTcpForce(NumberField normal, NumberField reduce) {

		UnitsConverter converter = Units.getNewtonsConverter();

		// The range comes from the robot-dependent minForceValue up to maxForceValue, so on a UR3
		// it starts at 50 before conversion.
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				converter.convertFrom(minForceValue),
				converter.convertFrom(maxForceValue),
				text.valueOutsideOfRange());
		final String limits;

		// US units use two decimals, with ordering and range as errors; metric uses one decimal
		// with ALLOW, so a reduced force above normal is only flagged as non-typical.
		if (Settings.getUnits().isUS()) {
			bindPositiveTo100thDecimalValidation(normal, reduce);
			limits = text.minimumAndMaximumValuesTo2Decimals(
					converter.convertFrom(minForceValue),
					converter.convertFrom(maxForceValue),
					converter.getUnit());
			setErrorValidationStrategy(normal, reduce, strategy);
		} else {
			bindPositiveTo10thDecimalValidation(normal, reduce, strategy, ALLOW);
			limits = text.minimumAndMaximumValuesTo1Decimals(
					converter.convertFrom(minForceValue),
					converter.convertFrom(maxForceValue),
					converter.getUnit());
		}

		setRestrictionsText(normal, reduce, limits);

	}

	@Override
	public void bindMaxElbowSpeed(NumberField normal, NumberField reduce) {
		UnitsConverter converter = Units.getMmPerSecondConverter();
		// Elbow speed uses the same converter and branch pattern as tool speed, with 0.16 and 5 as
		// its bounds.
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				converter.convertFrom(0.16), converter.convertFrom(5),
				text.valueOutsideOfRange());
		final String limits;

		if (Settings.getUnits().isUS()) {
			bindPositiveTo100thDecimalValidation(normal, reduce);
			limits = text.minimumAndMaximumValuesTo2Decimals(
					converter.convertFrom(0.16), converter.convertFrom(5),
					converter.getUnit());
			setErrorValidationStrategy(normal, reduce, strategy);

		} else {
			bindPositiveWholeNumberValidation(normal, reduce, strategy, RESTRICT);
			limits = text.minimumAndMaximumValues(
					converter.convertFrom(0.16),
					converter.convertFrom(5), converter.getUnit());
		}

		setRestrictionsText(normal, reduce, limits);
	}

	@Override
	public void bindMaxElbowForce(NumberField normal, NumberField reduce) {
		UnitsConverter converter = Units.getNewtonsConverter();
		// Elbow force follows the tool force logic exactly, including the robot-dependent minimum.
		final ValidationStrategy strategy = ValidationFactory.getRangeValidator(
				converter.convertFrom(minForceValue),
				converter.convertFrom(maxForceValue),
				text.valueOutsideOfRange());
		final String limits;

		if (Settings.getUnits().isUS()) {
			bindPositiveTo100thDecimalValidation(normal, reduce);
			limits = text.minimumAndMaximumValuesTo2Decimals(
					converter.convertFrom(minForceValue),
					converter.convertFrom(maxForceValue),
					converter.getUnit());
			setErrorValidationStrategy(normal, reduce, strategy);

		} else {
			bindPositiveTo10thDecimalValidation(normal, reduce, strategy, ALLOW);
			limits = text.minimumAndMaximumValuesTo1Decimals(
					converter.convertFrom(minForceValue),
					converter.convertFrom(maxForceValue),
					converter.getUnit());
		}

		setRestrictionsText(normal, reduce, limits);
	}

	/**
	 * Both fields get the same restriction text because normal and reduced values share one
	 * allowed range.
	 */
	private void setRestrictionsText(NumberField normal, NumberField reduce,
			final String limits) {
		normal.setRestrictionsText(limits);
		reduce.setRestrictionsText(limits);
	}

	/**
	 * Whole-number handling formats with no decimals, and DecimalFormat rounds half-even, so 12.5
	 * shows as 12. Entry is limited to positive whole numbers before the validators are installed.
	 */
	private void bindPositiveWholeNumberValidation(NumberField normal,
			NumberField reduce, final ValidationStrategy strategy,
			boolean allowReducedValueAbove) {
		normal.setFormat(new DecimalFormat("0"));
		reduce.setFormat(new DecimalFormat("0"));
		normal.setMode(Mode.PositiveWholeNumbers);
		reduce.setMode(Mode.PositiveWholeNumbers);

		setErrorValidationStrategyForWholeNumbers(normal, reduce, strategy,
				allowReducedValueAbove);

	}

	/**
	 * Range and whole-number checks always act as errors through one composite. Each ordering
	 * check refers to the other field, so normal complains when it is below reduce, and reduce
	 * complains when it is above normal. With ALLOW these ordering checks are warnings; otherwise
	 * they are passed as errors together with the composite.
	 */
	private void setErrorValidationStrategyForWholeNumbers(NumberField normal,
			NumberField reduce, ValidationStrategy strategy,
			boolean allowReduceValueAbove) {
		final ValidationStrategy composite = new ValidationStrategy.Composite(
				strategy, ValidationFactory.getWholeNumberValidator());

		if (allowReduceValueAbove) {
			normal
					.setWarningValidationStrategy(ValidationFactory
							.getValueAboveValidationStrategy(reduce,
									text.valueMustBeEqualOrAboveReducedValue()));
			reduce
					.setWarningValidationStrategy(ValidationFactory
							.getValueBelowValidationStrategy(normal,
									text.valueMustBeEqualOrBelowNormalValue()));

			normal.setErrorValidationStrategy(composite);
			reduce.setErrorValidationStrategy(composite);
		} else {
			normal.setErrorValidationStrategy(ValidationFactory
					.getValueAboveValidationStrategy(reduce,
							text.valueMustBeEqualOrAboveReducedValue()),
					composite);
			reduce.setErrorValidationStrategy(ValidationFactory
					.getValueBelowValidationStrategy(normal,
							text.valueMustBeEqualOrBelowNormalValue()),
					composite);

		}
	}

	/**
	 * Error pair used by the two-decimal US branches: the ordering check against the other field
	 * plus the given range strategy, with no whole-number check added.
	 */
	private void setErrorValidationStrategy(final NumberField normal,
			final NumberField reduce, final ValidationStrategy strategy) {
		normal.setErrorValidationStrategy(ValidationFactory
				.getValueAboveValidationStrategy(reduce,
						text.valueMustBeEqualOrAboveReducedValue()),
				strategy);
		reduce.setErrorValidationStrategy(ValidationFactory
				.getValueBelowValidationStrategy(normal,
						text.valueMustBeEqualOrBelowNormalValue()), strategy);
	}

	/**
	 * One-decimal handling uses format 0.0, which rounds half-even (3.25 shows as 3.2),
	 * positive-number mode, and a decimal-places check limited to 1. With ALLOW, the ordering and
	 * decimal-places checks become non-typical strategies using the reduced-higher-than-normal
	 * message, and only the range is an error. Otherwise ordering plus range are errors and
	 * decimal places only warn.
	 */
	private void bindPositiveTo10thDecimalValidation(NumberField normal,
			NumberField reduce, final ValidationStrategy strategy,
			boolean allowReduceValueAbove) {
		normal.setFormat(new DecimalFormat("0.0"));
		reduce.setFormat(new DecimalFormat("0.0"));
		normal.setMode(Mode.PositiveNumbers);
		reduce.setMode(Mode.PositiveNumbers);

		final ValidationStrategy placement = ValidationFactory
				.getDecimalPlacesValidator(1);

		if (allowReduceValueAbove) {
			normal
					.setNonTypicalValidationStrategy(
							ValidationFactory
									.getValueAboveValidationStrategy(reduce,
											text.valueIsHigherInReducedThanNormal()),
							placement);
			reduce
					.setNonTypicalValidationStrategy(
							ValidationFactory
									.getValueBelowValidationStrategy(normal,
											text.valueIsHigherInReducedThanNormal()),
							placement);

			normal.setErrorValidationStrategy(strategy);
			reduce.setErrorValidationStrategy(strategy);
		} else {
			normal.setErrorValidationStrategy(ValidationFactory
					.getValueAboveValidationStrategy(reduce,
							text.valueMustBeEqualOrAboveReducedValue()),
					strategy);
			reduce.setErrorValidationStrategy(ValidationFactory
					.getValueBelowValidationStrategy(normal,
							text.valueMustBeEqualOrBelowNormalValue()),
					strategy);

			normal.setWarningValidationStrategy(placement);
			reduce.setWarningValidationStrategy(placement);
		}

	}

	/**
	 * Sets only the format, the positive-number mode and a two-decimal-places warning; callers
	 * must add range and ordering themselves through setErrorValidationStrategy.
	 */
	private void bindPositiveTo100thDecimalValidation(NumberField normal,
			NumberField reduce) {
		normal.setFormat(new DecimalFormat("0.00"));
		reduce.setFormat(new DecimalFormat("0.00"));
		normal.setMode(Mode.PositiveNumbers);
		reduce.setMode(Mode.PositiveNumbers);

		normal.setWarningValidationStrategy(ValidationFactory
				.getDecimalPlacesValidator(2));
		reduce.setWarningValidationStrategy(ValidationFactory
				.getDecimalPlacesValidator(2));

	}

}
