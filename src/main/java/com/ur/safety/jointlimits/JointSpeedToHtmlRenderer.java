/*
 * Renders only the maximum joint speeds of a safety setup as an HTML page. createContributedPage
 * sets the number format, speed converter and a fresh row generator in fields, reads the normal
 * and reduced limits, and chooses a one-mode or two-mode table. Each table has a header row and
 * six joint rows, built from those fields by the matching jointLimitRow overload, so the row
 * methods rely on createContributedPage running first.
 */
package com.ur.safety.jointlimits;

import com.ur.lang.PrimitiveUtils;
import com.ur.safety.HTMLPage;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupPanesLookAndFeel;
import com.ur.safety.SafetySetupToHtmlContribution;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.util.domain.AlternatingBackgroundRowGenerator;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.util.swing.HTML;

import java.text.DecimalFormat;

import javax.inject.Inject;

public class JointSpeedToHtmlRenderer implements SafetySetupToHtmlContribution {
    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;
    /**
     * Set per page request, so the format and units follow the SI flag of that request.
     */
    private UnitsConverter jointSpeedConverter;
    private DecimalFormat degFormat;
    private AlternatingBackgroundRowGenerator rowGenerator;

    @Inject
    public JointSpeedToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // Four decimals in SI, e.g. a converted 1.047197 prints as 1.0472; otherwise the
        // PrimitiveUtils whole-number format is used.
        degFormat = useSIUnits ? new DecimalFormat("##0.0000") : PrimitiveUtils.WHOLE_NUMBER_FORMAT;
        jointSpeedConverter = useSIUnits ? Units.getRadiansPerSecondConverterSI() : Units.getDegreesPerSecondConverter();

        // Created anew for each page rather than kept from a previous call.
        rowGenerator = new AlternatingBackgroundRowGenerator();

        SafetyLimits normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        SafetyLimits reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();

        // With SI units the two-mode table is built even when no reduced mode is defined.
        if (!safetySetup.isReducedModeDefined() && !useSIUnits) {
            return new HTMLPage(translation.jointSpeed(), generateJointLimits(normalMode));
        } else {
            return new HTMLPage(translation.jointSpeed(), generateJointLimits(normalMode, reducedMode));
        }
    }

    /**
     * Four columns: joint, normal speed, and a reduced group of two cells that holds the reduced
     * value and the shared unit.
     */
    private String generateJointLimits(SafetyLimits normalMode, SafetyLimits reducedMode) {
        return HTML.table(lookAndFeel.panelWidth, new String[] {
            HTML.tableRow(new String[] {
                HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                HTML.tableHeaderWithProperties("align=center", translation.normalModeColumnHeader()),
                HTML.tableHeaderWithProperties("align=center colspan=2", translation.reducedModeColumnHeader())
            }),
            jointLimitRow(translation.joint0Name(), normalMode, reducedMode, 0, translation),
            jointLimitRow(translation.joint1Name(), normalMode, reducedMode, 1, translation),
            jointLimitRow(translation.joint2Name(), normalMode, reducedMode, 2, translation),
            jointLimitRow(translation.joint3Name(), normalMode, reducedMode, 3, translation),
            jointLimitRow(translation.joint4Name(), normalMode, reducedMode, 4, translation),
            jointLimitRow(translation.joint5Name(), normalMode, reducedMode, 5, translation),
        });
    }

    /**
     * Two columns, with the unit written after the value inside the speed cell.
     */
    private String generateJointLimits(SafetyLimits normalMode) {
        return HTML.table(lookAndFeel.panelWidth, new String[] {
            HTML.tableRow(new String[] {
                HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                HTML.tableHeaderWithProperties("align=center", translation.maxSpeed())
            }),
            jointLimitRow(translation.joint0Name(), normalMode, 0, translation),
            jointLimitRow(translation.joint1Name(), normalMode, 1, translation),
            jointLimitRow(translation.joint2Name(), normalMode, 2, translation),
            jointLimitRow(translation.joint3Name(), normalMode, 3, translation),
            jointLimitRow(translation.joint4Name(), normalMode, 4, translation),
            jointLimitRow(translation.joint5Name(), normalMode, 5, translation),
        });
    }

    /**
     * jointId indexes the max-speed array directly, so the array needs at least six entries for
     * joints 0 to 5; speeds have no unlimited case here.
     */
    private String jointLimitRow(String jointName, SafetyLimits normalMode, int jointId, SafetyTextResource safetyTextResource) {
        String maxSpeedFormatted = degFormat.format(jointSpeedConverter.convertFrom(normalMode.getMaxJointSpeeds()[jointId]));

        String maxSpeed = String.format("%s %s", maxSpeedFormatted, jointSpeedConverter.getUnit());
        return rowGenerator.generate(HTML.tableCell(jointName), HTML.tableCellWithProperties("align=center", maxSpeed));
    }

    /**
     * Both modes are read at the same index and formatted alike; the unit goes only in the last
     * cell, not after each value.
     */
    private String jointLimitRow(String jointName, SafetyLimits normalMode, SafetyLimits reducedMode, int jointId, SafetyTextResource tr) {
        String maxSpeedNormalFormatted = degFormat.format(jointSpeedConverter.convertFrom(normalMode.getMaxJointSpeeds()[jointId]));
        String maxSpeedReducedFormatted = degFormat.format(jointSpeedConverter.convertFrom(reducedMode.getMaxJointSpeeds()[jointId]));

        String normalMaxSpeed = String.format("%s", maxSpeedNormalFormatted);
        String reducedMaxSpeed = String.format("%s", maxSpeedReducedFormatted);
        return rowGenerator.generate(HTML.tableCell(jointName),
                HTML.tableCellWithProperties("align=center", normalMaxSpeed), HTML.tableCellNumber(reducedMaxSpeed),
                HTML.tableCell(jointSpeedConverter.getUnit()));
    }
}
