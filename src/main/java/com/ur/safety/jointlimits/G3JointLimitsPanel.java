/*
 * A Swing panel for joint safety limits, where two exclusive radio buttons choose which of two
 * tables is shown in a card area: joint speed limits or joint position limits. Both tables report
 * validation results to one shared combined-state listener. That listener merges them into an
 * overall Error, Warning or OK, shows the matching icon for this panel through the parent's
 * ShowIcon, and notifies registered StatusListeners. Each table also reports to its own state
 * listener, which sets the icon on the small label beside its radio button. Validation is rebound
 * on every activate, when the reduced-mode listener fires, when tolerances arrive and when a
 * safety setup is loaded. On UR3 robots with the position table showing, a checkbox writes whether
 * WRIST3 keeps position limits into the SafetyLimitsComponent of the current SafetySetup.
 */
package com.ur.safety.jointlimits;

import com.ur.monitor.model.JointType;
import com.ur.resources.ImageResource;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.RebindWhenReducedAndNonReducedModeAvailable;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFontFactory;
import com.ur.swing.validation.FormValidation;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.help.HelpLoader;

import gui.configuration.Configuration;
import gui.polyscope.setup.ShowIcon;
import gui.polyscope.setup.safety.UpdateParentWithFormState;
import gui.tools.Errorable;
import gui.tools.LanguagePack;
import gui.tools.dialogs.CardLayoutUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The panel which allows the user to set joint limits.
 * The joint limits panel is reloading self for each change (maxSpeedRadio, rangePositionRadio, jCheckBoxInfiniteRevoluteWrist3)
 * When user changes GUI the safetySetup values are saved
 * When GUI is loaded the values are read from the safetySetup
 *
 */
public class G3JointLimitsPanel extends JointLimitsPanel implements Errorable {


  /**
   * Listener that bindFormValidation adds to the SafetySetup; when its base class asks for a
   * rebind, it calls back into bindFormValidation.
   */
  private final RebindWhenReducedAndNonReducedModeAvailable reducedModeAvailablelistener;

  /**
   * Shared by both tables, so its overall status covers speed and position validation together;
   * getStatus and the status-listener methods delegate to it.
   */
  private final UpdateParentWithCombinedFormState statusOfForm;

  /**
   * Reports position-table validation as an icon on the label beside the position radio button.
   */
  private final UpdateParentWithFormState statusOfPositionLimits;

  /**
   * Reports speed-table validation as an icon on the label beside the speed radio button.
   */
  private final UpdateParentWithFormState statusOfSpeedLimits;

  private final SafetyLock safetyLock;

  private final SafetyTextResource textResource;

  private final SafetySettingsLookupService safetySettingsLookupService;


  private final URFontFactory fontFactory;


  /**
   * The order of the steps matters: the injected fields are assigned before initComponents because
   * it passes them to both table constructors. The per-table state objects and the checkbox
   * registration come after initComponents, because the labels, tables and checkbox only exist
   * once it has run. bindFormValidation runs last because it needs all three state objects.
   */
  @Inject
  public G3JointLimitsPanel(SafetyLock lock,
                            SafetyTextResource textResource,
                            @Safety ShowIcon showIconForParent,
                            SafetySettingsLookupService safetySettingsProvider,
                            URFontFactory fontFactory) {
    super();
    this.safetyLock = lock;
    this.textResource = textResource;
    this.safetySettingsLookupService = safetySettingsProvider;
    this.fontFactory = fontFactory;
    reducedModeAvailablelistener = new BindAgainWhenReducedModeStateHasChanged(safetySettingsLookupService);

    // Icons for the two tables go onto their state labels. The cast means only JLabel components
    // may be passed, and clearing sets a blank image icon.
    ShowIcon showIconForSubPanel = new ShowIcon() {
      public void show(Icon thisIcon, Component forChildComponent) {
        setIcon(forChildComponent, thisIcon);
      }

      public void clearIcon(Component forChildComponent) {
        setIcon(forChildComponent, ImageResource.blank());
      }

      private void setIcon(Component forChildComponent, Icon thisIcon) {
        ((JLabel) forChildComponent).setIcon(thisIcon);
      }
    };
    // Enables or disables the registered components according to the safety lock; only the wrist3
    // checkbox is added to it, at the constructor's end.
    EnableComponentSafetyLockListener infiniteRevoluteCheckboxSafetyLockListener = new EnableComponentSafetyLockListener(lock, safetySettingsLookupService);
    lock.addSafetyLockListener(infiniteRevoluteCheckboxSafetyLockListener);
    EventNotificationService.register(this, SafetyChangeListener.class, new JointLimitsChangeListener());
    initComponents();
    statusOfForm = new UpdateParentWithCombinedFormState(showIconForParent, this);
    statusOfPositionLimits = new UpdateParentWithFormState(showIconForSubPanel, postionRangeStateLabel);
    statusOfSpeedLimits = new UpdateParentWithFormState(showIconForSubPanel, maxSpeedStateLabel);
    infiniteRevoluteCheckboxSafetyLockListener.addComponent(jCheckBoxInfiniteRevoluteWrist3);
    translateGUILabels();
    initHelpIds();
    // Starts hidden; only activate shows it, and only for a UR3 while the position card is
    // selected.
    jCheckBoxInfiniteRevoluteWrist3.setVisible(false);
    bindFormValidation();
  }

