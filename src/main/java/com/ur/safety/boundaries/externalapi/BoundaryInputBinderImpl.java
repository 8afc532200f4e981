/*
 * Configures InputView fields for boundary plane displacement so that their validation, number
 * format, unit suffix and limits text follow the current unit system and the latest safety
 * tolerances. The binder registers itself for safety changes when it is built and caches the last
 * tolerances it receives. Each bind call creates a proxy that sets up the view's format and mode
 * right away. If tolerances are already cached they are passed to the proxy at once; otherwise the
 * proxy is registered as a weak listener owned by the view and finishes its setup when tolerances
 * arrive. The plane and trigger proxies differ only in which tolerance they read.
 */
package com.ur.safety.boundaries.externalapi;

import com.ur.domain.Settings;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.externalapi.ValidationStrategyProxy;
import com.ur.swing.InputView;
import com.ur.swing.number.Mode;
import com.ur.swing.units.UnitType;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventManager;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class BoundaryInputBinderImpl extends SafetyChangeListener.Template implements BoundaryInputBinder {
    private final EventManager eventManager;
    private final SafetyTextResource safetyTextResource;

    /**
     * The last tolerances delivered through the event manager. It is null until the first
     * delivery, and that decides whether setTolerances defers the setup or applies it at once.
     */
    private SafetyComplianceTolerances tolerances;

    @Inject
    protected BoundaryInputBinderImpl(EventManager eventManager, SafetyTextResource safetyTextResource) {
        this.eventManager = eventManager;
        this.safetyTextResource = safetyTextResource;
        // Strong registration routes tolerance updates into safetyTolerancesReceived, which fills
        // the cache that later bind calls read.
        eventManager.addStrongListener(SafetyChangeListener.class, this);
    }

    @Override
    public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
        this.tolerances = tolerances;
    }

    @Override
    public void bindPlaneDisplacementSupport(InputView inputView) {
        PlaneDisplacementValidationStrategyProxy validator = new PlaneDisplacementValidationStrategyProxy(inputView, safetyTextResource);
        setTolerances(inputView, validator);
    }

    @Override
    public void bindTriggerDisplacementSupport(InputView inputView) {
        TriggerDisplacementValidationStrategyProxy validator = new TriggerDisplacementValidationStrategyProxy(inputView, safetyTextResource);
        setTolerances(inputView, validator);
    }

    /**
     * Applies cached tolerances to the listener now. If none have arrived yet, it subscribes the
     * listener with the view as owner, so the listener is configured on the first delivery. Once
     * tolerances are cached, a listener bound later is configured once and is not subscribed for
     * further updates.
     */
    public void setTolerances(InputView inputView, SafetyChangeListener listener) {
        if (tolerances == null) {
            eventManager.addWeakListener(inputView, SafetyChangeListener.class, listener);
        }
        else {
            listener.safetyTolerancesReceived(tolerances);
        }
    }

    /**
     * Shared setup for displacement fields. The constructor fixes format and mode for the unit
     * system, and setToleranceValidation adds the range check, the tolerance suffix and the limits
     * text once tolerances are known.
     */
    private static abstract class BaseDisplacementValidationStrategyProxy extends SafetyChangeListener.Template {
        private final UnitsConverter metricConverter = Units.getMetersConverter();
        protected final InputView inputView;
        protected final SafetyTextResource text;
        /**
         * These proxies are placed in the view's strategies up front, so setToleranceValidation
         * can later give errorStrategy its range check through setValidationStrategy without
         * reinstalling anything on the view.
         */
        private final ValidationStrategyProxy errorStrategy = new ValidationStrategyProxy();
        private final ValidationStrategyProxy warningStrategy = new ValidationStrategyProxy();
        private String boundaryTolerance;

        protected BaseDisplacementValidationStrategyProxy(InputView inputView, SafetyTextResource text) {
            this.inputView = inputView;
            this.text = text;
            // Metric input accepts whole numbers only and shows no decimals. Other unit systems
            // accept decimals and show up to two places.
            if (Settings.getUnits() == UnitType.METRIC) {
                inputView.setErrorValidationStrategy(new ValidationStrategy.Composite(ValidationFactory.getWholeNumberValidator(), errorStrategy));
                inputView.setFormat(new DecimalFormat("#"));
                inputView.setMode(Mode.WholeNumbers);
                inputView.setWarningValidationStrategy(ValidationStrategy.ALWAYS_VALID);
            } else {
                inputView.setErrorValidationStrategy(new ValidationStrategy.Composite(ValidationFactory.getNumberValidator(), errorStrategy));
                inputView.setFormat(new DecimalFormat("#.##"));
                inputView.setMode(Mode.Standard);
                inputView.setWarningValidationStrategy(ValidationFactory.getDecimalPlacesValidator(2));
            }
            inputView.setWarningValidationStrategy(warningStrategy);
        }

        /**
         * Takes a tolerance in meters and converts it with the meters converter into a
         * minus-tolerance suffix, which is shown as the field's unit. The error check is a range
         * check on the fixed plane displacement bounds from SafetyBoundaries, and the restrictions
         * text states those same bounds in converted units.
         */
        protected void setToleranceValidation(double boundaryPlaneTolerance) {
            if (Settings.getUnits() == UnitType.METRIC){
                boundaryTolerance = " " + text.minusToleranceNoDecimals(metricConverter.convertFrom(boundaryPlaneTolerance), metricConverter.getUnit());
            }
            else {
                boundaryTolerance = " " + text.minusTolerance(metricConverter.convertFrom(boundaryPlaneTolerance),metricConverter.getUnit());
            }
            inputView.setUnit(boundaryTolerance);
            double min = SafetyBoundaries.MIN_PLANE_DISPLACEMENT;
            double max = SafetyBoundaries.MAX_PLANE_DISPLACEMENT;
            errorStrategy.setValidationStrategy(ValidationFactory.getRangeValidator(min, max, metricConverter));
            String limits = null;
            // US units show the minimum and maximum to three decimals.
            if (Settings.getUnits().isUS()) {
                limits = text.minimumAndMaximumValuesTo3Decimals(metricConverter.convertFrom(min), metricConverter.convertFrom(max), metricConverter.getUnit());
            } else {
                limits = text.minimumAndMaximumValues(metricConverter.convertFrom(min), metricConverter.convertFrom(max), metricConverter.getUnit());
            }
            inputView.setRestrictionsText(limits);
        }
    }

    /**
     * Reads the tool position tolerance from each tolerance update.
     */
    private static class PlaneDisplacementValidationStrategyProxy extends BaseDisplacementValidationStrategyProxy {
        public PlaneDisplacementValidationStrategyProxy( InputView inputView, SafetyTextResource text ) {
            super ( inputView, text);
        }
        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            setToleranceValidation(tolerances.getToolPositionTolerance());
        }
    }

    /**
     * Reads the trigger tool position tolerance instead of the tool position tolerance.
     */
    private static class TriggerDisplacementValidationStrategyProxy extends BaseDisplacementValidationStrategyProxy {
        public TriggerDisplacementValidationStrategyProxy( InputView inputView, SafetyTextResource text ) {
            super( inputView, text );
        }
        @Override
        public void safetyTolerancesReceived( SafetyComplianceTolerances tolerances ) {
            setToleranceValidation(tolerances.getTriggerToolPositionTolerance());
        }
    }
}
