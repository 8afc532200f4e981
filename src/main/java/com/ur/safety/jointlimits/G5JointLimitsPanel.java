/*
 * Lets the user pick between joint maximum-speed limits and joint position-range limits, and shows
 * the matching table by flipping a card in tablePanel. Each radio click runs deactivate and then
 * activate, which rebinds form validation, shows the selected card and activates its table. The
 * two tables report validation to a combined listener, which sets one status icon on the parent
 * and notifies status listeners. Validation is bound again when a safety setup loads, when
 * tolerances arrive, and when reduced-mode availability changes. A Wrist 3 "infinite revolute"
 * checkbox is shown only in position mode on a UR3 and writes the inverse of Wrist 3's
 * position-limit flag.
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
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Main panel for configuring Safety joint limits
 * Is composed of inner panels
 * 
 */
public class G5JointLimitsPanel extends JointLimitsPanel implements Errorable {
	
	/**
	 * Calls bindFormValidation again when reduced-mode availability changes. Each bind with a
	 * non-null SafetySetup adds this listener to that setup.
	 */
	private final RebindWhenReducedAndNonReducedModeAvailable reducedModeAvailablelistener;
	/**
	 * Merges the states reported by the speed and position tables into one panel status, shown on
	 * the parent and returned by getStatus.
	 */
	private final UpdateParentWithCombinedFormState statusOfForm;
	/**
	 * Shows the position table's own state as an icon on postionRangeStateLabel, beside its radio
	 * button.
	 */
	private final UpdateParentWithFormState statusOfPositionLimits;
	/**
	 * Shows the speed table's own state as an icon on maxSpeedStateLabel, beside its radio button.
	 */
	private final UpdateParentWithFormState statusOfSpeedLimits;
	private final SafetyLock safetyLock;
	private final SafetyTextResource textResource;
	private final SafetySettingsLookupService safetySettingsLookupService;
	private final URFontFactory fontFactory;


	/**
	 * Creates new form G5JointLimits
	 */
	@Inject
	public G5JointLimitsPanel(SafetyLock lock,
							  SafetyTextResource textResource,
							  @Safety ShowIcon showIconForParent,
							  SafetySettingsLookupService safetySettingsProvider,
							  URFontFactory fontFactory) {
		this.safetyLock = lock;
		this.textResource = textResource;
		this.safetySettingsLookupService = safetySettingsProvider;
		this.fontFactory = fontFactory;

		// This is an inner class, so its rebind reaches this panel's bindFormValidation; it is
		// only invoked later, after the tables exist.
		this.reducedModeAvailablelistener = new BindAgainWhenReducedModeStateHasChanged(safetySettingsLookupService);
		
		// Sub-panel icons are drawn straight onto the given component, so that component must be a
		// JLabel (the two state labels) or the cast fails. Clearing sets the blank image from
		// ImageResource rather than removing the icon.
		ShowIcon showIconForSubPanel = new ShowIcon() {

			@Override
			public void show(Icon thisIcon, Component forChildComponent) {
				setIcon(forChildComponent, thisIcon);
			}

			@Override
			public void clearIcon(Component forChildComponent) {
				setIcon(forChildComponent, ImageResource.blank());
			}

			private void setIcon(Component forChildComponent, Icon thisIcon) {
				((JLabel)forChildComponent).setIcon(thisIcon);
			}
			
		};
		
		// Enables or disables its registered components according to the safety lock; the checkbox
		// is added only after initComponents has created it.
		EnableComponentSafetyLockListener infiniteRevoluteCheckboxSafetyLockListener = new EnableComponentSafetyLockListener(lock, safetySettingsLookupService);
		lock.addSafetyLockListener(infiniteRevoluteCheckboxSafetyLockListener);
		
		// Reacts to safety-loaded and tolerances-received events; see JointLimitsChangeListener
		// below.
		EventNotificationService.register(this, SafetyChangeListener.class, new JointLimitsChangeListener());
		
		// Must run before the status objects are built, because those take the state labels
		// created here, and before the checkbox is given to the lock listener.
		initComponents();
		
		statusOfForm = new UpdateParentWithCombinedFormState(showIconForParent, this);
		statusOfPositionLimits = new UpdateParentWithFormState(showIconForSubPanel, postionRangeStateLabel);
		statusOfSpeedLimits = new UpdateParentWithFormState(showIconForSubPanel, maxSpeedStateLabel);

		infiniteRevoluteCheckboxSafetyLockListener.addComponent(jCheckBoxInfiniteRevoluteWrist3);
		translateGUILabels();
		initHelpIds();
		// Hidden at start; only activate can show it, in position mode on a UR3.
		jCheckBoxInfiniteRevoluteWrist3.setVisible(false);
		// Does nothing until a SafetySetup exists; a later safetyLoaded event calls activate,
		// which binds then.
		bindFormValidation();

	}

