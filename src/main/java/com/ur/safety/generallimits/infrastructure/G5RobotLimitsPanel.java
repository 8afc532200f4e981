/*
 * Builds and runs the Swing panel where general safety limits are chosen in one of two ways: from
 * a four-step factory preset slider, or by typing normal and reduced values for power, momentum,
 * stopping time, stopping distance, and tool and elbow speed and force. The panel is the view half
 * of a presenter pair. User actions go out through presenter calls such as setFactoryPreset,
 * selectFactoryPreset and the per-limit setters. The presenter pushes state back through
 * selectGeneralLimitsMode, the set…Values methods, setReduceMode and enableInputs. Inner classes
 * share the panel's presenter and illustration label, and SelectMode owns the radio buttons and
 * decides which of the slider and the input pairs are live. Components must exist before
 * validation is wired and before the presenter is given the view, which is the order the
 * constructor follows.
 */
package com.ur.safety.generallimits.infrastructure;

import com.ur.domain.Settings;
import com.ur.lang.BijectiveEnumMap;
import com.ur.math.Force;
import com.ur.math.Length;
import com.ur.math.Momentum;
import com.ur.math.Power;
import com.ur.math.Speed;
import com.ur.math.Time;
import com.ur.resources.ImageResource;
import com.ur.safety.Safety;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.generallimits.externalapi.GeneralLimitsInputBinder;
import com.ur.safety.generallimits.externalapi.GeneralLimitsPresenter;
import com.ur.safety.generallimits.externalapi.GeneralLimitsView;
import com.ur.safety.util.infrastructure.SimpleSwingFormValidation;
import com.ur.swing.AbstractActionDefinition;
import com.ur.swing.FormBuilder;
import com.ur.swing.WidgetFactory;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.number.OnEditListener;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.util.swing.HTML;
import com.ur.view.gui.ViewContext;
import com.ur.view.help.HelpLoader;

import gui.polyscope.setup.ShowIcon;
import gui.tools.Errorable;
import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.inject.Inject;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import static com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode.CUSTOMIZED_MODE;
import static com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode.DEFAULT_MODE;
import static com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode.LEAST_RESTRICTED_MODE;
import static com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode.MOST_RESTRICTED_MODE;
import static com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode.RESTRICTED_MODE;
import static com.ur.swing.FormBuilder.PanelConstraints.FILL_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.INDENT;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_2_ROWS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_4_COLUMNS;
import static com.ur.swing.FormBuilder.PanelConstraints.SPAN_5_COLUMNS;

/**
 * Panel for supplying values for general limits.
 */
public class G5RobotLimitsPanel extends GeneralLimitsPanel implements GeneralLimitsView {

    /**
     * Component names join a fixed prefix to the simple class name, giving for example
     * "customSettingsRadioButton.G5RobotLimitsPanel"; SelectMode applies them to its two radio
     * buttons.
     */
    public static final String CUSTOM_SETTINGS_RADIO_BUTTON = "customSettingsRadioButton." + G5RobotLimitsPanel.class.getSimpleName();
    public static final String FACTORY_PRESET_RADIO_BUTTON = "factoryPresetRadioButton." + G5RobotLimitsPanel.class.getSimpleName();
    /**
     * Looked up once at class load; if the look and feel defines no such key, UIManager returns
     * null, and setBackground(null) makes the panel take its parent's background.
     */
    private static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");
    /**
     * Two-way map between presets and slider positions 0 to 3, with the most restricted preset at
     * the left. CUSTOMIZED_MODE gets -1, which lies outside the slider's 0..3 range, so moving the
     * slider can never produce it. Example: DEFAULT_MODE gives position 2, and position 2 read
     * back gives DEFAULT_MODE.
     */
    private static final BijectiveEnumMap<GeneralLimitsMode, Integer> SLIDER_POSITION = new BijectiveEnumMap<GeneralLimitsMode, Integer>(GeneralLimitsMode.class)
            .put(MOST_RESTRICTED_MODE, 0)
            .put(RESTRICTED_MODE, 1)
            .put(DEFAULT_MODE, 2)
            .put(LEAST_RESTRICTED_MODE, 3)
            .put(CUSTOMIZED_MODE, -1)
            .seal();
    /**
     * Injected collaborators kept for the panel's lifetime; view is kept so activate can rebuild
     * the components, and inputBinder is handed to every input on each build.
     */
    private final GeneralLimitsInputBinder inputBinder;
    private final ViewContext view;
    private final GeneralLimitsPresenter presenter;
    private final SimpleSwingFormValidation formValidation;
    /**
     * These fields are created by initComponents, so they are null until it has run and are
     * replaced whenever the panel is rebuilt.
     */
    private SelectMode selectMode;
    private LimitsSelection limitsSelection;
    private MaxPower power;
    private MaxMomentum momentum;
    private MaxStoppingTime stoppingTime;
    private MaxStoppingDistance stoppingDistance;
    private MaxTcpSpeed tcpSpeed;
    private MaxTcpForce tcpForce;
    private MaxElbowSpeed elbowSpeed;
    private MaxElbowForce elbowForce;
    /**
     * Illustration shared by every input's requestEdit and by selectGeneralLimitsMode, which all
     * swap its icon.
     */
    private JLabel image;

