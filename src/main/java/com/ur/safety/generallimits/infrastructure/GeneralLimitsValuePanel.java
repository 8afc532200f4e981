/*
 * Shows a read-only table of the safety limits for force, power, speed and momentum, one row each,
 * with columns for the allowed maximum with its unit, the normal-mode value and the reduced-mode
 * value. The constructor builds the grid once in initComponents and then fills the headers and
 * unit texts through initGUILabels, which needs the labels to exist already. Each activate call
 * refreshes those texts and reads both limit sets from the SafetySetup held by the lookup service.
 * It converts each value through the matching Units converter, writes it as a whole number and
 * hides the reduced-mode column when the setup has no reduced mode.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.swing.URFontFactory;
import com.ur.swing.units.Units;

import gui.tools.dialogs.Activatable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class GeneralLimitsValuePanel extends JPanel implements Activatable {

    /**
     * The ### pattern prints no fraction digits and no grouping, and DecimalFormat rounds
     * half-even by default, so a converted 150.6 shows as 151 and 2.5 shows as 2; being static,
     * this one instance serves every panel of this class.
     */
    private static final NumberFormat FORMAT = new DecimalFormat("###");
    private final URFontFactory fontFactory;
    /**
     * Supplies every header, row label and maximum-value text; it is read again on each
     * activation, not only at construction.
     */
    private final SafetyTextResource textResource;
    /**
     * Source of the current SafetySetup; it is queried on every activation and by
     * fetchModelDataToView rather than stored, so the panel shows the setup as it is at the moment
     * it is activated.
     */
    private final SafetySettingsLookupService safetySettingsLookupService;
    /**
     * Grid holding all headers, the separator and the four limit rows; it is placed at the top of
     * jPanel1.
     */
    private JPanel advancedPanel;
    private JLabel defaultValueHeader;
    private JLabel forceLimitLabel;
    /**
     * Value cells of the normal column; their text is written only by fetchModelDataToView.
     */
    private JLabel forceNormalMode;
    /**
     * Value cells of the reduced column; they are filled like the normal ones but shown only when
     * the setup defines a reduced mode.
     */
    private JLabel forceReducedMode;
    private JLabel forceUnitLabel;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel limitHeader;
    private JLabel momentumLimitLabel;
    private JLabel momentumNormalMode;
    private JLabel momentumReducedMode;
    private JLabel momentumUnitLabel;
    private JLabel normalModeHeader;
    private JLabel powerLimitLabel;
    private JLabel powerNormalMode;
    private JLabel powerReducedMode;
    private JLabel powerUnitLabel;
    private JLabel reducedModeHeader;
    private JLabel speedLimitLabel;
    private JLabel speedNormalMode;
    private JLabel speedReducedMode;
    private JLabel speedUnitLabel;

    /**
     * Order matters here: initComponents creates the labels that initGUILabels writes into, so
     * swapping the calls would dereference null fields. Limit values are not read here, only in
     * activate, so the value cells stay empty until the first activation.
     */
    public GeneralLimitsValuePanel(SafetyTextResource textResource, SafetySettingsLookupService safetySettingsLookupService, URFontFactory fontFactory) {
        this.textResource = textResource;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.fontFactory = fontFactory;

        initComponents();
        initGUILabels();
    }

    /**
     * Reads the normal and reduced limit sets from the SafetyLimitsComponent of the current setup
     * and writes each value into its cell, converted by the Units converter for its quantity and
     * rounded by FORMAT. Both columns are filled even when the reduced column is hidden.
     */
    private void fetchModelDataToView() {
        final SafetyLimits normalModeValues = safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getNormalLimits();
        final SafetyLimits reducedModeValues = safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getReducedLimits();

        // Each row uses the same converter for both modes and for its maximum label in
        // initGUILabels, so all three numbers in a row are in one unit.
        forceNormalMode.setText(FORMAT.format(Units.getNewtonsConverter().convertFrom(normalModeValues.getMaxToolForce())));
        forceReducedMode.setText(FORMAT.format(Units.getNewtonsConverter().convertFrom(reducedModeValues.getMaxToolForce())));
        speedNormalMode.setText(FORMAT.format(Units.getMmPerSecondConverter().convertFrom(normalModeValues.getMaxToolSpeed())));
        speedReducedMode.setText(FORMAT.format(Units.getMmPerSecondConverter().convertFrom(reducedModeValues.getMaxToolSpeed())));
        powerNormalMode.setText(FORMAT.format(Units.getWattConverter().convertFrom(normalModeValues.getMaxPower())));
        powerReducedMode.setText(FORMAT.format(Units.getWattConverter().convertFrom(reducedModeValues.getMaxPower())));
        momentumNormalMode.setText(FORMAT.format(Units.getKgMsConverter().convertFrom(normalModeValues.getMaxMomentum())));
        momentumReducedMode.setText(FORMAT.format(Units.getKgMsConverter().convertFrom(reducedModeValues.getMaxMomentum())));
    }

    @Override
    public void activate() {
        initGUILabels();
        fetchModelDataToView();

        // Only the reduced header and the four reduced value cells are toggled; the row labels and
        // the maximum column stay visible, so without a reduced mode the table keeps three
        // columns.
        SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        boolean reduceModeDefined = safetySetup.isReducedModeDefined();
        reducedModeHeader.setVisible(reduceModeDefined);
        forceReducedMode.setVisible(reduceModeDefined);
        powerReducedMode.setVisible(reduceModeDefined);
        speedReducedMode.setVisible(reduceModeDefined);
        momentumReducedMode.setVisible(reduceModeDefined);
    }

    @Override
    public void deactivate() {
    }

    /**
     * Builds the form layout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        advancedPanel = new JPanel();
        limitHeader = new JLabel();
        defaultValueHeader = new JLabel();
        normalModeHeader = new JLabel();
        reducedModeHeader = new JLabel();
        forceLimitLabel = new JLabel();
        forceNormalMode = new JLabel();
        forceReducedMode = new JLabel();
        powerLimitLabel = new JLabel();
        powerNormalMode = new JLabel();
        powerReducedMode = new JLabel();
        speedLimitLabel = new JLabel();
        speedNormalMode = new JLabel();
        speedReducedMode = new JLabel();
        jSeparator1 = new JSeparator();
        forceUnitLabel = new JLabel();
        powerUnitLabel = new JLabel();
        speedUnitLabel = new JLabel();
        momentumLimitLabel = new JLabel();
        momentumNormalMode = new JLabel();
        momentumReducedMode = new JLabel();
        momentumUnitLabel = new JLabel();

        // BorderLayout puts advancedPanel, added at NORTH, at its preferred height of 150 at the
        // top, stretched to jPanel1's width, instead of filling the whole area.
        jPanel1.setLayout(new BorderLayout());

        advancedPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        advancedPanel.setMinimumSize(new Dimension(715, 200));
        advancedPanel.setPreferredSize(new Dimension(715, 150));
        advancedPanel.setLayout(new GridBagLayout());

        limitHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        // The literal texts set here for headers and row labels are replaced by the textResource
        // texts as soon as initGUILabels runs.
        limitHeader.setText("Limits");
        limitHeader.setPreferredSize(new Dimension(110, 17));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Columns 2, 4, 6 and 8 hold the row label, the maximum, the normal value and the reduced
        // value; rows 2, 6, 8, 10 and 12 hold the headers and the four limits, with the separator
        // in row 4. Indices with no component take no space in GridBagLayout.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        advancedPanel.add(limitHeader, gridBagConstraints);

        defaultValueHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
        defaultValueHeader.setText("Max Values");
        defaultValueHeader.setPreferredSize(new Dimension(110, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        advancedPanel.add(defaultValueHeader, gridBagConstraints);

        normalModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        normalModeHeader.setHorizontalAlignment(SwingConstants.RIGHT);
        normalModeHeader.setText("Normal Mode");
        normalModeHeader.setHorizontalTextPosition(SwingConstants.CENTER);
        // The headers' fixed preferred widths of 110, 110, 130 and 145 widen their columns well
        // beyond the 50-pixel preferred width of the value cells below them.
        normalModeHeader.setPreferredSize(new Dimension(130, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        advancedPanel.add(normalModeHeader, gridBagConstraints);

        reducedModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        reducedModeHeader.setHorizontalAlignment(SwingConstants.RIGHT);
        reducedModeHeader.setText("Reduced Mode");
        reducedModeHeader.setHorizontalTextPosition(SwingConstants.CENTER);
        reducedModeHeader.setPreferredSize(new Dimension(145, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 2;
        advancedPanel.add(reducedModeHeader, gridBagConstraints);

        forceLimitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        forceLimitLabel.setText("Force");
        forceLimitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        advancedPanel.add(forceLimitLabel, gridBagConstraints);

        // TRAILING alignment together with horizontal fill keeps each number flush with the right
        // edge of its column, under the right-aligned mode header.
        forceNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
        // The minimum width of 8 lets the cell shrink when the grid gets less than its preferred
        // width, while the height of 28 sets the height of each limit row.
        forceNormalMode.setMinimumSize(new Dimension(8, 28));
        forceNormalMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(forceNormalMode, gridBagConstraints);

        forceReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
        forceReducedMode.setMinimumSize(new Dimension(8, 28));
        forceReducedMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(forceReducedMode, gridBagConstraints);

        powerLimitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        powerLimitLabel.setText("Power");
        powerLimitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        advancedPanel.add(powerLimitLabel, gridBagConstraints);

        powerNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
        powerNormalMode.setMinimumSize(new Dimension(8, 28));
        powerNormalMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(powerNormalMode, gridBagConstraints);

        powerReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
        powerReducedMode.setMinimumSize(new Dimension(8, 28));
        powerReducedMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(powerReducedMode, gridBagConstraints);

        speedLimitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        speedLimitLabel.setText("Speed");
        speedLimitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        advancedPanel.add(speedLimitLabel, gridBagConstraints);

        speedNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
        speedNormalMode.setMinimumSize(new Dimension(8, 28));
        speedNormalMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(speedNormalMode, gridBagConstraints);

        speedReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
        speedReducedMode.setMinimumSize(new Dimension(8, 28));
        speedReducedMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(speedReducedMode, gridBagConstraints);

        // Gray rule under the header row; gridwidth 9 spans columns 2 through 10, covering all
        // four used columns.
        jSeparator1.setForeground(new Color(160, 160, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(jSeparator1, gridBagConstraints);

        forceUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // The [unit] text is overwritten by initGUILabels with the converted maximum and its unit.
        forceUnitLabel.setText("[unit]");
        forceUnitLabel.setFocusable(false);
        forceUnitLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(forceUnitLabel, gridBagConstraints);

        powerUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        powerUnitLabel.setText("[unit]");
        powerUnitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(powerUnitLabel, gridBagConstraints);

        speedUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        speedUnitLabel.setText("[unit]");
        speedUnitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(speedUnitLabel, gridBagConstraints);

        momentumLimitLabel.setText("Momentum");
        momentumLimitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        advancedPanel.add(momentumLimitLabel, gridBagConstraints);

        momentumNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
        momentumNormalMode.setMinimumSize(new Dimension(8, 28));
        momentumNormalMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(momentumNormalMode, gridBagConstraints);

        momentumReducedMode.setHorizontalAlignment(SwingConstants.TRAILING);
        momentumReducedMode.setMinimumSize(new Dimension(8, 28));
        momentumReducedMode.setPreferredSize(new Dimension(50, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(momentumReducedMode, gridBagConstraints);

        momentumUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
        momentumUnitLabel.setText("[unit]");
        momentumUnitLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(momentumUnitLabel, gridBagConstraints);

        jPanel1.add(advancedPanel, BorderLayout.NORTH);

        // The outer GroupLayout keeps jPanel1 at a fixed 682 by 472 and centers it, as the
        // flexible gaps on both sides share any extra space; the parallel gaps of 0 to 682 and 0
        // to 472 give the panel its own preferred size.
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 682, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                                  .addGap(0, 0, Short.MAX_VALUE)
                                                  .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 682, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(0, 0, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGap(0, 472, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                                  .addGap(0, 0, Short.MAX_VALUE)
                                                  .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 472, GroupLayout.PREFERRED_SIZE)
                                                  .addGap(0, 0, Short.MAX_VALUE)))
        );
    }

    /**
     * Writes every header, row label and maximum-value text; it runs from the constructor and
     * again on each activate, so a change in the Units converters or in the texts shows the next
     * time the panel is activated.
     */
    private void initGUILabels() {
        limitHeader.setText(textResource.safetyHeaderLimit());
        defaultValueHeader.setText(textResource.maximumColumnHeader());
        normalModeHeader.setText(textResource.normalModeColumnHeader());
        reducedModeHeader.setText(textResource.reducedModeColumnHeader());

        forceLimitLabel.setText(textResource.safetyLabelForce());
        powerLimitLabel.setText(textResource.safetyLabelPower());
        speedLimitLabel.setText(textResource.safetyLabelSpeed());
        momentumLimitLabel.setText(textResource.safetyLabelMomentum());

        // Each maximum is converted to the current unit and floored, not rounded, so the shown
        // maximum never exceeds the converted limit: a converted 250.9 is passed as 250.0, while
        // FORMAT would show the same 250.9 in a value column as 251.
        forceUnitLabel.setText(textResource.maximumNumericValue(Math.floor(Units.getNewtonsConverter().convertFrom(SafetyLimits.FORCE_MAXIMUM)), Units.getText().unitN()));
        powerUnitLabel.setText(textResource.maximumNumericValue(Math.floor(Units.getWattConverter().convertFrom(SafetyLimits.POWER_MAXIMUM)), Units.getText().unitW()));
        speedUnitLabel.setText(textResource.maximumNumericValue(Math.floor(Units.getMmPerSecondConverter().convertFrom(SafetyLimits.TOOL_SPEED_MAXIMUM)), Units.getText().unitMmS()));
        momentumUnitLabel.setText(textResource.maximumNumericValue(Math.floor(Units.getKgMsConverter().convertFrom(SafetyLimits.MOMENTUM_MAXIMUM)), Units.getText().unitKgMS()));
    }

}