  /**
   * The checkbox shares the position-range help id, so help for it opens the same page as the
   * position table.
   */
  private void initHelpIds () {
    HelpLoader.assignHelpId(JointLimitType, "gui:installation_safety_joint_limits");
    HelpLoader.assignHelpId(maxSpeedTable, "gui:installation_safety_joint_limits_maximum_speed");
    HelpLoader.assignHelpId(rangePositionTable, "gui:installation_safety_joint_limits_position_range");
    HelpLoader.assignHelpId(jCheckBoxInfiniteRevoluteWrist3, "gui:installation_safety_joint_limits_position_range");

  }
  /**
   * Replaces the placeholder texts that initComponents set with translated texts, so it must run
   * after initComponents; it also names the radio buttons with the MAX_SPEED_RADIO and
   * MIN_MAX_POS_RADIO constants.
   */
  private void translateGUILabels() {
    LanguagePack.translateJText(explainJointLimitsLabel1);
    maxSpeedRadio.setText(LanguagePack.getTextResource().safetyLimitsMaxJointSpeed());
    maxSpeedRadio.setName(MAX_SPEED_RADIO);
    rangePositionRadio.setText(LanguagePack.getTextResource().safetyLimitsRangeJointPos());
    rangePositionRadio.setName(MIN_MAX_POS_RADIO);
    jCheckBoxInfiniteRevoluteWrist3.setText(LanguagePack.getTextResource().safetyInfiniteRevoluteWrist3());
  }