	/**
	 * The checkbox shares the position-range help topic because it belongs to that mode.
	 */
	private void initHelpIds() {
		HelpLoader.assignHelpId(JointLimitType, "gui:installation_safety_joint_limits");
		HelpLoader.assignHelpId(maxSpeedTable, "gui:installation_safety_joint_limits_maximum_speed");
		HelpLoader.assignHelpId(rangePositionTable, "gui:installation_safety_joint_limits_position_range");
		HelpLoader.assignHelpId(jCheckBoxInfiniteRevoluteWrist3, "gui:installation_safety_joint_limits_position_range");
	}

	/**
	 * Replaces the placeholder keys set in initComponents with text from the language pack, and
	 * gives the radios the component names defined as constants in JointLimitsPanel.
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
	 * The card names "maxSpeed" and "maxPosition" must match the ones used when tablePanel was
	 * filled in initComponents. In position mode on a robot that is not a UR3, the checkbox stays
	 * hidden because every caller runs deactivate first.
	 */
	@Override
	public void activate() {
		bindFormValidation();
		if (maxSpeedRadio.isSelected()) {
			CardLayoutUtil.flipToCard(tablePanel, "maxSpeed");
			maxSpeedTable.activate();
			jCheckBoxInfiniteRevoluteWrist3.setVisible(false);
		}

		else if (rangePositionRadio.isSelected()) {
			CardLayoutUtil.flipToCard(tablePanel, "maxPosition");
			rangePositionTable.activate();
			if (Configuration.getInstance().getRobotType() == RobotType.UR3) {
				jCheckBoxInfiniteRevoluteWrist3.setVisible(true);
				SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
				// The checkbox is the inverse of the stored flag: checked means WRIST3 has no
				// position limits. It is refreshed from the setup on each activation.
				jCheckBoxInfiniteRevoluteWrist3.setSelected(!safetySetup.getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.WRIST3));
			}
		}
	}
	
	/**
	 * Only hides the checkbox; neither table is deactivated here.
	 */
	@Override
	public void deactivate() {
		jCheckBoxInfiniteRevoluteWrist3.setVisible(false);
	}
	
	/**
	 * Synchronized because it runs from the constructor, activate, the reduced-mode listener and a
	 * queued Runnable. With no SafetySetup, nothing is bound and the reduced-mode listener is not
	 * attached.
	 */
	synchronized private void bindFormValidation() {
		SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
		if (safetySetup != null) {
			maxSpeedTable.bindFormValidation(statusOfForm, statusOfSpeedLimits);
			rangePositionTable.bindFormValidation(statusOfForm, statusOfPositionLimits);
			safetySetup.addPropertyChangeListener(reducedModeAvailablelistener);
		}
	}
	
	@Override
	public Status getStatus() {
		return statusOfForm.getOverallStatus();
	}
	
	@Override
	public void addStatusListener(StatusListener listener) {
		statusOfForm.addStatusListener(listener);
	}
	
	@Override
	public void removeStatusListener(StatusListener listener) {
		statusOfForm.removeStatusListener(listener);
	}

	/**
	 * Keeps one status slot per FormValidation, assigned by the order in which each first reports.
	 * For example, the first validation to call any form method gets slot 0 and the next distinct
	 * one gets slot 1; a slot that never reports stays OK.
	 */
	private static class UpdateParentWithCombinedFormState implements FormValidation.FormListener<JComponent> {
		
		private final ShowIcon showIconForParent;
		private final G5JointLimitsPanel panel;
		private final List<Errorable.StatusListener> statusListeners;
		private final List<FormValidation<JComponent>> validations;
		/**
		 * Three slots, all OK until a validation reports otherwise.
		 */
		private final Status status[] = {Status.OK, Status.OK, Status.OK};

		UpdateParentWithCombinedFormState(ShowIcon showIconForParent, G5JointLimitsPanel panel) {
			this.statusListeners = new ArrayList<Errorable.StatusListener>();
			this.validations = new ArrayList<FormValidation<JComponent>>();
			this.showIconForParent = showIconForParent;
			this.panel = panel;
		}
		
		@Override
		public void formHasError(FormValidation<JComponent> validation) {
			// A validation is registered on its first report so that indexOf gives it the same
			// slot every time after that.
			if (!validations.contains(validation)) {
				validations.add(validation);
			}
			
			status[validations.indexOf(validation)] = Status.Error;
			updatePanel();
		}

		@Override
		public void formHasWarning(FormValidation<JComponent> validation) {
			if (!validations.contains(validation)) {
				validations.add(validation);
			}
			
			status[validations.indexOf(validation)] = Status.Warning;
			updatePanel();
		}

		@Override
		public void formIsOK(FormValidation<JComponent> validation) {
			if (!validations.contains(validation)) {
				validations.add(validation);
			}
			
			status[validations.indexOf(validation)] = Status.OK;
			updatePanel();
		}
		
		/**
		 * Runs on every report, even if the overall status is unchanged, so the icon and all
		 * listeners are refreshed each time.
		 */
		private void updatePanel() {
			Status overallStatus = getOverallStatus();
			showActiveStatus(overallStatus);
			for (StatusListener each : statusListeners) {
				each.statusChanged(overallStatus);
			}
		}
		
		/**
		 * Error wins and stops the scan; otherwise any Warning gives Warning. For example,
		 * {Warning, OK, Error} gives Error, and {OK, Warning, OK} gives Warning.
		 */
		Errorable.Status getOverallStatus() {
			Errorable.Status overallStatus = Errorable.Status.OK;
			for (Status each : status) {
				if (each == Errorable.Status.Error) {
					overallStatus = Errorable.Status.Error;
					break;
				} else if (each == Errorable.Status.Warning) {
					overallStatus = Errorable.Status.Warning;
				}
			}
			return overallStatus;
		}
		
		/**
		 * The icon is set for this whole panel through the parent's ShowIcon, not on the sub-panel
		 * labels.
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
		 * Adding the same listener twice has no effect, so it is notified once per change.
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
	 * Links the base class's rebind hook to this panel's bindFormValidation.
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

	/**
	 * A newly loaded setup first recomputes whether reduced mode is possible, then activates.
	 * Activation binds validation to the new setup and refreshes the checkbox from it.
	 */
	private class JointLimitsChangeListener extends SafetyChangeListener.Template {
		
		@Override
		public void safetyLoaded(SafetySetup setup) {
			reducedModeAvailablelistener.initReducedModeCapable();
			activate();
		}
		
		@Override
		public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
			// The rebind is queued through SwingUtil.invokeLater instead of running inside the
			// event callback.
			SwingUtil.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					bindFormValidation();
				}
			});
		}
		
	}
	
	/**
	 * Builds the layout: the explanation label at the top, then the radio rows with their state
	 * labels and the checkbox, above a CardLayout panel holding the two tables.
	 */
	private void initComponents()
	{
		jointLimitTypeBG = new ButtonGroup();
		jTextField11 = new javax.swing.JTextField();
		explainJointLimitsLabel = new javax.swing.JLabel();
		JointLimitType = new javax.swing.JPanel();
		explainJointLimitsLabel1 = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		maxSpeedRadio = new javax.swing.JRadioButton();
		rangePositionRadio = new javax.swing.JRadioButton();
		jCheckBoxInfiniteRevoluteWrist3 = new javax.swing.JCheckBox();
		maxSpeedStateLabel = new javax.swing.JLabel();
		postionRangeStateLabel = new javax.swing.JLabel();
		tablePanel = new javax.swing.JPanel();
		maxSpeedTable = new JointSpeedLimitsPanel(fontFactory, textResource, safetySettingsLookupService, safetyLock);
		rangePositionTable = new JointPositionLimitsPanel(fontFactory, textResource, safetySettingsLookupService, safetyLock);

		jTextField11.setText("jTextField11");

		explainJointLimitsLabel.setText("SAFETY_limits_explain_joint_limits");

		setBorder(null);
		setPreferredSize(new java.awt.Dimension(800, 356));
		setLayout(new java.awt.BorderLayout());

		JointLimitType.setBorder(null);

		// Placeholder key; translateGUILabels translates it after construction.
		explainJointLimitsLabel1.setText("SAFETY_limits_explain_joint_limits");

		javax.swing.GroupLayout JointLimitTypeLayout = new javax.swing.GroupLayout(JointLimitType);
		JointLimitType.setLayout(JointLimitTypeLayout);
		JointLimitTypeLayout.setHorizontalGroup(
			JointLimitTypeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(JointLimitTypeLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(explainJointLimitsLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 600, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		JointLimitTypeLayout.setVerticalGroup(
			JointLimitTypeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(JointLimitTypeLayout.createSequentialGroup()
				.addContainerGap()
				.addComponent(explainJointLimitsLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		add(JointLimitType, BorderLayout.PAGE_START);

		jPanel2.setPreferredSize(new java.awt.Dimension(800, 333));
		jPanel2.setLayout(new java.awt.BorderLayout());

		// Both radios share one ButtonGroup, so exactly one is selected. Speed is preselected, so
		// the first activation shows the speed card.
		jointLimitTypeBG.add(maxSpeedRadio);
		maxSpeedRadio.setSelected(true);
		maxSpeedRadio.setText("SAFETY_limits_max_joint_speed");
		maxSpeedRadio.setMargin(new java.awt.Insets(1, -2, 2, 0));
		maxSpeedRadio.setMaximumSize(new java.awt.Dimension(400, 24));
		maxSpeedRadio.setMinimumSize(new java.awt.Dimension(400, 24));
		maxSpeedRadio.setPreferredSize(new java.awt.Dimension(400, 24));
		maxSpeedRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				maxSpeedRadioActionPerformed(evt);
			}
		});

		jointLimitTypeBG.add(rangePositionRadio);
		rangePositionRadio.setText("SAFETY_limits_max_joint_pos");
		rangePositionRadio.setMargin(new java.awt.Insets(1, -2, 0, 0));
		rangePositionRadio.setMaximumSize(new java.awt.Dimension(400, 24));
		rangePositionRadio.setMinimumSize(new java.awt.Dimension(400, 24));
		rangePositionRadio.setPreferredSize(new java.awt.Dimension(400, 24));
		rangePositionRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				maxPosRadioActionPerformed(evt);
			}
		});

		jCheckBoxInfiniteRevoluteWrist3.setText("SAFETY_infinite_revolute_wrist3");
		jCheckBoxInfiniteRevoluteWrist3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBoxInfiniteRevoluteWrist3ActionPerformed(evt);
			}
		});

		maxSpeedStateLabel.setText(" ");

		postionRangeStateLabel.setText(" ");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Each state label sits left of its radio, with its width taken from the UIManager key
		// "RadioButtonIconSpacing"; the cast fails if that key holds no Integer. The checkbox is
		// indented 34 pixels, below the radios.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(16, 16, 16)
						.addComponent(maxSpeedStateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, ((Integer)UIManager.get("RadioButtonIconSpacing")).intValue(), javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addComponent(maxSpeedRadio, javax.swing.GroupLayout.PREFERRED_SIZE, 388, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(16, 16, 16)
						.addComponent(postionRangeStateLabel, javax.swing.GroupLayout.PREFERRED_SIZE, ((Integer)UIManager.get("RadioButtonIconSpacing")).intValue(), javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)
						.addComponent(rangePositionRadio, javax.swing.GroupLayout.PREFERRED_SIZE, 388, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addGap(34, 34, 34)
						.addComponent(jCheckBoxInfiniteRevoluteWrist3, javax.swing.GroupLayout.PREFERRED_SIZE, 500, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addGap(200, 200, 200))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(maxSpeedRadio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addComponent(maxSpeedStateLabel))
				.addGap(0, 0, 0)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(postionRangeStateLabel)
					.addComponent(rangePositionRadio, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(0, 0, 0)
				.addComponent(jCheckBoxInfiniteRevoluteWrist3))
		);

		jPanel2.add(jPanel1, BorderLayout.NORTH);

		tablePanel.setMinimumSize(new java.awt.Dimension(1000, 263));
		tablePanel.setPreferredSize(new java.awt.Dimension(1000, 263));
		tablePanel.setLayout(new java.awt.CardLayout());

		// Card name used by activate for speed mode.
		tablePanel.add(maxSpeedTable, "maxSpeed");

		// Card name used by activate for position mode.
		tablePanel.add(rangePositionTable, "maxPosition");

		jPanel2.add(tablePanel, BorderLayout.CENTER);

		add(jPanel2, BorderLayout.LINE_START);
	}

	/**
	 * Stores the inverse of the checkbox as Wrist 3's position-limit flag. When the box is
	 * unchecked (limits back on), the Wrist 3 limits in the position table are reset to defaults.
	 * The panel is then deactivated and activated again so the checkbox and table match the new
	 * setup.
	 */
	private void jCheckBoxInfiniteRevoluteWrist3ActionPerformed(ActionEvent evt)
	{
		SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
		safetySetup.getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.WRIST3, !jCheckBoxInfiniteRevoluteWrist3.isSelected());
		if(!jCheckBoxInfiniteRevoluteWrist3.isSelected())
			rangePositionTable.defaultLimitsWrist3();
		deactivate();
		activate();
	}

	/**
	 * Selecting position mode only refreshes the panel: deactivate hides the checkbox, and
	 * activate shows the position card and may show the checkbox again.
	 */
	private void maxPosRadioActionPerformed(ActionEvent evt)
	{
		deactivate();
		activate();
	}

	/**
	 * Selecting speed mode refreshes the same way; activate shows the speed card and leaves the
	 * checkbox hidden.
	 */
	private void maxSpeedRadioActionPerformed(ActionEvent evt)
	{
		deactivate();
		activate();
	}
	private JPanel JointLimitType;
	private JCheckBox jCheckBoxInfiniteRevoluteWrist3;
	private JLabel explainJointLimitsLabel;
	private JLabel explainJointLimitsLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextField jTextField11;
	private ButtonGroup jointLimitTypeBG;
	private JRadioButton maxSpeedRadio;
	private JointSpeedLimitsPanel maxSpeedTable;
	private JRadioButton rangePositionRadio;
	private JointPositionLimitsPanel rangePositionTable;
	private JPanel tablePanel;
	private JLabel maxSpeedStateLabel;
	private JLabel postionRangeStateLabel;
}
