/*
 * Builds the misc hardware safety panel with a GroupLayout: a titled inner panel holding a
 * description label and one checkbox per contribution, with an apply-and-restart button below it.
 * The constructor must lay out the components before binding them to the safety lock, because the
 * binding reads the button field that initComponents creates. The button delegates to the
 * inherited save-and-restart action. The checkboxes and the button are enabled only while the
 * safety lock is open.
 */
package com.ur.safety;

import com.ur.safety.hardware.CheckboxContribution;
import com.ur.safety.hardware.HardwareSetupCheckboxesContribution;
import com.ur.safety.security.SafetyLock;

import gui.installation.RobotInstallationLookupService;
import gui.tools.LanguagePack;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class G3MiscSetupPanel extends MiscSetupPanel {

    /**
     * Created in initComponents and null until then.
     */
    private JButton saveAndRestart;

    @Inject
    public G3MiscSetupPanel(HardwareSetupCheckboxesContribution checkboxesContribution,
                            SafetyLock lock,
                            SafetySettingsLookupService provider,
                            RobotInstallationLookupService lookupService
    ) {
        super(checkboxesContribution, provider, lookupService);
        // Must run before bindEnablementToSafetyLock, which calls setEnabled on saveAndRestart and
        // would fail on a null button.
        initComponents();

        bindEnablementToSafetyLock(lock, provider);
    }

    void initComponents() {

        setMinimumSize(new Dimension(129, 37));
        setPreferredSize(new Dimension(664, 185));

        JPanel mainPanel = new JPanel();

        mainPanel.setBorder(BorderFactory.createTitledBorder(LanguagePack.getTextResource().teachPendantAndEuromap67Label()));
        // Integer.MAX_VALUE in both directions lets the inner panel grow without limit.
        mainPanel.setMaximumSize(new Dimension(2147483647, 2147483647));
        mainPanel.setMinimumSize(new Dimension(232, 59));
        mainPanel.setPreferredSize(new Dimension(232, 59));

        JLabel jLabel1 = new JLabel();

        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setText(LanguagePack.getTextResource().teachPendantAndEuromap67Description());
        jLabel1.setVerticalAlignment(SwingConstants.TOP);

        GroupLayout jPanel9Layout = new GroupLayout(mainPanel);

        mainPanel.setLayout(jPanel9Layout);

        // Stacks every contribution checkbox left-aligned in one column. getCheckBoxes is read
        // again for the vertical group and for lock binding, so it must return the same checkboxes
        // each time for the two layout axes to agree.
        GroupLayout.ParallelGroup checkboxesGroup = jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        for (CheckboxContribution contribution : checkboxesContribution.getCheckBoxes()) {
            checkboxesGroup.addComponent(contribution.getCheckBox());
        }

        // Horizontally, the checkbox column and the label share one leading-aligned column between
        // container gaps. The flexible gap after the checkboxes lets that row stretch, while the
        // label prefers 604 pixels and can grow.
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel9Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel9Layout.createSequentialGroup()
                                                .addGroup(checkboxesGroup)
                                                .addGap(0, 0, Short.MAX_VALUE)
                                        )
                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE)
                                )
                                .addContainerGap()
                        )
        );

        // Vertically, the label has a fixed height of 38, followed by each checkbox at a fixed 15,
        // separated by related gaps. The final container gap is at least 2 and can grow to absorb
        // extra height.
        GroupLayout.SequentialGroup sequentialCheckboxGroup = jPanel9Layout.createSequentialGroup();
        sequentialCheckboxGroup.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        for (CheckboxContribution contribution : checkboxesContribution.getCheckBoxes()) {
            sequentialCheckboxGroup.addComponent(contribution.getCheckBox(), GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        }
        sequentialCheckboxGroup.addContainerGap(2, Short.MAX_VALUE);

        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING,
                                sequentialCheckboxGroup
                        )
        );

        saveAndRestart = new JButton();
        saveAndRestart.setText(LanguagePack.getTextResource().ApplyAndRestart());
        // Clicks go to the inherited saveAndRestartActionPerformed.
        saveAndRestart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveAndRestartActionPerformed(evt);
            }
        });

        // The outer layout places the inner panel above the button, with a flexible leading gap
        // pushing the button to the right edge. The inner panel has a fixed height of 109, and
        // extra height goes into the bottom gap, which is at least 31.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 640, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveAndRestart)
                                        )
                                )
                                .addContainerGap()
                        )
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(saveAndRestart)
                                .addContainerGap(31, Short.MAX_VALUE)
                        )
        );

        mainPanel.getAccessibleContext().setAccessibleName("");
        this.getAccessibleContext().setAccessibleParent(mainPanel);
    }

    /**
     * Registers every checkbox and the button with one listener, so each starts enabled only while
     * the lock is open and then follows lock events.
     */
    void bindEnablementToSafetyLock(SafetyLock lock, SafetySettingsLookupService provider) {
        EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, provider);

        for (CheckboxContribution contribution : checkboxesContribution.getCheckBoxes()) {
            safetyLockListener.addComponent(contribution.getCheckBox());
        }
        safetyLockListener.addComponent(saveAndRestart);

        lock.addSafetyLockListener(safetyLockListener);
    }
}
