/*
 * Configures the input views for a tool-orientation limit: the allowed deviation and the
 * inclination/azimuth pair. The deviation range depends on safety compliance tolerances that
 * arrive as events. The binder caches the latest tolerances and either applies them to a newly
 * bound view at once or subscribes that view's validator to receive them later. The coordinate
 * inputs get a fixed range of one turn either way, entered in degrees.
 */
package com.ur.safety.toolorientation.externalapi;

import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.safety.util.externalapi.ValidationStrategyProxy;
import com.ur.swing.InputView;
import com.ur.swing.number.Mode;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventManager;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class ToolOrientationInputBinderImpl extends SafetyChangeListener.Template implements ToolOrientationBinder {

    private final EventManager eventManager;
    private final SafetyTextResource text;
    private SafetyComplianceTolerances tolerances;

    @Inject
    private ToolOrientationInputBinderImpl(EventManager eventManager, SafetyTextResource safetyTextResource) {
        this.eventManager = eventManager;
        this.text = safetyTextResource;
        // Registering here, before any view is bound, means tolerances that arrive early are
        // already cached when a deviation view asks for them.
        this.eventManager.addStrongListener(SafetyChangeListener.class, this);
    }

    @Override
    public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
        this.tolerances = tolerances;
    }

    @Override
    public void bindToolOrientationDeviationSupport(InputView inputView) {
        // The proxy configures the view in its constructor; its range validator stays unset until
        // tolerances reach it.
        ToolDeviationValidationStrategyProxy validator = new ToolDeviationValidationStrategyProxy(inputView, text);
        setTolerances(inputView, validator);
    }

    private void setTolerances(InputView inputView, SafetyChangeListener listener) {
        // Without cached tolerances, the listener is registered weakly against the input view and
        // sets the range when they arrive. With cached tolerances it is applied at once, so a view
        // bound either before or after the event ends up configured.
        if (tolerances == null) {
            eventManager.addWeakListener(inputView, SafetyChangeListener.class, listener);
        } else {
            listener.safetyTolerancesReceived(tolerances);
        }
    }

    @Override
    public int getLabelWidth() {
        return 100;
    }

    @Override
    public int getUnitWidth() {
        // Width left for the unit after the label and a 20 margin out of 210: 210 - 20 - 100 = 90.
        return 210 - 20 - getLabelWidth();
    }

    @Override
    public String getLabelText(SphericalAngleCoordinates key) {
        return text.sphericalAngleLabel(key);
    }

    @Override
    public void bindCoordinates(CoordinateInputs<SphericalAngleCoordinates> coordinateInputs) {
        final UnitsConverter converter = Units.getDegreesConverter();
        // One proxy is shared by both coordinate inputs, so both check the same range.
        ValidationStrategyProxy errorStrategy = new ValidationStrategyProxy();
        // The bounds are in radians, plus or minus 2π, and the degrees converter presents them to
        // the user as -360 to 360.
        errorStrategy.setValidationStrategy(ValidationFactory.getRangeValidator(-Math.toRadians(360.0), Math.toRadians(360.0), converter));
        for (SphericalAngleCoordinates each : SphericalAngleCoordinates.values()) {
            InputView inputView = coordinateInputs.getInput(each);
            inputView.setFormat(new DecimalFormat("#.#"));
            inputView.setErrorValidationStrategy(new ValidationStrategy[]{errorStrategy});
            // Extra decimal places only raise a warning, not an error.
            inputView.setWarningValidationStrategy(new ValidationStrategy[]{ValidationFactory.getDecimalPlacesValidator(1)});
            inputView.setUnit(converter.getUnit());

            String limits = text.minimumAndMaximumValues(-360.0, 360.0, converter.getUnit());
            inputView.setRestrictionsText(limits);
        }
    }

    private static class ToolDeviationValidationStrategyProxy extends SafetyChangeListener.Template {
        private final UnitsConverter deviationConverter;
        private final InputView inputView;
        private final SafetyTextResource text;
        private final ValidationStrategyProxy errorStrategy;

        ToolDeviationValidationStrategyProxy(InputView inputView, SafetyTextResource text) {
            this.deviationConverter = Units.getDegreesConverter();
            this.errorStrategy = new ValidationStrategyProxy();
            this.inputView = inputView;
            this.text = text;
            this.inputView.setMode(Mode.PositiveNumbers);
            this.inputView.setFormat(new DecimalFormat("#.#"));
            // The error array holds the proxy rather than a validator, so later tolerance events
            // can swap in the real range without touching the view again.
            this.inputView.setErrorValidationStrategy(new ValidationStrategy[]{errorStrategy});
            this.inputView.setWarningValidationStrategy(new ValidationStrategy[]{ValidationFactory.getDecimalPlacesValidator(1)});
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            // The lower bound is the larger of the fixed minimum and the compliance tolerance, so
            // a larger tolerance raises the smallest accepted deviation.
            final double minimumToolOrientation = Math.max(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MINIMUM, tolerances.getToolOrientationTolerance());
            ValidationStrategy validator = ValidationFactory.getRangeValidator(minimumToolOrientation, ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM, deviationConverter);
            // Casting to long truncates the degree values used in the display text only. For
            // example, a minimum of 0.05 rad is 2.86 degrees and is shown as 2, while the
            // validator keeps the exact radian bound.
            final long minOrientation = (long) Math.toDegrees(minimumToolOrientation);
            final long maxOrientation = (long) Math.toDegrees(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM);
            final double orientationTolerance = Math.toDegrees(tolerances.getToolOrientationTolerance());
            String limits = text.minimumAndMaximumValues(minOrientation, maxOrientation, deviationConverter.getUnit());
            inputView.setRestrictionsText(limits);
            errorStrategy.setValidationStrategy(validator);
            // The unit label repeats the minimum and maximum and appends text built from the
            // tolerance, so the field shows the range and the tolerance margin together.
            inputView.setUnit(" " + text.minimumAndMaximumValue(minOrientation, maxOrientation, ", ") + text.minusToleranceOneDecimal(orientationTolerance, deviationConverter.getUnit()));
        }
    }
}
