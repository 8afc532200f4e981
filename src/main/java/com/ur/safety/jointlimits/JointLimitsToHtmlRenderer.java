/*
 * Renders the combined joint speed and position limits of a safety setup as an HTML page.
 * createContributedPage picks a number format and unit converters from the SI flag, stores them in
 * fields with a new row generator, reads the normal and reduced limits, then hands off to one of
 * two table builders. Each builder emits header rows and one row per joint 0 to 5 through a
 * jointLimitRow overload. Those overloads read the fields set just before, so they only work after
 * createContributedPage has run for the current page.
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

public class JointLimitsToHtmlRenderer implements SafetySetupToHtmlContribution {
    private final SafetyTextResource translation;
    private final SafetySetupPanesLookAndFeel lookAndFeel;
    /**
     * Set on every createContributedPage call rather than in the constructor, so each page uses
     * the units chosen for that call; the row builders dereference these fields and would throw if
     * run before any page was created.
     */
    private UnitsConverter jointSpeedConverter;
    private UnitsConverter jointPositionConverter;
    private DecimalFormat degFormat;
    private AlternatingBackgroundRowGenerator rowGenerator;

    @Inject
    public JointLimitsToHtmlRenderer(SafetyTextResource translation, SafetySetupPanesLookAndFeel lookAndFeel) {
        this.translation = translation;
        this.lookAndFeel = lookAndFeel;
    }

    @Override
    public HTMLPage createContributedPage(SafetySetup safetySetup, boolean useSIUnits) {
        // SI output shows four decimals, e.g. a converted 3.14159 prints as 3.1416 and 0.5 as
        // 0.5000; otherwise the shared whole-number format from PrimitiveUtils is used.
        degFormat = useSIUnits ? new DecimalFormat("##0.0000") : PrimitiveUtils.WHOLE_NUMBER_FORMAT;
        jointSpeedConverter = useSIUnits ? Units.getRadiansPerSecondConverterSI() : Units.getDegreesPerSecondConverter();
        jointPositionConverter = useSIUnits ? Units.getRadiansConverter() : Units.getDegreesConverter();

        // A new generator per page, so no row state from an earlier page carries into this one.
        rowGenerator = new AlternatingBackgroundRowGenerator();

        SafetyLimits normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        SafetyLimits reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();

        // The single-mode table is chosen only when no reduced mode is defined and units are not
        // SI; with SI units the two-mode table is always built, so reduced limits appear even when
        // no reduced mode is defined.
        if (!safetySetup.isReducedModeDefined() && !useSIUnits) {
            return new HTMLPage(translation.safetyTabJointLimits(), generateJointLimits(normalMode));
        } else {
            return new HTMLPage(translation.safetyTabJointLimits(), generateJointLimits(normalMode, reducedMode));
        }
    }

    /**
     * Seven columns: the first header row spans speed and position over three columns each, and
     * the second splits each group into a normal cell and a two-column reduced group. This matches
     * the seven cells of every joint row: name, normal speed, reduced speed, speed unit, normal
     * range, reduced range, position unit.
     */
    private String generateJointLimits(SafetyLimits normalMode, SafetyLimits reducedMode) {
        return HTML.table(lookAndFeel.panelWidth, new String[] {
            HTML.tableRow(new String[] {
                HTML.tableHeaderSpacer(),
                HTML.tableHeaderWithProperties("align=center colspan=3", translation.maxSpeed()),
                HTML.tableHeaderWithProperties("align=center colspan=3", translation.position())
            }),
            HTML.tableRow(new String[] {
                HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                HTML.tableHeaderWithProperties("align=center", translation.normalModeColumnHeader()),
                HTML.tableHeaderWithProperties("align=center colspan=2", translation.reducedModeColumnHeader()),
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
     * Three columns of joint, speed and position for normal limits only; units are written inside
     * each value cell rather than in columns of their own.
     */
    private String generateJointLimits(SafetyLimits normalMode) {
        return HTML.table(lookAndFeel.panelWidth, new String[] {
            HTML.tableRow(new String[] {
                HTML.tableHeaderWithProperties("align=left", translation.jointColumnHeader()),
                HTML.tableHeaderWithProperties("align=right", translation.maxSpeed()),
                HTML.tableHeaderWithProperties("align=right", translation.position())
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
     * A revolution count at either int extreme marks a position bound as open, e.g.
     * Integer.MAX_VALUE on the max side.
     */
    private boolean isInfinite(int rev) {
        return rev == Integer.MAX_VALUE || rev == Integer.MIN_VALUE;
    }

    /**
     * jointId both indexes the max-speed array and selects the JointType for position lookups, so
     * the speed array must hold at least jointId+1 entries.
     */
    private String jointLimitRow(String jointName, SafetyLimits normalMode, int jointId, SafetyTextResource safetyTextResource) {
    	JointType j = JointType.fromJointNumber(jointId);
        String maxSpeedFormatted = degFormat.format(jointSpeedConverter.convertFrom(normalMode.getMaxJointSpeeds()[jointId]));
        // Positions are shown from their total angle, while the unlimited check below looks only
        // at revolutions.
        String minPositionFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMinJointPosition(j).getTotalAngle()));
        String maxPositionFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMaxJointPosition(j).getTotalAngle()));

        String maxSpeed = String.format("%s&nbsp;%s", maxSpeedFormatted, jointSpeedConverter.getUnit());
        String positionRange = String.format("[%s:%s]&nbsp;%s", minPositionFormatted, maxPositionFormatted, jointPositionConverter.getUnit());
        // The range is replaced by the unlimited text only when both bounds are open; with one
        // open bound the numeric range is still printed.
        if (isInfinite(normalMode.getMinJointPosition(j).getRevolutions()) && isInfinite(normalMode.getMaxJointPosition(j).getRevolutions())) {
            positionRange = safetyTextResource.unlimitedLimits();
        }
        return rowGenerator.generate(HTML.tableCell(jointName), HTML.tableCellNumber(maxSpeed), HTML.tableCellNumber(positionRange));
    }

    private String jointLimitRow(String jointName, SafetyLimits normalMode, SafetyLimits reducedMode, int jointId, SafetyTextResource tr) {
    	JointType j = JointType.fromJointNumber(jointId);
        String maxSpeedNormalFormatted = degFormat.format(jointSpeedConverter.convertFrom(normalMode.getMaxJointSpeeds()[jointId]));
        String minPositionNormalFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMinJointPosition(j).getTotalAngle()));
        String maxPositionNormalFormatted = degFormat.format(jointPositionConverter.convertFrom(normalMode.getMaxJointPosition(j).getTotalAngle()));
        String maxSpeedReducedFormatted = degFormat.format(jointSpeedConverter.convertFrom(reducedMode.getMaxJointSpeeds()[jointId]));
        String minPositionReducedFormatted = degFormat.format(jointPositionConverter.convertFrom(reducedMode.getMinJointPosition(j).getTotalAngle()));
        String maxPositionReducedFormatted = degFormat.format(jointPositionConverter.convertFrom(reducedMode.getMaxJointPosition(j).getTotalAngle()));

        // These values carry no unit, since each unit sits in its own column after the reduced
        // value.
        String normalMaxSpeed = String.format("%s", maxSpeedNormalFormatted);
        String reducedMaxSpeed = String.format("%s", maxSpeedReducedFormatted);
        String normalPositionRange = String.format(" [%s&nbsp;:&nbsp;%s]", minPositionNormalFormatted, maxPositionNormalFormatted);
        String reducedPositionRange = String.format("[%s&nbsp;:&nbsp;%s]", minPositionReducedFormatted, maxPositionReducedFormatted);
        if (isInfinite(normalMode.getMinJointPosition(j).getRevolutions()) && isInfinite(normalMode.getMaxJointPosition(j).getRevolutions())) {
            normalPositionRange = tr.unlimitedLimits();
        }

        // Each mode is checked on its own, so one row can show unlimited for one mode and a
        // numeric range for the other.
        if (isInfinite(reducedMode.getMinJointPosition(j).getRevolutions()) && isInfinite(reducedMode.getMaxJointPosition(j).getRevolutions())) {
            reducedPositionRange = tr.unlimitedLimits();
        }
        return rowGenerator.generate(HTML.tableCell(jointName),
                HTML.tableCellWithProperties("align=center", normalMaxSpeed), HTML.tableCellNumber(reducedMaxSpeed),
                HTML.tableCell(jointSpeedConverter.getUnit()),
                HTML.tableCellWithProperties("align=center", normalPositionRange),
                HTML.tableCellNumber(reducedPositionRange), HTML.tableCell(jointPositionConverter.getUnit()));
    }
}