    /**
     * Order matters: initComponents creates the inputs that initValidation registers, and
     * presenter.setView comes last so any callback the presenter makes already finds every widget
     * in place.
     */
    @Inject
    private G5RobotLimitsPanel(GeneralLimitsPresenter presenter,
                               @Safety ShowIcon showIcon,
                               GeneralLimitsInputBinder inputBinder,
                               ViewContext view) {
        this.inputBinder = inputBinder;
        this.view = view;
        this.presenter = presenter;
        this.formValidation = new SimpleSwingFormValidation(this, showIcon);
        initComponents(view);
        initValidation(formValidation);
        presenter.setView(this);
    }

    /**
     * Registers all sixteen number fields with the form validation, the eight normal ones first
     * and then the eight reduced ones; it reads the input fields, so it must run after
     * initComponents.
     */
    private void initValidation(SimpleSwingFormValidation formValidation) {
        formValidation.addComponent(power.normal);
        formValidation.addComponent(momentum.normal);
        formValidation.addComponent(stoppingTime.normal);
        formValidation.addComponent(stoppingDistance.normal);
        formValidation.addComponent(tcpSpeed.normal);
        formValidation.addComponent(tcpForce.normal);
        formValidation.addComponent(elbowSpeed.normal);
        formValidation.addComponent(elbowForce.normal);

        formValidation.addComponent(power.reduce);
        formValidation.addComponent(momentum.reduce);
        formValidation.addComponent(stoppingTime.reduce);
        formValidation.addComponent(stoppingDistance.reduce);
        formValidation.addComponent(tcpSpeed.reduce);
        formValidation.addComponent(tcpForce.reduce);
        formValidation.addComponent(elbowSpeed.reduce);
        formValidation.addComponent(elbowForce.reduce);
    }

    @Override
    public void activate() {
        // Only in development mode is the whole panel content discarded and built again, and this
        // happens before the presenter activates, so the values it pushes land in the new widgets.
        if (Settings.isRunningInDevelopmentMode()) {
            removeAll();
            initComponents(view);
        }
        presenter.activate();
    }

    @Override
    public void deactivate() {
        presenter.deactivate();
    }

