/*
 * Renders only the joint position limits of a safety setup as an HTML page. createContributedPage
 * sets the number format, position converter and a fresh row generator in fields, reads the normal
 * and reduced limits, and picks a one-mode or two-mode table builder. Each builder emits a header
 * row and six joint rows through the matching jointLimitRow overload. The row methods depend on
 * those fields, so they only work after createContributedPage has run for the current page.
 */
package com.ur.safety.jointlimits;

import com.ur.lang.PrimitiveUtils;
import com.ur.monitor.model.JointType;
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

public class JointPositionToHtmlRenderer implements SafetySetupToHtmlContribution {
    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;
    /**
     * Replaced on every page request, so the format and units follow that request's SI flag.
     */
    private UnitsConverter jointPositionConverter;
    private DecimalFormat degFormat;
    private AlternatingBackgroundRowGenerator rowGenerator;

    @Inject
    public JointPositionToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // SI output uses four decimals, e.g. a converted -6.28318 becomes -6.2832; non-SI output
        // uses the whole-number format from PrimitiveUtils.
        degFormat = useSIUnits ? new DecimalFormat("##0.0000") : PrimitiveUtils.WHOLE_NUMBER_FORMAT;
        jointPositionConverter = useSIUnits ? Units.getRadiansConverter() : Units.getDegreesConverter();
        // Created anew for each page rather than kept from a previous call.
        rowGenerator = new AlternatingBackgroundRowGenerator();

        SafetyLimits normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        SafetyLimits reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();

        // SI units always lead to the two-mode table, even when no reduced mode is defined.
        if (!safetySetup.isReducedModeDefined() && !useSIUnits) {
            return new HTMLPage(translation.jointPosition(), generateJointLimits(normalMode));
        } else {
            return new HTMLPage(translation.jointPosition(), generateJointLimits(normalMode, reducedMode));
        }
    }

    /**
     * The header has three cells, but the reduced one spans two. That gives four columns, lining
     * up with each row's name, normal range, reduced range and unit cells.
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
     * Two columns only, joint name and position range, with the unit written into the range text.
     */
    private String generateJointLimits(SafetyLimits normalMode) {
        return HTML.table(lookAndFeel.panelWidth, new String[] {
            HTML.tableRow(new String[] {
                HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                HTML.tableHeaderWithProperties("align=center", translation.position())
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
     * Either int extreme as the revolution count means the bound is open.
     */
    private boolean isInfinite(int rev) {
        return rev == Integer.MAX_VALUE || rev == Integer.MIN_VALUE;
    }

    /**
     * jointId picks the JointType whose min and max positions are read; each position is converted
     * from its total angle and formatted with the current degFormat.
     */
    private String jointLimitRow(String jointName, SafetyLimits normalMode, int jointId, SafetyTextResource safetyTextResource) {
        JointType jointType = JointType.fromJointNumber(jointId);
        String minPositionFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMinJointPosition(jointType).getTotalAngle()));
        String maxPositionFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMaxJointPosition(jointType).getTotalAngle()));

        String positionRange = String.format("[%s:%s] %s", minPositionFormatted, maxPositionFormatted, jointPositionConverter.getUnit());
        // Both bounds must be open to show the unlimited text; otherwise the numeric range stays,
        // even when one side is open.
        if (isInfinite(normalMode.getMinJointPosition(jointType).getRevolutions()) && isInfinite(normalMode.getMaxJointPosition(jointType).getRevolutions())) {
            positionRange = safetyTextResource.unlimitedLimits();
        }
        // A single-mode row has just two cells, matching the two header columns.
        return rowGenerator.generate(HTML.tableCell(jointName), HTML.tableCellWithProperties("align=center", positionRange));
    }

    private String jointLimitRow(String jointName, SafetyLimits normalMode, SafetyLimits reducedMode, int jointId, SafetyTextResource tr) {
        JointType jointType = JointType.fromJointNumber(jointId);
        String minPositionNormalFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMinJointPosition(jointType).getTotalAngle()));
        String maxPositionNormalFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMaxJointPosition(jointType).getTotalAngle()));
        String minPositionReducedFormatted = degFormat.format(jointPositionConverter.convertFrom(reducedMode.getMinJointPosition(jointType).getTotalAngle()));
        String maxPositionReducedFormatted = degFormat.format(jointPositionConverter.convertFrom(reducedMode.getMaxJointPosition(jointType).getTotalAngle()));

        // Ranges carry no unit, because the unit is put in its own final cell.
        String normalPositionRange = String.format(" [%s : %s]", minPositionNormalFormatted, maxPositionNormalFormatted);
        String reducedPositionRange = String.format("[%s : %s]", minPositionReducedFormatted, maxPositionReducedFormatted);
        if (isInfinite(normalMode.getMinJointPosition(jointType).getRevolutions()) && isInfinite(normalMode.getMaxJointPosition(jointType).getRevolutions())) {
            normalPositionRange = tr.unlimitedLimits();
        }
        // Normal and reduced limits are checked separately, so one mode can read unlimited while
        // the other shows numbers.
        if (isInfinite(reducedMode.getMinJointPosition(jointType).getRevolutions()) && isInfinite(reducedMode.getMaxJointPosition(jointType).getRevolutions())) {
            reducedPositionRange = tr.unlimitedLimits();
        }
        return rowGenerator.generate(HTML.tableCell(jointName),
                 HTML.tableCellWithProperties("align=center", normalPositionRange),
                 HTML.tableCellNumber(reducedPositionRange), HTML.tableCell(jointPositionConverter.getUnit()));
    }
}
