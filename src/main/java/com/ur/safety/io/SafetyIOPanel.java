/*
 * Builds the safety I/O setup screen, where four input and four output combo boxes each choose the
 * safety function of one pair of configurable digital pins (0/1, 2/3, 4/5, 6/7) and read and write
 * the shared SafetyIOConfiguration. The constructor creates the widgets, hands every combo box to
 * a listener registered on the SafetyLock, and subscribes to safety change events. activate binds
 * each combo box to its pin pair, attaches form validators and two configuration listeners, and
 * holds all of these in one CompoundRegistration that deactivate removes. One listener warns when
 * safeguard-reset inputs become unassigned, and the other refreshes the input options when the
 * three-position enabling input is assigned or cleared. Validation results reach formStatus, which
 * backs the Errorable status methods.
 */
package com.ur.safety.io;

import com.ur.domain.Settings;
import com.ur.lang.EqualsUtil;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.io.SafetyIOConfiguration.InputFunction;
import com.ur.safety.io.SafetyIOConfiguration.OutputFunction;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.swing.BindingRegistration;
import com.ur.swing.ComboBox;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.FormBuilder;
import com.ur.swing.LabelProvider;
import com.ur.swing.WidgetFactory;
import com.ur.swing.validation.FormValidation.Validator;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.util.event.EventNotificationService;
import com.ur.view.gui.ViewContext;
import com.ur.view.help.HelpLoader;
import com.ur.view.io.IOService;
import com.ur.view.io.pin.Pin;

import gui.polyscope.setup.ShowIcon;
import gui.polyscope.setup.safety.UpdateParentWithFormState;
import gui.tools.Errorable;
import gui.tools.LanguagePack;
import gui.tools.dialogs.ComboBoxUtils;
import gui.tools.form.ValidationBindingUtils;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.inject.Inject;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

@SuppressWarnings("serial")
public class SafetyIOPanel extends ActivatablePanel implements Errorable {
	/**
	 * Joins the literal with the simple class name, giving "showSafetyIOActionSafetyIOPanel".
	 */
	public static final String SHOW_SAFETY_IO_ACTION = "showSafetyIOAction" + SafetyIOPanel.class.getSimpleName();
	private static final Color SEPARATOR_COLOR = new Color(160, 160, 160);
	/**
	 * Component names that setIOSignalNames gives the input combo boxes, one per pin pair, so each
	 * box can be found by name.
	 */
	public static String INPUT_0_AND_1 = "input0And1.SafetyIOPanel";
	public static String INPUT_2_AND_3 = "input2And3.SafetyIOPanel";
	public static String INPUT_4_AND_5 = "input4And5.SafetyIOPanel";
	public static String INPUT_6_AND_7 = "input6And7.SafetyIOPanel";

	/**
	 * Output counterparts of the input names above, assigned by setIOSignalNames in the same pair
	 * order.
	 */
	public static String OUTPUT_0_AND_1 = "output0And1.SafetyIOPanel";
	public static String OUTPUT_2_AND_3 = "output2And3.SafetyIOPanel";
	public static String OUTPUT_4_AND_5 = "output4And5.SafetyIOPanel";
	public static String OUTPUT_6_AND_7 = "output6And7.SafetyIOPanel";

	/**
	 * Combo boxes 1 to 4 stand for pin pairs 0/1, 2/3, 4/5 and 6/7. They stay null until
	 * initComponents assigns them.
	 */
	private ComboBox inFunctionComboBox1;
	private ComboBox inFunctionComboBox2;
	private ComboBox inFunctionComboBox3;
	private ComboBox inFunctionComboBox4;

	private ComboBox outFunctionComboBox1;
	private ComboBox outFunctionComboBox2;
	private ComboBox outFunctionComboBox3;
	private ComboBox outFunctionComboBox4;

	private final SafetySettingsLookupService provider;
	private final IOService ioService;
	private final ViewContext viewContext;
	/**
	 * Holds every binding made by bindFormValidation so they can be removed together. It is null
	 * while the panel is inactive.
	 */
	private CompoundRegistration registrations;
	/**
	 * A single validation form reused for each activation. bindFormValidation adds validators and
	 * the form listener to it again on each bind.
	 */
	private final SwingFormValidation safetyFormValidation = new SwingFormValidation();
	/**
	 * Takes the form's validation state and passes the overall status on to the parent's icon and
	 * to status listeners.
	 */
	private final UpdateParentWithFormState formStatus;
	private final SafetyControlBoardVersionSite versionSite;