    /**
     * Builds three stacked regions in a BorderLayout with 5-pixel gaps: a titled risk-assessment
     * warning at the top, the preset radio button and slider in the centre, and the custom radio
     * button, illustration and the eight-row limit table at the bottom.
     */
    private void initComponents(ViewContext view) {
        final WidgetFactory widgetFactory = view.createWidgetFactory();
        final SafetyTextResource text = view.getTextResource(SafetyTextResource.class);
        setBackground(BETWEEN_CARD_COLOR);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setLayout(new BorderLayout(5, 5));
        // The warning is a one-label form spanning two columns and two rows, wrapped by the widget
        // factory with the warning icon and the danger title.
        add(widgetFactory.withTitle(view.createFormBuilder()
                        .label(HTML.html(text.alwaysMakeRiskAssessment()), SPAN_2_COLUMNS, SPAN_2_ROWS)
                        .end().end().getPanel(),
                ImageResource.formWarning(),
                text.danger()), BorderLayout.NORTH);

        // LimitsSelection and the eight inputs have to exist before SelectMode, which receives
        // them and toggles their enablement.
        limitsSelection = new LimitsSelection(text);
        power = new MaxPower(widgetFactory, inputBinder);
        momentum = new MaxMomentum(widgetFactory, inputBinder);
        stoppingTime = new MaxStoppingTime(widgetFactory, inputBinder);
        stoppingDistance = new MaxStoppingDistance(widgetFactory, inputBinder);
        tcpSpeed = new MaxTcpSpeed(widgetFactory, inputBinder);
        tcpForce = new MaxTcpForce(widgetFactory, inputBinder);
        elbowSpeed = new MaxElbowSpeed(widgetFactory, inputBinder);
        elbowForce = new MaxElbowForce(widgetFactory, inputBinder);
        selectMode = new SelectMode(
                text, widgetFactory, limitsSelection,
                power, momentum, stoppingTime, stoppingDistance,
                tcpSpeed, tcpForce, elbowSpeed, elbowForce);
        image = new JLabel();
        image.setIcon(ImageResource.safetyAllParts());

        final JPanel selection = view.createFormBuilder()
                .component(selectMode.factoryPresets, SPAN_2_COLUMNS)
                .component(limitsSelection.slider, SPAN_4_COLUMNS, SPAN_2_ROWS)
                .spacer().end(2).getPanel();
        // Each limit row is a label spanning two columns followed by its normal and reduced
        // fields, lining up under the three column titles.
        final JPanel definedLimits = view.createFormBuilder()
                .component(selectMode.customizeSettings, SPAN_5_COLUMNS)
                .component(image, FILL_ROWS)
                .end(2)
                .columnTitle(text.safetyHeaderLimit(), INDENT, SPAN_2_COLUMNS)
                .columnTitle(text.normal())
                .columnTitle(text.reduced())
                .end()

                .label(text.power(), INDENT, SPAN_2_COLUMNS).component(power.normal).component(power.reduce).end()
                .label(text.momentum(), INDENT, SPAN_2_COLUMNS).component(momentum.normal).component(momentum.reduce).end()
                .label(text.stoppingTime(), INDENT, SPAN_2_COLUMNS).component(stoppingTime.normal).component(stoppingTime.reduce).end()
                .label(text.stoppingDistance(), INDENT, SPAN_2_COLUMNS).component(stoppingDistance.normal).component(stoppingDistance.reduce).end()
                .label(text.tcpSpeed(), INDENT, SPAN_2_COLUMNS).component(tcpSpeed.normal).component(tcpSpeed.reduce).end()
                .label(text.tcpForce(), INDENT, SPAN_2_COLUMNS).component(tcpForce.normal).component(tcpForce.reduce).end()
                .label(text.elbowSpeed(), INDENT, SPAN_2_COLUMNS).component(elbowSpeed.normal).component(elbowSpeed.reduce).end()
                .label(text.elbowForce(), INDENT, SPAN_2_COLUMNS).component(elbowForce.normal).component(elbowForce.reduce).end()
                .groupColumns(1, 3, 4, 6).getPanel();
        // BorderLayout gives a SOUTH component its preferred height and the full width, so this
        // fixes the table at 380 pixels high while the width of 0 is ignored.
        definedLimits.setPreferredSize(new Dimension(0, 380));
        add(selection, BorderLayout.CENTER);
        add(definedLimits, BorderLayout.SOUTH);
        // Each region gets its own help topic id.
        HelpLoader.assignHelpId(selection, "gui:installation_safety_factory_presets");
        HelpLoader.assignHelpId(definedLimits, "gui:installation_safety_custom");
    }

