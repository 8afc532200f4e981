/*
 * Renders the tool-orientation part of the safety setup as an HTML page titled with the
 * tool-direction tab text. The limit is read from the SafetyBoundaries component. When its mode is
 * disabled, the page holds only a heading. Otherwise it holds two tables: one for the limit
 * (direction vector, allowed deviation, restriction mode) and one for the tool's spherical
 * direction from the WorkpieceConfiguration component. A single flag picks radians or degrees for
 * every angle on the page.
 */
package com.ur.safety.toolorientation.domain;

import com.ur.lang.StringUtils;
import com.ur.monitor.model.Vector3;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.safety.workpiece.core.ToolOrientation;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;

import javax.inject.Inject;

/**
 * Both injected collaborators are only read after construction, so each call renders purely from
 * the setup it is given.
 */
public class ToolOrientationToHtmlRenderer implements SafetySetupToHtmlContribution {
    private final SafetyTextResource text;
    private final SafetySetupPanesLookAndFeel lookAndFeel;

    @Inject
    public ToolOrientationToHtmlRenderer(SafetyTextResource text, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.text = text;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        String pageContent = renderPageContent(safetySetup, useSIUnits);
        return new HTMLPage(text.safetyTabToolDirection(), pageContent);
    }

    private String renderPageContent(SafetySetup safetySetup, boolean useSIUnits) {
        ToolOrientationLimit limit = safetySetup.getComponent(SafetyBoundaries.class).getToolOrientationLimit();
        // A disabled limit short-circuits: no tables are built and the workpiece tool orientation
        // is never read.
        if (limit.getSafetyMode() == SafetyLimitMode.DISABLED) {
            return HTML.html(HTML.h2(text.NoToolDirectionLimitDefined()));
        } else {
            // The direction vector is printed component by component without conversion, so the
            // unit flag does not affect it.
            Vector3 optimalDirection = limit.getTCPOrientationVector();
            StringBuilder result = new StringBuilder();

            // Chosen once and shared by the deviation row and both spherical-angle rows, so every
            // angle on the page uses the same unit.
            UnitsConverter angleConverter = useSIUnits ? Units.getRadiansConverter() : Units.getDegreesConverter();

            result.append(HTML.center(HTML.h2(text.limitProperties())));
            // Up to four decimals, with trailing zeros dropped and at least one integer digit
            // kept: 1.23456 prints as 1.2346, 0.5 as 0.5 and 0 as 0.
            DecimalFormat formatter = new DecimalFormat("#0.####");

            // Each generate call yields the next row with the alternating background, so the order
            // of the rows below fixes the striping.
            AlternatingBackgroundRowGenerator rowGenerator = new AlternatingBackgroundRowGenerator();
            // The Value header spans two columns. In this table each value cell is followed by an
            // empty cell, and the unit is written inside the value text.
            result.append(HTML.table(lookAndFeel.panelWidth, new String[]{HTML.tableRow(
                            HTML.tableHeaderWithProperties("align=left", text.Property()),
                            HTML.tableHeaderWithProperties("align=center colspan=2", text.Value()),
                            HTML.tableHeaderWithProperties("align=center", text.Clarification())),
                    rowGenerator.generate(
                            HTML.tableCell(text.Direction()),
                            HTML.tableCellWithProperties("align=center", "[" + StringUtils.joinStringsWith(",&nbsp;", new String[]{
                                    formatter.format(optimalDirection.x()), formatter.format(optimalDirection.y()), formatter.format(optimalDirection.z())
                            }) + "]"),
                            HTML.tableCell(""),
                            HTML.tableCell(HTML.italic(text.vectorInBaseCoordinates()))
                    ),
                    rowGenerator.generate(
                            HTML.tableCell(text.safetyHeaderDeviation()),
                            HTML.tableCellWithProperties("align=center", formatter.format(angleConverter.convertFrom(limit.getMaximumTcpOrientationDeviation())) + " " + angleConverter.getUnit()),
                            HTML.tableCell(""),
                            HTML.tableCell(HTML.italic(text.deviationClarification()))
                    ),
                    rowGenerator.generate(
                            HTML.tableCell(text.safetyHeaderRestrictions()),
                            HTML.tableCellWithProperties("align=center", text.safetyLimitMode(limit.getSafetyMode())),
                            HTML.tableCell(""),
                            HTML.tableCell(HTML.italic(text.restrictionsClarification()))
                    )
            }));
            result.append(HTML.br());
            result.append(HTML.center(HTML.h2(text.toolProperties())));
            ToolOrientation tool = safetySetup.getComponent(WorkpieceConfiguration.class).getToolOrientation();
            // A fresh generator restarts the alternation, so the second table's first data row is
            // striped like the first table's.
            rowGenerator = new AlternatingBackgroundRowGenerator();
            // Here the two Value columns split the right-aligned number from its unit, unlike the
            // limit table above.
            result.append(HTML.table(lookAndFeel.panelWidth, new String[]{HTML.tableRow(
                            HTML.tableHeaderWithProperties("align=left", text.Property()),
                            HTML.tableHeaderWithProperties("align=center colspan=2", text.Value()),
                            HTML.tableHeaderWithProperties("align=center", text.Clarification())),
                    rowGenerator.generate(
                            HTML.tableCell(text.sphericalAngleLabel(SphericalAngleCoordinates.INCLINATION)),
                            HTML.tableCellWithProperties("align=right", formatter.format(angleConverter.convertFrom(tool.sphericalDirection.inclination.asDouble()))),
                            HTML.tableCell(angleConverter.getUnit()),
                            HTML.tableCell(HTML.italic(text.inclinationClarification()))
                    ),
                    rowGenerator.generate(
                            HTML.tableCell(text.sphericalAngleLabel(SphericalAngleCoordinates.AZIMUTH)),
                            HTML.tableCellWithProperties("align=right", formatter.format(angleConverter.convertFrom(tool.sphericalDirection.azimuth.asDouble()))),
                            HTML.tableCell(angleConverter.getUnit()),
                            HTML.tableCell(HTML.italic(text.azimuthClarification()))
                    )
            })
            );
            return result.toString();
        }
    }
}
