/*
 * Renders the general safety limits of a setup as an HTML page, with one row each for tool force,
 * power, tool speed and momentum. createContributedPage decides whether a reduced-mode column is
 * shown. presentAsHTML then picks unit converters and a number format for SI or non-SI display and
 * stores them in fields. One of the two generateGeneralLimits overloads builds the table from
 * those fields. Because the fields are shared state, the table builders and row helpers must run
 * only after presentAsHTML has set them, and each page reflects the units chosen by the latest
 * call.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.lang.PrimitiveUtils;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.ArrayUtils;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;
import java.util.Arrays;

import javax.inject.Inject;

public class G3GeneralLimitsHtmlRenderer implements SafetySetupToHtmlContribution {
    private final SafetyTextResource translation;

    /**
     * These fields are reassigned on every presentAsHTML call rather than set in the constructor,
     * because the units depend on the siUnits flag passed in for each page.
     */
    private UnitsConverter forceConverter;
    private UnitsConverter powerConverter;
    private UnitsConverter speedConverter;
    private UnitsConverter momentumConverter;
    /**
     * Only the two-column row helper reads this; the single-column helper passes the converted
     * double straight to the number cell.
     */
    private DecimalFormat generalLimitsFormat;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    @Inject
    public G3GeneralLimitsHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean siUnits) {
        final String pageTitle = translation.safetyTabGeneralLimits();
        // Only the combination of no reduced mode and non-SI units gives a normal-only table. With
        // siUnits true the reduced column appears even when no reduced mode is defined, so
        // reduced-mode-undefined with SI units still takes the else branch.
        if (!safetySetup.isReducedModeDefined() && !siUnits) {
            return new HTMLPage(pageTitle, presentAsHTML(safetySetup.getComponent(SafetyLimitsComponent.class), siUnits, SafetyLimitMode.NORMAL));
        } else {
            return new HTMLPage(pageTitle, presentAsHTML(safetySetup.getComponent(SafetyLimitsComponent.class), siUnits, SafetyLimitMode.NORMAL, SafetyLimitMode.REDUCED));
        }
    }

    private String presentAsHTML(SafetyLimitsComponent component, boolean siUnits, SafetyLimitMode... modes) {
        forceConverter = siUnits ? Units.getNewtonsConverterSI() : Units.getNewtonsConverter();
        // Power uses the same watt converter in both unit systems, while force, speed and momentum
        // switch between SI and non-SI converters.
        powerConverter = Units.getWattConverter();
        speedConverter = siUnits ? Units.getMetersPerSecondConverterSI() : Units.getMmPerSecondConverter();
        momentumConverter = siUnits ? Units.getKgMsConverterSI() : Units.getKgMsConverter();
        // In SI mode values show two decimals, so 0.5 renders as 0.50 and 1234.567 as 1234.57;
        // otherwise the shared whole-number format is used.
        generalLimitsFormat = siUnits ? new DecimalFormat("##0.00") : PrimitiveUtils.WHOLE_NUMBER_FORMAT;
        // The mode list only chooses the overload: if REDUCED is present, both normal and reduced
        // limits are read from the component, otherwise only the normal ones.
        if (ArrayUtils.contains(SafetyLimitMode.REDUCED, modes))
            return generateGeneralLimits(component.getNormalLimits(), component.getReducedLimits());
        return generateGeneralLimits(component.getNormalLimits());
    }

    private String generateGeneralLimits(SafetyLimits normalMode) {
        // A new generator is created for each table and wraps each of the four data rows; the
        // header row is added without it.
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
        // The normal header spans two columns so that it covers both the value cell and the unit
        // cell that the three-cell generalLimitRow emits.
        return HTML.table(lookAndFeel.panelWidth, new String[]
                {
                        HTML.tableRow(
                        new String[]{
                                HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderLimit()
                                ),
                                HTML.tableHeaderWithProperties("align=center colspan=2 nowrap", translation.normalModeColumnHeader
                                        ()
                                )
                        }
                ),
                        rowGenerator.generate(
                                generalLimitRow(translation.safetyLabelForce(), normalMode.getMaxToolForce(), forceConverter)
                        ),
                        rowGenerator.generate(generalLimitRow(translation.safetyLabelPower(), normalMode.getMaxPower(), powerConverter)),
                        rowGenerator.generate(generalLimitRow(translation.safetyLabelSpeed(), normalMode.getMaxToolSpeed(), speedConverter)),
                        rowGenerator.generate(
                                generalLimitRow(
                                        translation.safetyLabelMomentum(),
                                        normalMode.getMaxMomentum(),
                                        momentumConverter
                                )
                        )
                }
        );
    }

    private String generateGeneralLimits(SafetyLimits normalMode, SafetyLimits reducedMode) {
        AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
        // The headers line up with the four cells of each row: the label, the normal value (right
        // aligned), and the reduced header spanning both the reduced value and the shared unit
        // cell.
        return HTML.table(lookAndFeel.panelWidth, new String[]
                {
                        HTML.tableRow(
                        new String[]{
                                HTML.tableHeaderWithProperties("align=left", translation.safetyHeaderLimit()
                                ),
                                HTML.tableHeaderWithProperties("align=right", translation.normalModeColumnHeader
                                        ()
                                ),
                                HTML.tableHeaderWithProperties("align=center colspan=2 nowrap", translation.reducedModeColumnHeader
                                        ()
                                )
                        }
                ),
                        rowGenerator.generate(
                                generalLimitRow(
                                        translation.safetyLabelForce(),
                                        normalMode.getMaxToolForce(),
                                        reducedMode.getMaxToolForce(),
                                        forceConverter
                                )
                        ),
                        rowGenerator.generate(
                                generalLimitRow(
                                        translation.safetyLabelPower(),
                                        normalMode.getMaxPower(),
                                        reducedMode.getMaxPower(),
                                        powerConverter
                                )
                        ),
                        rowGenerator.generate(
                                generalLimitRow(
                                        translation.safetyLabelSpeed(),
                                        normalMode.getMaxToolSpeed(),
                                        reducedMode.getMaxToolSpeed(),
                                        speedConverter
                                )
                        ),
                        rowGenerator.generate(
                                generalLimitRow(
                                        translation.safetyLabelMomentum(),
                                        normalMode.getMaxMomentum(),
                                        reducedMode.getMaxMomentum(),
                                        momentumConverter
                                )
                        )
                }
        );
    }

    /**
     * Converts the stored value with the given converter and returns three cells: label, number
     * and unit. The number goes to tableCellNumber as a double, so generalLimitsFormat plays no
     * part here.
     */
    private Iterable<String> generalLimitRow(String label, double value, UnitsConverter converter) {
        final double convertedValue = converter.convertFrom(value);
        return Arrays.asList(new String[]
                {
                        HTML.tableCell(label),
                        HTML.tableCellNumber(convertedValue),
                        HTML.tableCell(converter.getUnit())
                }
        );
    }

    /**
     * Both values pass through the same converter so they can share one unit cell at the end of
     * the row. Each is formatted with generalLimitsFormat before being placed in a number cell,
     * which in non-SI mode means the whole-number format.
     */
    private Iterable<String> generalLimitRow(String label, double normalValue, double reducedValue, UnitsConverter converter) {
        final double convertedNormalValue = converter.convertFrom(normalValue);
        final double convertedReducedValue = converter.convertFrom(reducedValue);
        return Arrays.asList(new String[]
                {
                        HTML.tableCell(label),
                        HTML.tableCellNumber(generalLimitsFormat.format(convertedNormalValue)),
                        HTML.tableCellNumber(generalLimitsFormat.format(convertedReducedValue)),
                        HTML.tableCell(converter.getUnit())
                }
        );
    }
}