    /**
     * A non-custom mode selects the preset radio button, moves the slider to that preset and
     * resets the illustration to the all-parts image that edits may have replaced. Example:
     * RESTRICTED_MODE puts the slider at position 1. If that is a new position, stateChanged fires
     * and reports the same mode back through presenter.setFactoryPreset.
     */
    @Override
    public void selectGeneralLimitsMode(GeneralLimitsModeSelection.GeneralLimitsMode mode) {
        if (mode == CUSTOMIZED_MODE) {
            selectMode.selectCustomizeSettings();
        } else {
            selectMode.selectFactoryPresets();
            limitsSelection.setGeneralLimitsMode(mode);
            image.setIcon(ImageResource.safetyAllParts());
        }
    }

    @Override
    public void setReduceMode(boolean reducedModeDefined) {
        selectMode.setReducedMode(reducedModeDefined);
    }

    /**
     * Parameters arrive with distance before time, unlike the order the fields are set below, so
     * callers must pass them in the declared order.
     */
    @Override
    public void setBaseValues(Limit<Power> powerValue,
                              Limit<Momentum> momentumValue,
                              Limit<Length> stoppingDistanceValue,
                              Limit<Time> stoppingTimeValue) {
        power.setValue(powerValue);
        momentum.setValue(momentumValue);
        stoppingTime.setValue(stoppingTimeValue);
        stoppingDistance.setValue(stoppingDistanceValue);
    }

    @Override
    public void setToolValues(Limit<Speed> speed, Limit<Force> force) {
        tcpSpeed.setValue(speed);
        tcpForce.setValue(force);
    }

    @Override
    public void setElbowValues(Limit<Speed> speed, Limit<Force> force) {
        elbowSpeed.setValue(speed);
        elbowForce.setValue(force);
    }

    /**
     * Delegates to SelectMode, which also takes account of the selected radio button, so enabling
     * never turns on both the slider and the fields.
     */
    @Override
    public void enableInputs(boolean enablementState) {
        selectMode.setEnabled(enablementState);
    }

    /**
     * Answers true only when the dialog returns OK; any other result counts as a refusal to drop
     * the customized values.
     */
    @Override
    public boolean confirmLossOfCustomizedSettings() {
        return URDialogCreator.confirmMessageDialog(LanguagePack.getConfirmationMessages().confirmCustomizedSafetyLimitsWillBeLost()) == DialogReturnValue.OK;
    }

    @Override
    public Errorable.Status getStatus() {
        return Errorable.Status.OK;
    }

    @Override
    public void addStatusListener(Errorable.StatusListener listener) {
    }

    @Override
    public void removeStatusListener(Errorable.StatusListener listener) {
    }

    /**
     * Slider for selecting between factory presets.
     */
    private class LimitsSelection implements ChangeListener {
        /**
         * Horizontal slider whose four snapped positions are the preset indices held in
         * SLIDER_POSITION.
         */
        private final JSlider slider = new JSlider(JSlider.HORIZONTAL);

        /**
         * Only the two end positions, 0 and 3, get text labels; the middle positions show just
         * ticks.
         */
        public LimitsSelection(SafetyTextResource text) {
            final Dictionary<Integer, JComponent> sliderLabels = new Hashtable<Integer, JComponent>();
            sliderLabels.put(0, new JLabel(text.mostRestricted()));
            sliderLabels.put(3, new JLabel(text.leastRestricted()));
            slider.setName(LIMITS_MODE_SELECTOR);
            slider.setLabelTable(sliderLabels);
            slider.setMajorTickSpacing(1);
            slider.setMinimum(0);
            slider.setMaximum(3);
            slider.setPaintLabels(true);
            slider.setPaintTicks(true);
            slider.setSnapToTicks(true);
            slider.putClientProperty("JSlider.isFilled", false);
            // The listener is added last, so the range and label setup above sends no preset to
            // the presenter.
            slider.addChangeListener(this);
        }

        public void setEnabled(boolean enabled) {
            slider.setEnabled(enabled);
        }