	@Inject
    public SafetyIOPanel(final SafetyLock lock,
                         @Safety ShowIcon showIconForParent,
                         SafetySettingsLookupService provider,
                         IOService ioService, ViewContext viewContext,
                         SafetyControlBoardVersionSite versionSite) {
		formStatus = new UpdateParentWithFormState(showIconForParent, this);
		this.provider = provider;
		this.ioService = ioService;
		this.viewContext = viewContext;
		this.versionSite = versionSite;

		// initComponents must run first because initHelpId, setIOSignalNames and the lock listener
		// below all use the combo box fields that it assigns; otherwise they would throw a
		// NullPointerException.
		initComponents();
		initHelpId();
		setIOSignalNames();
		// Every one of the eight combo boxes is added, so the lock governs the whole form and not
		// only part of it. The listener is then registered on the lock.
		EnableComponentSafetyLockListener safetyLockListener = new EnableComponentSafetyLockListener(lock, provider);

		safetyLockListener.addComponent(inFunctionComboBox1);
		safetyLockListener.addComponent(inFunctionComboBox2);
		safetyLockListener.addComponent(inFunctionComboBox3);
		safetyLockListener.addComponent(inFunctionComboBox4);

		safetyLockListener.addComponent(outFunctionComboBox1);
		safetyLockListener.addComponent(outFunctionComboBox2);
		safetyLockListener.addComponent(outFunctionComboBox3);
		safetyLockListener.addComponent(outFunctionComboBox4);

		lock.addSafetyLockListener(safetyLockListener);

		// Safety load and tolerance events rebuild the bindings through the inner
		// SafetyChangeListener.
		EventNotificationService.register(this, SafetyChangeListener.class, new SafetyIOChangeListener());

	}

	/**
	 * All four input boxes share one help id and all four output boxes share another.
	 */
	private void initHelpId() {
		HelpLoader.assignHelpId(inFunctionComboBox1, "gui:installation_safety_safety_io_inputs");
		HelpLoader.assignHelpId(inFunctionComboBox2, "gui:installation_safety_safety_io_inputs");
		HelpLoader.assignHelpId(inFunctionComboBox3, "gui:installation_safety_safety_io_inputs");
		HelpLoader.assignHelpId(inFunctionComboBox4, "gui:installation_safety_safety_io_inputs");

		HelpLoader.assignHelpId(outFunctionComboBox1, "gui:installation_safety_safety_io_outputs");
		HelpLoader.assignHelpId(outFunctionComboBox2, "gui:installation_safety_safety_io_outputs");
		HelpLoader.assignHelpId(outFunctionComboBox3, "gui:installation_safety_safety_io_outputs");
		HelpLoader.assignHelpId(outFunctionComboBox4, "gui:installation_safety_safety_io_outputs");
	}

	private void setIOSignalNames() {
		inFunctionComboBox1.setName(INPUT_0_AND_1);
		inFunctionComboBox2.setName(INPUT_2_AND_3);
		inFunctionComboBox3.setName(INPUT_4_AND_5);
		inFunctionComboBox4.setName(INPUT_6_AND_7);

		outFunctionComboBox1.setName(OUTPUT_0_AND_1);
		outFunctionComboBox2.setName(OUTPUT_2_AND_3);
		outFunctionComboBox3.setName(OUTPUT_4_AND_5);
		outFunctionComboBox4.setName(OUTPUT_6_AND_7);

	}

	/**
	 * Also called from safetyLoaded, so it must tolerate an existing binding; bindFormValidation
	 * removes the old one first.
	 */
	@Override
	public void activate() {
		bindFormValidation();
	}

	@Override
	public void deactivate() {
		removeFormValidation();
	}

	@Override
	public Errorable.Status getStatus() {
		return formStatus.getOverallStatus();
	}

	@Override
	public void addStatusListener(StatusListener listener) {
		formStatus.addStatusListener(listener);
	}

