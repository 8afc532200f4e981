// Stand-in for the host program's MaximumPayloadForRobot.
package com.ur.view.tcp.externalapi;

import com.ur.domain.Settings;
import com.ur.math.Weight;
import com.ur.swing.validation.ValidationStrategy;

import javax.inject.Inject;

/** Accepts a payload typed in the current unit system when it does not exceed the robot's rated payload. */
public class MaximumPayloadForRobot implements ValidationStrategy {

    private final MaximumPayloadLookup payloadLookup;

    @Inject
    public MaximumPayloadForRobot(MaximumPayloadLookup payloadLookup) {
        this.payloadLookup = payloadLookup;
    }

    @Override
    public boolean isValid(String uncheckedString) {
        try {
            double value = Double.parseDouble(uncheckedString.trim().replace(',', '.'));
            return value <= maximumInDisplayUnit() + 1e-9;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getErrorMessage(String uncheckedString) {
        return String.format("The payload must not exceed %.2f %s", maximumInDisplayUnit(), unit() == Weight.Unit.KG ? "kg" : "lb");
    }

    private double maximumInDisplayUnit() {
        return payloadLookup.getMaximumPayload().getIn(unit());
    }

    private Weight.Unit unit() {
        return Settings.getUnits().isUS() ? Weight.Unit.LBS : Weight.Unit.KG;
    }
}