        /**
         * Sets a look-and-feel client property; SelectMode turns it off whenever custom settings
         * are selected.
         */
        public void setShowThumb(boolean showThumb) {
            slider.putClientProperty("URSlider.ShowThumb", showThumb);
        }

        /**
         * Active means enabled with the thumb shown; inactive means disabled with the thumb
         * hidden.
         */
        public void setActive(boolean active) {
            setEnabled(active);
            setShowThumb(active);
        }

        /**
         * Called only with one of the four presets, whose positions lie within the slider's 0..3
         * range.
         */
        public void setGeneralLimitsMode(GeneralLimitsMode mode) {
            slider.setValue(SLIDER_POSITION.getValue(mode));
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            // Runs on every value change, whether the user drags the slider or
            // setGeneralLimitsMode moves it, and forwards the preset at the new position. Example:
            // value 0 sends MOST_RESTRICTED_MODE.
            presenter.setFactoryPreset(SLIDER_POSITION.getKey(slider.getValue()));
        }
    }

    /**
     * Selection between factory presets and customized settings.
     */
    private class SelectMode {
        /**
         * Both buttons sit in one ButtonGroup, so selecting one deselects the other.
         */
        final JRadioButton factoryPresets;
        final JRadioButton customizeSettings;
        private final LimitsSelection limitsSelection;
        /**
         * The eight normal/reduced input pairs, in the order initComponents passes them.
         */
        private final NormalAndReduceInput[] inputs;

        public SelectMode(SafetyTextResource text, WidgetFactory widgetFactory, LimitsSelection limitsSelection, NormalAndReduceInput... inputs) {
            this.limitsSelection = limitsSelection;
            this.inputs = inputs;
            factoryPresets = widgetFactory.createRadioButton(new FactoryPresetAction(text));
            customizeSettings = widgetFactory.createRadioButton(new CustomSettingsAction(text));
            customizeSettings.setName(CUSTOM_SETTINGS_RADIO_BUTTON);
            factoryPresets.setName(FACTORY_PRESET_RADIO_BUTTON);
            final ButtonGroup group = new ButtonGroup();
            group.add(factoryPresets);
            group.add(customizeSettings);
        }

        /**
         * The guard keeps an already-selected button from re-running its action. Otherwise it
         * selects the button, and doClick fires FactoryPresetAction, which may itself fall back to
         * custom settings.
         */
        public void selectFactoryPresets() {
            if (!factoryPresets.isSelected()) {
                factoryPresets.setSelected(true);
                factoryPresets.doClick();
            }
        }

        /**
         * Same pattern as selectFactoryPresets: selecting the button and then calling doClick runs
         * CustomSettingsAction, so the fields are unlocked.
         */
        public void selectCustomizeSettings() {
            if (!customizeSettings.isSelected()) {
                customizeSettings.setSelected(true);
                customizeSettings.doClick();
            }
        }

        /**
         * The radio buttons follow the flag directly, the slider only while presets are chosen,
         * and the fields only while custom settings are chosen. Example: true with presets
         * selected enables the slider and disables all sixteen fields. False with presets selected
         * disables the slider but still shows its thumb.
         */
        public void setEnabled(boolean enabled) {
            factoryPresets.setEnabled(enabled);
            customizeSettings.setEnabled(enabled);
            limitsSelection.setEnabled(enabled && factoryPresets.isSelected());
            limitsSelection.setShowThumb(factoryPresets.isSelected());
            for (NormalAndReduceInput each : inputs) {
                each.setEnabled(enabled && customizeSettings.isSelected());
            }
        }

        /**
         * Passes the reduced-mode flag to every input pair, whichever radio button is selected.
         */
        public void setReducedMode(boolean reducedMode) {
            for (NormalAndReduceInput each : inputs) {
                each.setReducedEnabled(reducedMode);
            }
        }