	@Override
	public void removeStatusListener(StatusListener listener) {
		formStatus.removeStatusListener(listener);
	}

	/**
	 * Fetches the configuration again on each call, so the bindings follow whatever object the
	 * provider returns at that moment. The earlier removeFormValidation call keeps repeated calls,
	 * such as those from the tolerance event, from stacking duplicate listeners.
	 */
	private void bindFormValidation() {
		removeFormValidation();

		SafetyIOConfiguration configuration = provider.getSafetyComponent(SafetyIOConfiguration.class);

		BindingRegistration informUserWhenSafeguardResetDisabledRegistration = createInformUserWhenSafeguardResetDisabled(configuration);
		BindingRegistration updateInputFunctionOptionsRegistration = createAndBindInputFunctionOptionsUpdater(configuration);

		// The number passed is the first pin of each pair: box 3 gets 4 and so covers pins 4 and
		// 5. The configuration's own validators join the same registration so they are removed on
		// deactivate.
		registrations = new CompoundRegistration(
				informUserWhenSafeguardResetDisabledRegistration,
				updateInputFunctionOptionsRegistration,

				ComboBoxUtils.bindToField(inFunctionComboBox1, new InputPinSafetyConfiguration(0, configuration)),
				ComboBoxUtils.bindToField(inFunctionComboBox2, new InputPinSafetyConfiguration(2, configuration) ),
				ComboBoxUtils.bindToField(inFunctionComboBox3, new InputPinSafetyConfiguration(4, configuration) ),
				ComboBoxUtils.bindToField(inFunctionComboBox4, new InputPinSafetyConfiguration(6, configuration) ),
				ValidationBindingUtils.bindToFormValidators(safetyFormValidation, configuration),

				ComboBoxUtils.bindToField(outFunctionComboBox1, new OutputPinSafetyConfiguration(0, configuration) ),
				ComboBoxUtils.bindToField(outFunctionComboBox2, new OutputPinSafetyConfiguration(2, configuration) ),
				ComboBoxUtils.bindToField(outFunctionComboBox3, new OutputPinSafetyConfiguration(4, configuration) ),
				ComboBoxUtils.bindToField(outFunctionComboBox4, new OutputPinSafetyConfiguration(6, configuration) )
		);
		safetyFormValidation.clearForm();
		safetyFormValidation.addFormListener(formStatus);

		// The mode-selector check is attached unless the PolyScope modification turns it off. Each
		// input box gets its own validator instance, because the error is shown on that box.
		if (!Settings.hasPolyScopeModification(Settings.PolyScopeModification.DISABLE_VALIDATION_OF_MODESELECTOR_WITHOUT_3POSITION_ENABLING_DEVICE)) {
			safetyFormValidation.addErrorValidation(inFunctionComboBox1, new ErrorOnModeSelectorWithout3PositionEnablingDevice(configuration, inFunctionComboBox1));
			safetyFormValidation.addErrorValidation(inFunctionComboBox2, new ErrorOnModeSelectorWithout3PositionEnablingDevice(configuration, inFunctionComboBox2));
			safetyFormValidation.addErrorValidation(inFunctionComboBox3, new ErrorOnModeSelectorWithout3PositionEnablingDevice(configuration, inFunctionComboBox3));
			safetyFormValidation.addErrorValidation(inFunctionComboBox4, new ErrorOnModeSelectorWithout3PositionEnablingDevice(configuration, inFunctionComboBox4));
		}

		// Runs every validator once at once, so error borders and status match the loaded
		// configuration before the user changes anything.
		safetyFormValidation.validate();
	}

	/**
	 * Can be called any number of times: the null check and reset make a second call do nothing.
	 */
	private void removeFormValidation() {
		if (registrations != null) {
			registrations.removeRegistration();
			registrations = null;
		}
	}