  /**
   * Rebinds validation first, then shows the card that matches the selected radio button. If
   * neither radio is selected, no card is flipped and the checkbox is left as it is.
   */
  @Override
  public void activate() {
    bindFormValidation();
    if (maxSpeedRadio.isSelected()) {
      CardLayoutUtil.flipToCard(tablePanel, "maxSpeed");
      maxSpeedTable.activate();
      jCheckBoxInfiniteRevoluteWrist3.setVisible(false);
    } else if (rangePositionRadio.isSelected()) {
      CardLayoutUtil.flipToCard(tablePanel, "maxPosition");
      rangePositionTable.activate();
      if (Configuration.getInstance().getRobotType() == RobotType.UR3) {
        jCheckBoxInfiniteRevoluteWrist3.setVisible(true);
        SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // The checkbox is the inverse of the stored flag: a WRIST3 that has position limits gives
        // an unchecked box, and an unlimited WRIST3 gives a checked one.
        jCheckBoxInfiniteRevoluteWrist3.setSelected(!safetySetup.getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.WRIST3));
      }
    }
  }

  /**
   * Only hides the wrist3 checkbox; the cards and bindings are left as they are.
   */
  @Override
  public void deactivate() {
    jCheckBoxInfiniteRevoluteWrist3.setVisible(false);
  }

  /**
   * Called from the constructor, from activate, from the reduced-mode listener and from the
   * tolerance callback, so it is synchronized on this panel. With no SafetySetup, nothing is
   * bound. Each table is bound to both the shared combined state and its own per-table state.
   */
  private synchronized void bindFormValidation() {
    SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
    if (safetySetup != null) {
      maxSpeedTable.bindFormValidation(statusOfForm, statusOfSpeedLimits);
      rangePositionTable.bindFormValidation(statusOfForm, statusOfPositionLimits);
      // Re-bind the panel when non-reduced and reduced mode changes state.
      safetySetup.addPropertyChangeListener(reducedModeAvailablelistener);
    }
  }

  /**
   * Derived each time from the stored per-validation states rather than cached.
   */
  public Status getStatus() {
    return statusOfForm.getOverallStatus();
  }

  public void addStatusListener(StatusListener listener) {
    statusOfForm.addStatusListener(listener);
  }

  public void removeStatusListener(StatusListener listener) {
    statusOfForm.removeStatusListener(listener);
  }

  /**
   * Maps each distinct FormValidation to a slot, in the order the validations first report. For
   * example, if the speed table reports first it takes slot 0 and the position table takes slot 1.
   * The array has three slots, so at most three distinct validations may report; a fourth would
   * index past the array.
   */
  private static class UpdateParentWithCombinedFormState implements FormValidation.FormListener<JComponent> {
    private final ShowIcon showIconForParent;
    private final G3JointLimitsPanel panel;
    private final List<StatusListener> statusListeners = new ArrayList<StatusListener>();
    private final List<FormValidation<JComponent>> validations = new ArrayList<FormValidation<JComponent>>();
    /**
     * Slots start as OK so that a slot no validation has reported on yet never raises the overall
     * status.
     */
    private final Status[] status = new Status[]{Status.OK, Status.OK, Status.OK};

    UpdateParentWithCombinedFormState(ShowIcon showIconForParent, G3JointLimitsPanel panel) {
      this.showIconForParent = showIconForParent;
      this.panel = panel;
    }

    /**
     * Registers the validation on its first report, then overwrites only that validation's slot,
     * so a later OK from the same validation clears this error.
     */
    public void formHasError(final FormValidation<JComponent> validation) {
      if (!validations.contains(validation)) {
        validations.add(validation);
      }
      status[validations.indexOf(validation)] = Status.Error;
      updatePanel();
    }

    /**
     * Same slot lookup as for errors, but stores Warning.
     */
    public void formHasWarning(final FormValidation<JComponent> validation) {
      if (!validations.contains(validation)) {
        validations.add(validation);
      }
      status[validations.indexOf(validation)] = Status.Warning;
      updatePanel();
    }

    /**
     * Resets this validation's slot to OK; the overall status stays raised if another slot still
     * holds Error or Warning.
     */
    public void formIsOK(final FormValidation<JComponent> validation) {
      if (!validations.contains(validation)) {
        validations.add(validation);
      }
      status[validations.indexOf(validation)] = Status.OK;
      updatePanel();
    }

    /**
     * Recomputes and publishes the status on every report, even when the overall value has not
     * changed, so listeners may receive repeated identical values.
     */
    private void updatePanel() {
      Status overallStatus = getOverallStatus();
      showActiveStatus(overallStatus);
      for (StatusListener each : statusListeners) {
        each.statusChanged(overallStatus);
      }
    }

    /**
     * Error if there is an error in any of the values. If there are no errors, but there is a
     * warning, Warning. Otherwise OK.
     *
     * @return the overall status of the form.
     */
    Status getOverallStatus() {
      // Example: slots [Warning, Error, OK] first set Warning, then reach Error and stop, giving
      // Error. Slots [OK, Warning, OK] give Warning.
      Status overallStatus = Status.OK;
      for (Status each : status) {
        if (each == Status.Error) {
          overallStatus = Status.Error;
          break;
        }
        if (each == Status.Warning) {
          overallStatus = Status.Warning;
        }
      }
      return overallStatus;
    }

    /**
     * The icon is shown for this whole panel on the parent, not on a table's state label; OK
     * removes it.
     */
    private void showActiveStatus(Status overallStatus) {
      switch (overallStatus) {
        case OK:
          showIconForParent.clearIcon(panel);
          break;
        case Warning:
          showIconForParent.show(ImageResource.formWarning(), panel);
          break;
        case Error:
          showIconForParent.show(ImageResource.formError(), panel);
          break;
        default:
          break;
      }
    }

    /**
     * Adding the same listener twice has no effect, so it is notified once per update.
     */
    public void addStatusListener(StatusListener listener) {
      if (!statusListeners.contains(listener)) {
        statusListeners.add(listener);
      }

    }

    public void removeStatusListener(StatusListener listener) {
      statusListeners.remove(listener);
    }
  }

  /**
   * An inner, non-static class, so the rebind it triggers runs the enclosing panel's
   * bindFormValidation with its current tables and state objects.
   */
  private class BindAgainWhenReducedModeStateHasChanged extends RebindWhenReducedAndNonReducedModeAvailable {

    BindAgainWhenReducedModeStateHasChanged(SafetySettingsLookupService safetySettingsLookupService) {
      super(safetySettingsLookupService);
    }

    @Override
    protected void rebindFormValidation() {
      bindFormValidation();
    }
  }

  private class JointLimitsChangeListener extends SafetyChangeListener.Template {

    @Override
    public void safetyLoaded(SafetySetup setup) {
      // Refreshes the listener's reduced-mode capability for the newly loaded setup, then activate
      // rebinds validation and reloads the visible card and the checkbox from that setup.
      reducedModeAvailablelistener.initReducedModeCapable();
      activate();
    }

    @Override
    public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
      // Hands the rebind to SwingUtil.invokeLater as a Runnable instead of running it directly
      // inside this callback.
      SwingUtil.invokeLater(new Runnable() {
        @Override
        public void run() {
          bindFormValidation();
        }
      });
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // The per-table state labels and the tables created here are referenced by the constructor
    // right after this method returns.
    jointLimitTypeBG = new ButtonGroup();
    jTextField11 = new JTextField();
    explainJointLimitsLabel = new JLabel();
    JointLimitType = new JPanel();
    explainJointLimitsLabel1 = new JLabel();
    jPanel2 = new JPanel();
    jPanel1 = new JPanel();
    maxSpeedRadio = new JRadioButton();
    rangePositionRadio = new JRadioButton();
    jCheckBoxInfiniteRevoluteWrist3 = new JCheckBox();
    maxSpeedStateLabel = new JLabel();
    postionRangeStateLabel = new JLabel();
    tablePanel = new JPanel();
    // Both tables share the same injected font factory, text resource, lookup service and safety
    // lock, which must already be assigned.
    maxSpeedTable = new JointSpeedLimitsPanel(fontFactory, textResource, safetySettingsLookupService, safetyLock);
    rangePositionTable = new JointPositionLimitsPanel(fontFactory, textResource, safetySettingsLookupService, safetyLock);

    jTextField11.setText("jTextField11"); // NOI18N

    explainJointLimitsLabel.setText("SAFETY_limits_explain_joint_limits"); // NOI18N

    this.setBorder(null);
    // The panel uses BorderLayout; the string constraints "First" and "Before" used below are the
    // values of BorderLayout.PAGE_START and LINE_START.
    this.setPreferredSize(new Dimension(500, 356));
    this.setLayout(new BorderLayout());

    JointLimitType.setBorder(null);

    explainJointLimitsLabel1.setText("SAFETY_limits_explain_joint_limits"); // NOI18N

    GroupLayout JointLimitTypeLayout = new GroupLayout(JointLimitType);
    JointLimitType.setLayout(JointLimitTypeLayout);
    JointLimitTypeLayout.setHorizontalGroup(
      JointLimitTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(JointLimitTypeLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(explainJointLimitsLabel1, GroupLayout.PREFERRED_SIZE, 600, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    JointLimitTypeLayout.setVerticalGroup(
      JointLimitTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(JointLimitTypeLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(explainJointLimitsLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    this.add(JointLimitType, "First");

    jPanel2.setPreferredSize(new Dimension(600, 333));
    jPanel2.setLayout(new BorderLayout());

    // The button group makes the speed and position radios mutually exclusive, which activate
    // relies on when it checks one and then the other.
    jointLimitTypeBG.add(maxSpeedRadio);
    // Selected by default, so the first activate shows the speed card.
    maxSpeedRadio.setSelected(true);
    maxSpeedRadio.setText("SAFETY_limits_max_joint_speed"); // NOI18N
    maxSpeedRadio.setMargin(new Insets(1, -2, 2, 0));
    maxSpeedRadio.setMaximumSize(new Dimension(400, 24));
    maxSpeedRadio.setMinimumSize(new Dimension(400, 24));
    maxSpeedRadio.setPreferredSize(new Dimension(400, 24));
    maxSpeedRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        maxSpeedRadioActionPerformed(evt);
      }
    });

    jointLimitTypeBG.add(rangePositionRadio);
    rangePositionRadio.setText("SAFETY_limits_max_joint_pos"); // NOI18N
    rangePositionRadio.setMargin(new Insets(1, -2, 0, 0));
    rangePositionRadio.setMaximumSize(new Dimension(400, 24));
    rangePositionRadio.setMinimumSize(new Dimension(400, 24));
    rangePositionRadio.setPreferredSize(new Dimension(400, 24));
    rangePositionRadio.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        maxPosRadioActionPerformed(evt);
      }
    });

    jCheckBoxInfiniteRevoluteWrist3.setText("SAFETY_infinite_revolute_wrist3"); // NOI18N
    // Clicks go to the handler, which writes the WRIST3 flag into the setup.
    jCheckBoxInfiniteRevoluteWrist3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jCheckBoxInfiniteRevoluteWrist3ActionPerformed(evt);
      }
    });

    maxSpeedStateLabel.setText(" ");

    postionRangeStateLabel.setText(" ");

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    // Each state label sits just left of its radio button, and the checkbox is indented under
    // them. The label width is read from UIManager as an Integer under RadioButtonIconSpacing, so
    // the look and feel must supply that key; a missing value would fail when unboxed.
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(16, 16, 16)
                                    .addComponent(maxSpeedStateLabel, GroupLayout.PREFERRED_SIZE, ((Integer) (UIManager.get("RadioButtonIconSpacing"))), GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, 0)
                                    .addComponent(maxSpeedRadio, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE))
                          .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(16, 16, 16)
                                    .addComponent(postionRangeStateLabel, GroupLayout.PREFERRED_SIZE, ((Integer) (UIManager.get("RadioButtonIconSpacing"))), GroupLayout.PREFERRED_SIZE)
                                    .addGap(0, 0, 0)
                                    .addComponent(rangePositionRadio, GroupLayout.PREFERRED_SIZE, 388, GroupLayout.PREFERRED_SIZE))
                          .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(34, 34, 34)
                                    .addComponent(jCheckBoxInfiniteRevoluteWrist3, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)))
                .addGap(200, 200, 200))
    );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addComponent(maxSpeedRadio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addComponent(maxSpeedStateLabel))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addComponent(postionRangeStateLabel)
                          .addComponent(rangePositionRadio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jCheckBoxInfiniteRevoluteWrist3))
    );

    jPanel2.add(jPanel1, BorderLayout.NORTH);

    tablePanel.setMinimumSize(new Dimension(600, 263));
    tablePanel.setPreferredSize(new Dimension(600, 263));
    // The card names "maxSpeed" and "maxPosition" must match the names activate passes to
    // CardLayoutUtil.flipToCard, or no card is flipped.
    tablePanel.setLayout(new CardLayout());
    tablePanel.add(maxSpeedTable, "maxSpeed");
    tablePanel.add(rangePositionTable, "maxPosition");

    jPanel2.add(tablePanel, BorderLayout.CENTER);

    this.add(jPanel2, "Before");
  }// </editor-fold>//GEN-END:initComponents

  /**
   * A checked box stores false for WRIST3 position limits, meaning unlimited rotation. An
   * unchecked box stores true and resets the WRIST3 limits in the position table to their
   * defaults. The safety setup is read without a null check here.
   */
  private void jCheckBoxInfiniteRevoluteWrist3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCheckBoxInfiniteRevoluteWrist3ActionPerformed
    SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
    safetySetup.getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.WRIST3, !jCheckBoxInfiniteRevoluteWrist3.isSelected());
    if (!jCheckBoxInfiniteRevoluteWrist3.isSelected()) {
      rangePositionTable.defaultLimitsWrist3();
    }
    //force the movement limit panel to reload itself for wrist3
    deactivate();
    activate();
  }//GEN-LAST:event_jCheckBoxInfiniteRevoluteWrist3ActionPerformed

  /**
   * Example: on a UR3, choosing position hides the checkbox, flips to the "maxPosition" card and
   * then shows the checkbox again with the stored WRIST3 flag; on other robot types it stays
   * hidden.
   */
  private void maxPosRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_maxPosRadioActionPerformed
    //force the movement limit panel to reload itself for wrist3
    deactivate();
    activate();
  }//GEN-LAST:event_maxPosRadioActionPerformed

  /**
   * Choosing speed hides the checkbox, and activate flips to the "maxSpeed" card without showing
   * it again.
   */
  private void maxSpeedRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_maxSpeedRadioActionPerformed
    //force the movement limit panel to reload itself for wrist3
    deactivate();
    activate();
  }//GEN-LAST:event_maxSpeedRadioActionPerformed
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel JointLimitType;
  private JLabel explainJointLimitsLabel;
  private JLabel explainJointLimitsLabel1;
  private JCheckBox jCheckBoxInfiniteRevoluteWrist3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JTextField jTextField11;
  /**
   * Groups the two radio buttons so that only one can be selected.
   */
  private ButtonGroup jointLimitTypeBG;
  private JRadioButton maxSpeedRadio;
  private JLabel maxSpeedStateLabel;
  /**
   * The card shown for speed limits; it is bound to the shared combined state and the speed state
   * label.
   */
  private JointSpeedLimitsPanel maxSpeedTable;
  private JLabel postionRangeStateLabel;
  private JRadioButton rangePositionRadio;
  /**
   * The card shown for position limits; the checkbox handler also calls it to reset WRIST3 limits
   * to their defaults.
   */
  private JointPositionLimitsPanel rangePositionTable;
  private JPanel tablePanel;
  // End of variables declaration//GEN-END:variables

}