        private class FactoryPresetAction extends AbstractActionDefinition {
            public FactoryPresetAction(SafetyTextResource text) {
                putValue(AbstractAction.NAME, text.factoryPresets());
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // When the presenter refuses the switch, the selection is pushed back to custom
                // settings and nothing else changes.
                if (!presenter.canSwitchToFactoryPreset()) {
                    selectCustomizeSettings();
                    return;
                }
                // Both fields of every pair are locked before the presenter applies the preset, so
                // the preset values it pushes cannot be edited.
                for (NormalAndReduceInput each : inputs) {
                    each.normal.setEnabled(false);
                    each.reduce.setEnabled(false);
                }
                presenter.selectFactoryPreset();
                // follows the enabled state of this action
                limitsSelection.setActive(enabled);
            }
        }

        /**
         * Action behind the custom radio button. It disables the slider and hides its thumb, then
         * sets every input pair to the action's own enabled flag; new values then reach the
         * presenter through each input's updateValue.
         */
        private class CustomSettingsAction extends AbstractActionDefinition {
            public CustomSettingsAction(SafetyTextResource text) {
                putValue(AbstractAction.NAME, text.custom());
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                limitsSelection.setActive(false);
                for (NormalAndReduceInput each : inputs) {
                    each.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Input for power.
     */
    private class MaxPower extends NormalAndReduceInput<Power> implements OnEditListener {
        /**
         * Uses the watt converter for display and the power converter for values; both fields are
         * bound through the input binder, given fixed names and report edits to this object.
         */
        public MaxPower(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            // ALLOW is passed on to NormalAndReduceInput for power, tcp force and elbow force only.
            super(widgetFactory, Units.getWattConverter(), UnitsValueConverterFactory.getPowerConverter(), NormalAndReduceInput.ALLOW);
            inputBinder.bindMaxPower(normal, reduce);
            normal.setName(POWER_NORMAL_MODE);
            reduce.setName(POWER_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Forwards each new power limit to the presenter.
         */
        @Override
        void updateValue(Limit<Power> newValue) {
            presenter.setPower(newValue);
        }

        /**
         * Switches the shared illustration to the momentum image, the same one the momentum and
         * both stopping inputs use.
         */
        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Input for maximum momentum.
     */
    private class MaxMomentum extends NormalAndReduceInput<Momentum> implements OnEditListener {
        /**
         * Momentum passes no ALLOW flag, unlike power and the two force inputs.
         */
        public MaxMomentum(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getKgMsConverter(), UnitsValueConverterFactory.getMomentumConverter());
            inputBinder.bindMaxMomentum(normal, reduce);
            normal.setName(MOMENTUM_NORMAL_MODE);
            reduce.setName(MOMENTUM_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Forwards each new momentum limit to the presenter.
         */
        @Override
        void updateValue(Limit<Momentum> newValue) {
            presenter.setMomentum(newValue);
        }

        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Input for maximum allowed stopping time.
     */
    private class MaxStoppingTime extends NormalAndReduceInput<Time> implements OnEditListener {
        /**
         * Stopping time uses the time converters and no ALLOW flag, and its fields are bound
         * through bindMaxStoppingTime.
         */
        public MaxStoppingTime(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getTimeConverter(), UnitsValueConverterFactory.getTimeConverter());
            inputBinder.bindMaxStoppingTime(normal, reduce);
            normal.setName(STOPPING_TIME_NORMAL_MODE);
            reduce.setName(STOPPING_TIME_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Forwards each new stopping-time limit to the presenter.
         */
        @Override
        void updateValue(Limit<Time> newValue) {
            presenter.setStoppingTime(newValue);
        }

        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Input for maximum allowed stopping distance.
     */
    private class MaxStoppingDistance extends NormalAndReduceInput<Length> implements OnEditListener {
        /**
         * Uses the meters converter for display and the length converter for values, with no ALLOW
         * flag.
         */
        public MaxStoppingDistance(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getMetersConverter(), UnitsValueConverterFactory.getLengthConverter());
            inputBinder.bindMaxStoppingDistance(normal, reduce);
            normal.setName(STOPPING_DISTANCE_NORMAL_MODE);
            reduce.setName(STOPPING_DISTANCE_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        @Override
        void updateValue(Limit<Length> newValue) {
            // Forwards each new stopping-distance limit to the presenter.
            presenter.setStoppingDistance(newValue);
        }

        public void requestEdit() {
            image.setIcon(ImageResource.safetyMomentum());
        }
    }

    /**
     * Input for maximum tcp speed.
     */
    private class MaxTcpSpeed extends NormalAndReduceInput<Speed> implements OnEditListener {
        /**
         * Tool speed is shown in millimetres per second; the elbow speed input below uses the same
         * two converters.
         */
        public MaxTcpSpeed(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getMmPerSecondConverter(), UnitsValueConverterFactory.getSpeedConverter());
            inputBinder.bindMaxTcpSpeed(normal, reduce);
            normal.setName(SPEED_NORMAL_MODE);
            reduce.setName(SPEED_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Reaches the presenter as setToolSpeed, the counterpart of the view's setToolValues.
         */
        @Override
        void updateValue(Limit<Speed> newValue) {
            presenter.setToolSpeed(newValue);
        }

        /**
         * Both tool inputs show the TCP illustration.
         */
        public void requestEdit() {
            image.setIcon(ImageResource.safetyTCP());
        }
    }

    /**
     * Input for maximum tcp force.
     */
    private class MaxTcpForce extends NormalAndReduceInput<Force> implements OnEditListener {
        public MaxTcpForce(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            // Force inputs use the newton converter with the same ALLOW flag as power.
            super(widgetFactory, Units.getNewtonsConverter(), UnitsValueConverterFactory.getForceConverter(), NormalAndReduceInput.ALLOW);
            inputBinder.bindMaxTcpForce(normal, reduce);
            normal.setName(FORCE_NORMAL_MODE);
            reduce.setName(FORCE_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        /**
         * Forwards each new tool force limit to the presenter as setToolForce.
         */
        @Override
        void updateValue(Limit<Force> newValue) {
            presenter.setToolForce(newValue);
        }

        public void requestEdit() {
            image.setIcon(ImageResource.safetyTCP());
        }
    }

    /**
     * Input for maximum elbow speed.
     */
    private class MaxElbowSpeed extends NormalAndReduceInput<Speed> implements OnEditListener {
        /**
         * Same converters as tool speed, but bound and named as the elbow pair.
         */
        public MaxElbowSpeed(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getMmPerSecondConverter(), UnitsValueConverterFactory.getSpeedConverter());
            inputBinder.bindMaxElbowSpeed(normal, reduce);
            normal.setName(ELBOW_SPEED_NORMAL_MODE);
            reduce.setName(ELBOW_SPEED_REDUCED_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        @Override
        void updateValue(Limit<Speed> newValue) {
            // Reaches the presenter as setElbowSpeed, the counterpart of the view's
            // setElbowValues.
            presenter.setElbowSpeed(newValue);
        }

        public void requestEdit() {
            // Both elbow inputs show the elbow illustration.
            image.setIcon(ImageResource.safetyElbow());
        }
    }

    /**
     * Input for maximum elbow force.
     */
    private class MaxElbowForce extends NormalAndReduceInput<Force> implements OnEditListener {
        /**
         * Like power and tool force, elbow force passes ALLOW to NormalAndReduceInput; its reduced
         * field takes the name ELBOW_FORCE_REDUCE_MODE.
         */
        public MaxElbowForce(WidgetFactory widgetFactory, GeneralLimitsInputBinder inputBinder) {
            super(widgetFactory, Units.getNewtonsConverter(), UnitsValueConverterFactory.getForceConverter(), NormalAndReduceInput.ALLOW);
            inputBinder.bindMaxElbowForce(normal, reduce);
            normal.setName(ELBOW_FORCE_NORMAL_MODE);
            reduce.setName(ELBOW_FORCE_REDUCE_MODE);
            normal.addOnEditListener(this);
            reduce.addOnEditListener(this);
        }

        @Override
        void updateValue(Limit<Force> newValue) {
            // Forwards each new elbow force limit to the presenter.
            presenter.setElbowForce(newValue);
        }

        public void requestEdit() {
            image.setIcon(ImageResource.safetyElbow());
        }
    }
}