	/**
	 * The listener takes its starting state from the configuration at bind time. The returned
	 * registration detaches that same instance from that same configuration.
	 */
	private BindingRegistration createInformUserWhenSafeguardResetDisabled(final SafetyIOConfiguration configuration) {
		final PropertyChangeListener informUserWhenSafeguardResetDisabled = new InformUserWhenSafeguardResetDisabled(configuration);
		configuration.addPropertyChangeListener(informUserWhenSafeguardResetDisabled);

		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
					configuration.removePropertyChangeListener(informUserWhenSafeguardResetDisabled);
			}
		};
	}

	/**
	 * Building the updater already brings the option lists of the input boxes in line with the
	 * configuration. The returned registration detaches it on deactivate.
	 */
	private BindingRegistration createAndBindInputFunctionOptionsUpdater(final SafetyIOConfiguration configuration) {
		final InputFunctionOptionsUpdater updateInputFunctionOptions = new InputFunctionOptionsUpdater(versionSite, configuration, inFunctionComboBox1, inFunctionComboBox2, inFunctionComboBox3, inFunctionComboBox4);
		configuration.addPropertyChangeListener(updateInputFunctionOptions);

		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				configuration.removePropertyChangeListener(updateInputFunctionOptions);
			}
		};
	}

	@SuppressWarnings("rawtypes")
	private JComboBox getComboBoxWithFocus() {
		return getComboBoxWithFocus(
				inFunctionComboBox1,
				inFunctionComboBox2,
				inFunctionComboBox3,
				inFunctionComboBox4,
				outFunctionComboBox1,
				outFunctionComboBox2,
				outFunctionComboBox3,
				outFunctionComboBox4
		);
	}

	@SuppressWarnings("rawtypes")
	private JComboBox getComboBoxWithFocus(JComboBox... comboBoxes) {
		for (JComboBox each : comboBoxes) {
			if (each.hasFocus()) {
				return each;
			}
		}

		return comboBoxes.length > 0? comboBoxes[0] : null;
	}

	/**
	 * Reads indexes 0 to 7 of both pin arrays, so it needs at least eight configurable digital
	 * inputs and outputs; fewer would throw ArrayIndexOutOfBoundsException. Each label joins a
	 * pair's default names with ", ".
	 */
	private void initComponents() {
		WidgetFactory factory = viewContext.createWidgetFactory();
		SafetyTextResource text = viewContext.getTextResource(SafetyTextResource.class);

		//input
		Pin<?>[] inputPins = ioService.getConfigurableDigitalInputPins();

		JLabel input0and1 = factory.createLabel(inputPins[0].getDefaultName() + ", " + inputPins[1].getDefaultName());
		JLabel input2and3 = factory.createLabel(inputPins[2].getDefaultName() + ", " + inputPins[3].getDefaultName());
		JLabel input4and5 = factory.createLabel(inputPins[4].getDefaultName() + ", " + inputPins[5].getDefaultName());
		JLabel input6and7 = factory.createLabel(inputPins[6].getDefaultName() + ", " + inputPins[7].getDefaultName());

		// Used here only to compute the first option lists; the panel binds to the configuration
		// fetched again at activate time.
		SafetyIOConfiguration configuration = provider.getSafetyComponent(SafetyIOConfiguration.class);

		InputOptionsProvider inputOptionsProvider = new InputOptionsProvider(text);
		// Each input box gets the options from its own call. The error border is there for the
		// mode-selector validator, which only input boxes receive.
		inFunctionComboBox1 = factory.createComboBoxWithErrorBorder(inputOptionsProvider, InputFunction.getSafetyInputDropdownOptions(versionSite, configuration));
		inFunctionComboBox2 = factory.createComboBoxWithErrorBorder(inputOptionsProvider, InputFunction.getSafetyInputDropdownOptions(versionSite, configuration));
		inFunctionComboBox3 = factory.createComboBoxWithErrorBorder(inputOptionsProvider, InputFunction.getSafetyInputDropdownOptions(versionSite, configuration));
		inFunctionComboBox4 = factory.createComboBoxWithErrorBorder(inputOptionsProvider, InputFunction.getSafetyInputDropdownOptions(versionSite, configuration));

		// output
		Pin<?>[] outputPins = ioService.getConfigurableDigitalOutputPins();

		JLabel output0and1 = factory.createLabel(outputPins[0].getDefaultName() + ", " + outputPins[1].getDefaultName());
		JLabel output2and3 = factory.createLabel(outputPins[2].getDefaultName() + ", " + outputPins[3].getDefaultName());
		JLabel output4and5 = factory.createLabel(outputPins[4].getDefaultName() + ", " + outputPins[5].getDefaultName());
		JLabel output6and7 = factory.createLabel(outputPins[6].getDefaultName() + ", " + outputPins[7].getDefaultName());

		OutputOptionsProvider outputOptionsProvider = new OutputOptionsProvider(text);
		// Output boxes list every OutputFunction and are never swapped to another model, unlike
		// the input boxes.
		outFunctionComboBox1 = factory.createComboBox(outputOptionsProvider, OutputFunction.values());
		outFunctionComboBox2 = factory.createComboBox(outputOptionsProvider, OutputFunction.values());
		outFunctionComboBox3 = factory.createComboBox(outputOptionsProvider, OutputFunction.values());
		outFunctionComboBox4 = factory.createComboBox(outputOptionsProvider, OutputFunction.values());

		// Each pin-pair row puts its label in three columns and its combo box in three more,
		// between spacers. The separator spans six columns so it runs under both. The input
		// section comes first, then the output section with its own header row.
		FormBuilder formBuilder = viewContext.createFormBuilder()
				.end()
				.spacer()
				.columnTitle(text.safetyHeaderInputSignal(), FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.columnTitle(text.safetyHeaderFunction(), FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.end()
				.spacer()
				.component(factory.createSeparator(SEPARATOR_COLOR), FormBuilder.PanelConstraints.SPAN_6_COLUMNS)
				.end()
				.spacer()
				.component(input0and1, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(inFunctionComboBox1, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.spacer()
				.component(input2and3, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(inFunctionComboBox2, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.spacer()
				.component(input4and5, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(inFunctionComboBox3, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.spacer()
				.component(input6and7, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(inFunctionComboBox4, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.end()
				.spacer()

				.columnTitle(text.safetyHeaderOutputSignal(), FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.columnTitle(text.safetyHeaderFunction(), FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.end()
				.spacer()
				.component(factory.createSeparator(SEPARATOR_COLOR), FormBuilder.PanelConstraints.SPAN_6_COLUMNS)
				.end()
				.spacer()
				.component(output0and1, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(outFunctionComboBox1, 	FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.spacer()
				.component(output2and3, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(outFunctionComboBox2, 	FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.spacer()
				.component(output4and5, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(outFunctionComboBox3, 	FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer()
				.end()
				.spacer()
				.component(output6and7, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.component(outFunctionComboBox4, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
				.spacer();

		// The panel holds only the built form panel, laid out left to right and aligned to the
		// left.
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setAlignmentX(Component.LEFT_ALIGNMENT);
		add(formBuilder.getPanel());
	}

  /**
   * Shows a warning only when safeguard-stop-reset inputs go from assigned to unassigned. The test
   * "flag == isUnassigned" is true exactly when the state has changed. Flag true and now
   * unassigned gives true == true: the warning is shown and the flag flips to false. Flag false
   * and now assigned gives false == false: no warning, and the flag flips to true. With no change
   * the two sides differ and nothing happens.
   */
  private class InformUserWhenSafeguardResetDisabled implements PropertyChangeListener {
		private final SafetyIOConfiguration configuration;
		/**
		 * True when the reset inputs were assigned at the last check. It is seeded in the
		 * constructor so the first event compares against the state at bind time.
		 */
		boolean hasSafeguardStopResetSpecified;

		private InformUserWhenSafeguardResetDisabled(SafetyIOConfiguration configuration) {
			this.configuration = configuration;
			hasSafeguardStopResetSpecified = !configuration.getSafeguardStopResetInputs().isUnassigned();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (hasSafeguardStopResetSpecified == configuration.getSafeguardStopResetInputs().isUnassigned()) {
				if (hasSafeguardStopResetSpecified) {
					DisplayMessageFactory.messageWithTitle(getComboBoxWithFocus(),
							LanguagePack.getTextResource().Warning(),
							LanguagePack.getTextResource().SafeguardResetDisabledWarning(),
							350);
				}
				hasSafeguardStopResetSpecified = !hasSafeguardStopResetSpecified;
			}
		}
	}

	/**
	 * Static, so it touches only the combo boxes and configuration it is given. It reacts to any
	 * configuration property change but only acts when the three-position enabling assignment
	 * toggles.
	 */
	private static class InputFunctionOptionsUpdater implements PropertyChangeListener {
		private final SafetyIOConfiguration configuration;
		@SuppressWarnings("rawtypes")
		private final JComboBox[] comboBoxes;
		private boolean wasThreePositionSwitchInput;
		private final SafetyControlBoardVersionSite versionSite;

        @SuppressWarnings("rawtypes")
		private InputFunctionOptionsUpdater(SafetyControlBoardVersionSite versionSite, SafetyIOConfiguration configuration, JComboBox... comboBoxes) {
			this.versionSite = versionSite;
			this.configuration = configuration;
			this.comboBoxes = comboBoxes;
			wasThreePositionSwitchInput = !configuration.getThreePositionEnablingInputs().isUnassigned();
			// Runs once at construction so the boxes match the current configuration before any
			// event arrives.
			doUpdateOptions();
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			boolean isThreePositionSwitchInput = !configuration.getThreePositionEnablingInputs().isUnassigned();
			// Acting only on a transition keeps the combo models from being rebuilt on each
			// unrelated property change.
			if (wasThreePositionSwitchInput != isThreePositionSwitchInput) {
				wasThreePositionSwitchInput = isThreePositionSwitchInput;
				doUpdateOptions();
			}
		}

		@SuppressWarnings("unchecked")
		private void doUpdateOptions() {
			// The option list depends on the control board version and the current configuration.
			InputFunction[] safetyInputs = InputFunction.getSafetyInputDropdownOptions(versionSite, configuration);
			for (@SuppressWarnings("rawtypes") JComboBox each : comboBoxes) {
				// A model is replaced only when the option count differs from the box's current
				// size. All boxes share the same options array but each gets its own
				// DefaultComboBoxModel.
				if (each.getModel().getSize() != safetyInputs.length) {
					each.setModel(new DefaultComboBoxModel<>(safetyInputs));
				}
			}
		}
	}

	/**
	 * Links one input combo box to one pin pair. pinB is always pinA + 1, so 6 gives the pair (6,
	 * 7).
	 */
	public static class InputPinSafetyConfiguration implements ComboBoxUtils.GetSetModel<InputFunction> {
		private final int pinA;
		private final int pinB;
		private final SafetyIOConfiguration configuration;

		public InputPinSafetyConfiguration(int pinA, SafetyIOConfiguration configuration) {
			this.pinA = pinA;
			this.pinB = pinA + 1;
			this.configuration = configuration;
		}

		@Override
		public void set(InputFunction inputFunction) {
			configuration.setInput(new SafetyIOConfiguration.IOPair(pinA, pinB), inputFunction);
		}

		@Override
		public InputFunction get() {
			for (InputFunction each : InputFunction.values()) {
				if (configuration.getInput(each).getA() == pinA)
					return each;
			}
			return InputFunction.UNASSIGNED;
		}

		/**
		 * Listens on the whole configuration, so the binding is notified of changes to any pair
		 * and not only this one.
		 */
		public void addPropertyChangeListener(PropertyChangeListener listener) {
			configuration.addPropertyChangeListener(listener);
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
			configuration.removePropertyChangeListener(listener);
		}

	}

	/**
	 * Output mirror of InputPinSafetyConfiguration: same pinB = pinA + 1 pairing, and get matches
	 * on the A pin in OutputFunction order, falling back to UNASSIGNED.
	 */
	public static class OutputPinSafetyConfiguration implements ComboBoxUtils.GetSetModel<OutputFunction>  {
		private final int pinA;
		private final int pinB;
		private final SafetyIOConfiguration configuration;

		public OutputPinSafetyConfiguration(int pinA, SafetyIOConfiguration configuration) {
			this.pinA = pinA;
			this.pinB = pinA + 1;
			this.configuration = configuration;
		}
		@Override
		public void set(OutputFunction outputFunction) {
			configuration.setOutput(new SafetyIOConfiguration.IOPair(pinA, pinB), outputFunction);
		}

		@Override
		public OutputFunction get() {
			for (OutputFunction each : OutputFunction.values()) {
				if (configuration.getOutput(each).getA() == pinA)
					return each;
			}
			return OutputFunction.UNASSIGNED;
		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			configuration.addPropertyChangeListener(listener);
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {
			configuration.removePropertyChangeListener(listener);
		}
	}

	/**
	 * safetyLoaded rebinds through deactivate then activate, and drops the bindings again when the
	 * panel is not showing, so a hidden panel keeps none. safetyTolerancesReceived rebinds whether
	 * or not the panel is showing.
	 */
	private class SafetyIOChangeListener extends SafetyChangeListener.Template {

		@Override
		public void safetyLoaded(SafetySetup setup) {
			deactivate();
			activate();
			if (!isShowing()) {
				deactivate();
			}
		}

		@Override
		public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
			bindFormValidation();
		}
	}

	/**
	 * Turns each input function into its localized label. Values not listed in the switch get an
	 * empty string.
	 */
	public static class InputOptionsProvider implements LabelProvider<InputFunction> {
		private final SafetyTextResource resource;

		public InputOptionsProvider(SafetyTextResource resource) {
			this.resource = resource;
		}

		@Override
		public String getText(InputFunction value) {
			switch(value) {
				case EMERGENCY_STOP:
					return resource.emergencyStop();
				case REDUCED_MODE:
					return resource.reducedMode();
				case SAFEGUARD_STOP_RESET:
					return resource.safeGuardReset();
				case THREE_POSITION_ENABLING_INPUT:
					return resource.threePositionEnablingInput();
				case OPERATIONAL_MODE_INPUT:
					return resource.operationalModeInput();
				case UNASSIGNED:
					return resource.unassigned();
				default :
					return "";
			}
		}
	}

	/**
	 * Turns each output function into its localized label. Values not listed in the switch get an
	 * empty string.
	 */
	public static class OutputOptionsProvider implements LabelProvider<OutputFunction> {
		private final SafetyTextResource resource;

		public OutputOptionsProvider(SafetyTextResource resource) {
			this.resource = resource;
		}

		@Override
		public String getText(OutputFunction value) {
			switch(value) {
				case ROBOT_NOT_STOPPING:
					return resource.robotNotStopping();
				case ROBOT_MOVING:
					return resource.robotMoving();
				case SYSTEM_EMERGENCY_STOP:
					return resource.SystemEmergencyStop();
				case REDUCED_MODE:
					return resource.reducedMode();
				case NOT_REDUCED_MODE:
					return resource.notReducedMode();
				case UNASSIGNED:
					return resource.unassigned();
				default :
					return "";
			}
		}
	}

	/**
	 * Marks a box only when it is set to OPERATIONAL_MODE_INPUT while mode inputs are assigned and
	 * three-position enabling inputs are not. For example, box 1 on operational mode input with no
	 * box on three-position enabling shows the error on box 1 and clears every other box. isValid
	 * reads the flag that validate sets, so validate must run first.
	 */
	private final class ErrorOnModeSelectorWithout3PositionEnablingDevice implements Validator {
		private final SafetyIOConfiguration configuration;
		private final ComboBox comboBox;

		public ErrorOnModeSelectorWithout3PositionEnablingDevice(SafetyIOConfiguration configuration, ComboBox comboBox) {
			this.configuration = configuration;
			this.comboBox = comboBox;
		}

		@Override
		public void validate() {
			// With a single candidate this is a plain equality test on the selected item.
			if (EqualsUtil.equalsOneOf(comboBox.getSelectedItem(), InputFunction.OPERATIONAL_MODE_INPUT)) {
				boolean has3PositionInput = !configuration.getThreePositionEnablingInputs().isUnassigned();
				boolean hasModeInput = !configuration.getOperationalModeInputs().isUnassigned();
				// Both checks read the configuration and not this box, so the box's error can
				// change when another box is edited and validation runs again.
				if (hasModeInput && !has3PositionInput) {
					comboBox.setError(LanguagePack.getTextResource().ModeSelectorWithout3PositionEnablingInputError());
				} else {
					comboBox.clearError();
				}
			} else {
				comboBox.clearError();
			}
		}

		@Override
		public boolean isValid() {
			return !comboBox.hasError();
		}

		@Override
		public void clearValidation() {
			comboBox.clearError();
		}
	}
}
