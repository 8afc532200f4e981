/*
 * Configures the Swing inputs of the workpiece editor with unit converters, display formats, input
 * modes, validation strategies and restriction texts. bindCoordinates and
 * bindWorkpieceRadiusSupport hand their fields to the nested RangeValidationStrategy, which
 * applies a range check in meters and a unit-dependent format to each field. bindPayload sets
 * initial payload values and cross-validates the pair: the minimum must not exceed the maximum
 * field, and the maximum must not fall below the minimum and must pass the robot's maximum-payload
 * check. Restriction texts show the limits in US or metric units depending on the global Settings
 * at the time of binding.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.domain.Settings;
import com.ur.math.Weight;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.swing.InputView;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.UnitType;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.view.tcp.externalapi.MaximumPayloadForRobot;
import com.ur.view.tcp.externalapi.MaximumPayloadLookup;

import gui.tools.LanguagePack;

import java.text.DecimalFormat;

import javax.inject.Inject;
import javax.inject.Provider;

@SuppressWarnings("ConstantConditions")
public class WorkpieceInputBinderImpl implements WorkpieceInputBinder
{
	private final SafetyTextResource textResource;
	/**
	 * A Provider, so a fresh strategy is obtained each time bindPayload runs.
	 */
	private final Provider<MaximumPayloadForRobot> payloadValidationStrategy;
	private final MaximumPayloadLookup payloadLookup;

	@Inject
	private WorkpieceInputBinderImpl(SafetyTextResource textResource,
									 Provider<MaximumPayloadForRobot> payloadValidationStrategy, MaximumPayloadLookup payloadLookup)
	{
		this.textResource = textResource;
		this.payloadValidationStrategy = payloadValidationStrategy;
		this.payloadLookup = payloadLookup;
	}

	@Override
	public int getLabelWidth()
	{
		return 40;
	}

	@Override
	public int getUnitWidth()
	{
		// The coordinate row is 190 wide, so units get 190 - 40 = 150.
		return 190 - getLabelWidth();
	}

	@Override
	public String getLabelText(PositionCoordinates key)
	{
		return key.name();
	}

	@Override
	public void bindCoordinates(CoordinateInputs<PositionCoordinates> inputs)
	{
		InputView x = inputs.getInput(PositionCoordinates.X);
		InputView y = inputs.getInput(PositionCoordinates.Y);
		InputView z = inputs.getInput(PositionCoordinates.Z);

		// Each axis edits a length, so values are shown and entered through the meters converter.
		x.setConverter(Units.getMetersConverter());
		y.setConverter(Units.getMetersConverter());
		z.setConverter(Units.getMetersConverter());

		// Built only for its side effects: the constructor configures x, y and z to accept -0.5 to
		// 0.5 in base units.
		new RangeValidationStrategy(textResource, -0.5, 0.5, x, y, z);
	}

	@Override
	public void bindWorkpieceRadiusSupport(InputView radius)
	{
		// A minimum of 0.0 makes bindCoordinate pick the positive-numbers branch, so the radius
		// accepts 0.0 to 0.3.
		new RangeValidationStrategy(textResource, 0.0, 0.3, radius);
	}

	@Override
	public void bindPayload(NumberField minPayload, NumberField maxPayload)
	{
		// Defaults span the whole allowed range: zero up to the robot's maximum payload.
		minPayload.setValue(Weight.ZERO);
		maxPayload.setValue(payloadLookup.getMaximumPayload());

		// Each field's validator reads the other field, so the two must be bound together as a
		// pair.
		minPayload.setErrorValidationStrategy(
				new ValidationStrategy.Composite(
						ValidationFactory.getNonNegativeNumberValidator(LanguagePack.getTextResource().payloadMinimumValue(0.0, minPayload.getUnit())),
						ValidationFactory.getValueBelowValidationStrategy(maxPayload, textResource.valueCannotBeGreaterThanMaximum())));
		maxPayload.setErrorValidationStrategy(
				new ValidationStrategy.Composite(
						ValidationFactory.getValueAboveValidationStrategy(minPayload, textResource.valueCannotBeLessThanMinimum()),
						payloadValidationStrategy.get()));
		minPayload.setMode(Mode.PositiveNumbers);
		maxPayload.setMode(Mode.PositiveNumbers);
		minPayload.setFormat(new DecimalFormat("0.00"));
		maxPayload.setFormat(new DecimalFormat("0.00"));
		String limits = null;
		// US units show the maximum in pounds to 2 decimals; otherwise it is shown in kilograms.
		if (Settings.getUnits().isUS())
		{
			limits = textResource.minimumAndMaximumValuesTo2Decimals(Weight.ZERO.asDouble(), payloadLookup.getMaximumPayload().getIn(Weight.Unit.LBS), minPayload.getUnit());
		}
		else
		{
			limits = textResource.minimumAndMaximumValues(Weight.ZERO.asDouble(), payloadLookup.getMaximumPayload().getIn(Weight.Unit.KG), minPayload.getUnit());
		}
		// Both fields share one limits text.
		minPayload.setRestrictionsText(limits);
		maxPayload.setRestrictionsText(limits);
	}

	/**
	 * Does all its work in the constructor and keeps no state, so instances can be discarded right
	 * after creation.
	 */
	private static class RangeValidationStrategy
	{
		RangeValidationStrategy(SafetyTextResource text, double min, double max, InputView... inputViews)
		{
			// min and max are in base units; convertFrom turns them into the displayed unit for
			// the restriction text.
			UnitsConverter converter = Units.getMetersConverter();
			for (InputView each : inputViews)
			{
				bindCoordinate(min, max, each, converter);
				String limits = null;
				if (Settings.getUnits().isUS())
				{
					limits = text.minimumAndMaximumValuesTo3Decimals(converter.convertFrom(min), converter.convertFrom(max), converter.getUnit());
				}
				else
				{
					limits = text.minimumAndMaximumValues(converter.convertFrom(min), converter.convertFrom(max), converter.getUnit());
				}
				each.setRestrictionsText(limits);
			}
		}

		private void bindCoordinate(double min, double max, InputView inputView, UnitsConverter converter)
		{
			// A negative minimum needs the sign to be typeable, so Standard mode is used;
			// otherwise input is restricted to positive numbers and a positive-number check runs
			// before the range check.
			if (min < 0)
			{
				inputView.setMode(Mode.Standard);
				inputView.setErrorValidationStrategy(
						ValidationFactory.getRangeValidator(min, max, converter)
				);
			}
			else
			{
				inputView.setMode(Mode.PositiveNumbers);
				inputView.setErrorValidationStrategy(
						new ValidationStrategy.Composite(ValidationFactory.getPositiveNumberValidator(), ValidationFactory.getRangeValidator(min, max, converter))
				);
			}

			// Metric shows 1 decimal and warns on more; other unit types show and allow 3
			// decimals.
			if (Settings.getUnits() == UnitType.METRIC)
			{
				inputView.setFormat(new DecimalFormat("0.0"));
				inputView.setWarningValidationStrategy(
						ValidationFactory.getDecimalPlacesValidator(1)
				);
			}
			else
			{
				inputView.setFormat(new DecimalFormat("0.000"));
				inputView.setWarningValidationStrategy(
						ValidationFactory.getDecimalPlacesValidator(3)
				);
			}
		}
	}
}
