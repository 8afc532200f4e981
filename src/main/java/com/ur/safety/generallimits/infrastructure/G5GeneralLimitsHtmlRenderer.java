/*
 * Renders the robot safety limits of a setup as an HTML table with eight rows: power, momentum,
 * stopping time, stopping distance, TCP speed, TCP force, elbow speed and elbow force.
 * createContributedPage chooses whether a reduced column appears. presentAsHTML stores one value
 * converter per quantity in fields for the chosen unit system. generateGeneralLimits then builds a
 * header row plus one limitRow per limit. Each Limit carries both a normal and a reduced value, so
 * a single row helper covers both layouts, switched by a flag.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.lang.PrimitiveUtils;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.NumberValue;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.swing.units.ValueConverter;
import com.ur.util.ArrayUtils;
import com.ur.util.swing.HTML;

import java.text.Format;
import java.util.Arrays;

import javax.inject.Inject;

public class G5GeneralLimitsHtmlRenderer implements SafetySetupToHtmlContribution {
    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    /**
     * Set on every presentAsHTML call from the siUnits flag; the table and row builders read them,
     * so those builders must not run before that call.
     */
    private ValueConverter<String, Force> forceConverter;
    private ValueConverter<String, Power> powerConverter;
    private ValueConverter<String, Speed> speedConverter;
    private ValueConverter<String, Momentum> momentumConverter;
    private ValueConverter<String, Time> timeConverter;
    private ValueConverter<String, Length> distanceConverter;

    @Inject
    public G5GeneralLimitsHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean siUnits) {
        final String pageTitle = translation.safetyTabRobotLimits();
        // A normal-only table results only when no reduced mode is defined and non-SI units are
        // requested; SI output includes the reduced column regardless.
        if (!safetySetup.isReducedModeDefined() && !siUnits) {
            return new HTMLPage(pageTitle, presentAsHTML(safetySetup.getComponent(SafetyLimitsComponent.class), siUnits, SafetyLimitMode.NORMAL));
        } else {
            return new HTMLPage(pageTitle, presentAsHTML(safetySetup.getComponent(SafetyLimitsComponent.class), siUnits, SafetyLimitMode.NORMAL, SafetyLimitMode.REDUCED));
        }
    }

    private String presentAsHTML(SafetyLimitsComponent component, boolean siUnits, SafetyLimitMode... safetyLimitModes) {
        powerConverter = UnitsValueConverterFactory.getPowerConverter(siUnits);
        momentumConverter = UnitsValueConverterFactory.getMomentumConverter(siUnits);
        timeConverter = UnitsValueConverterFactory.getTimeConverter(siUnits);
        distanceConverter = UnitsValueConverterFactory.getLengthConverter(siUnits);
        speedConverter = UnitsValueConverterFactory.getSpeedConverter(siUnits);
        forceConverter = UnitsValueConverterFactory.getForceConverter(siUnits);

        // The mode list serves only as a flag: each Limit offers both values, and the flag decides
        // whether the reduced one is shown.
        boolean includeReducedMode = ArrayUtils.contains(SafetyLimitMode.REDUCED, safetyLimitModes);
        return generateGeneralLimits(component, includeReducedMode);
    }


    private String generateGeneralLimits(SafetyLimitsComponent component, boolean includeReducedMode) {
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
        // The speed and force converters are each used twice, for the TCP rows and the elbow rows,
        // so both pairs of rows display the same units.
        return HTML.table(lookAndFeel.panelWidth, new String[]
                {
                        headerRow(includeReducedMode),
                        rowGenerator.generate(limitRow(translation.power(), component.getMaximumPower(), powerConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.momentum(), component.getMaximumMomentum(), momentumConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.stoppingTime(), component.getMaximumStoppingTime(), timeConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.stoppingDistance(), component.getMaximumStoppingDistance(), distanceConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.tcpSpeed(), component.getMaximumToolSpeed(), speedConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.tcpForce(), component.getMaximumToolForce(), forceConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.elbowSpeed(), component.getMaximumElbowSpeed(), speedConverter, includeReducedMode)),
                        rowGenerator.generate(limitRow(translation.elbowForce(), component.getMaximumElbowForce(), forceConverter, includeReducedMode))
                }
        );
    }

    /**
     * The header must match limitRow's cell count. With reduced mode, three headers cover four
     * cells, the reduced header spanning the value and the unit. Without it, two headers cover
     * three cells, the normal header spanning the value and the unit.
     */
    private String headerRow(boolean includeReducedMode) {
        if (includeReducedMode)
            return HTML.tableRow(new String[]{
                    HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderLimit()),
                    HTML.tableHeaderWithProperties("align=right", translation.normal()),
                    HTML.tableHeaderWithProperties("align=center colspan=2 nowrap", translation.reduced())});
        return HTML.tableRow(new String[]{HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderLimit()),
                HTML.tableHeaderWithProperties("align=center colspan=2 nowrap", translation.normal())});
    }

    /**
     * The converter turns each model value into a display string, which formatValue then reformats
     * with the converter's own Format; one unit cell serves both the normal and the reduced value.
     */
    private <T extends NumberValue> Iterable<String> limitRow(String label, Limit<T> value, ValueConverter<String, T> converter, boolean includeReducedMode) {
        String normalValue = converter.fromModel(value.getNormalValue());
        if (includeReducedMode) {
            String reducedValue = converter.fromModel(value.getReducedValue());
            return Arrays.asList(
                    HTML.tableCell(label),
                    HTML.tableCellNumber(formatValue(converter.getFormat(), normalValue)),
                    HTML.tableCellNumber(formatValue(converter.getFormat(), reducedValue)),
                    HTML.tableCell(converter.getUnit()));
        }
        return Arrays.asList(
                HTML.tableCell(label),
                HTML.tableCellNumber(formatValue(converter.getFormat(), normalValue)),
                HTML.tableCell(converter.getUnit()));
    }

    /**
     * Parses the converter's string back into a double, with 0.0 passed as the default, and
     * formats it with the given Format, so every number cell follows that converter's formatting.
     */
    private String formatValue(Format format, String value) {
        final double doubleValue = PrimitiveUtils.parseDouble(value, 0.0);
        return format.format(doubleValue);
    }
}
