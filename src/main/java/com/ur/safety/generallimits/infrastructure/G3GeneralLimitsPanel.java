/*
 * Builds and drives a two-card Swing editor for the robot's general safety limits: force, power,
 * tool speed and momentum. On the basic card a four-step slider picks a preset mode and a
 * read-only summary panel shows the resulting values; on the advanced card eight whole-number
 * fields hold the normal-mode and reduced-mode limit for each quantity. The constructor builds the
 * components, labels them, builds validation and number-picker behaviour, and wires the lock, the
 * basic/advanced toggle button and the slider. `activate` reads the safety setup to choose the
 * card and slider position, greys out the reduced column and binds the fields to the model;
 * `deactivate` removes those bindings again. Validation is torn down and rebuilt by
 * `bindFormValidation` whenever a safety setup is loaded, tolerances arrive or reduced-mode
 * availability changes, and its outcome reaches callers through `formStatus`.
 */
package com.ur.safety.generallimits.infrastructure;

import static com.ur.swing.number.NumberFieldUtils.bindErrorValidator;
import static com.ur.swing.number.NumberFieldUtils.bindValidator;
import static com.ur.swing.number.NumberFieldUtils.bindWarningValidator;
import static com.ur.swing.text.TextFieldUtils.bindToField;
import static com.ur.swing.text.TextFieldUtils.setValueOrText;

import com.ur.lang.BijectiveEnumMap;
import com.ur.resources.ImageResource;
import com.ur.safety.EnableComponentSafetyLockListener;
import com.ur.safety.RebindWhenReducedAndNonReducedModeAvailable;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection;
import com.ur.safety.generallimits.domain.GeneralLimitsModeSelection.GeneralLimitsMode;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFontFactory;
import com.ur.swing.URFontFactory.Size;
import com.ur.swing.URFontFactory.Style;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter.SimpleDoubleConverter;
import com.ur.swing.validation.FormValidation.ValidationLevel;
import com.ur.swing.validation.FormValidation.Validator;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventNotificationService;
import com.ur.util.swing.HTML;
import com.ur.view.help.HelpLoader;

import gui.polyscope.setup.ShowIcon;
import gui.polyscope.setup.safety.UpdateParentWithFormState;
import gui.tools.Errorable.Status;
import gui.tools.Errorable.StatusListener;
import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;
import gui.tools.form.JTextFieldValidatorWithStrategy;
import gui.tools.form.JTtextFieldValidationWithPreConditions;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Box.Filler;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class G3GeneralLimitsPanel extends GeneralLimitsPanel {

    //@checkstyle:off
    static final BijectiveEnumMap<GeneralLimitsMode, Integer> SLIDER_POSITION =
            new BijectiveEnumMap<GeneralLimitsMode, Integer>(GeneralLimitsMode.class) //
            .put(GeneralLimitsMode.MOST_RESTRICTED_MODE, 1) //
            .put(GeneralLimitsMode.RESTRICTED_MODE, 2) //
            .put(GeneralLimitsMode.DEFAULT_MODE, 3) //
            .put(GeneralLimitsMode.LEAST_RESTRICTED_MODE, 4) //
            .put(GeneralLimitsMode.CUSTOMIZED_MODE, -1) //
            .seal();
    //@checkstyle:on

    private static final NumberFormat FORMAT = new DecimalFormat("###");

    private final SafetyTextResource textResource;
    private final SafetySettingsLookupService safetySettingsLookupService;
    private final URFontFactory fontFactory;

    /**
     * The single form that holds every range and cross-field validator of the advanced card.
     * bindFormValidation clears it and fills it again on each rebuild.
     */
    final private SwingFormValidation formValidation = new SwingFormValidation();

    /**
     * Starts as NULL_REGISTRATION so clearTextFieldRegistrations can call removeRegistration
     * before anything is bound. deactivate later stores null, which the null check in
     * clearTextFieldRegistrations also covers.
     */
    private BindingRegistration bindToFieldRegistrations = BindingRegistration.NULL_REGISTRATION;
    /**
     * Holds the change listeners that re-run the form on each edit of the eight fields. Each
     * rebuild removes the old registration before creating a new one, so edits are not validated
     * by a stale form.
     */
    private BindingRegistration validateOnChangeRegistration = BindingRegistration.NULL_REGISTRATION;
    /**
     * Registered on the safety setup in bindFormValidation; its rebindFormValidation hook calls
     * back into bindFormValidation when reduced-mode availability changes.
     */
    private final RebindWhenReducedModeAvailable reducedModeAvailablelistener;

    private final SafetyLock lock;
    /**
     * Collects the form's validation outcome for the parent's status icon; getStatus and the
     * status-listener methods delegate to it.
     */
    private final UpdateParentWithFormState formStatus;

    /**
     * Owns the basic/advanced state, queried through isInAdvancedMode. It is still null while the
     * constructor runs bindFormValidation, which is why that method checks for null.
     */
    private final SwitchModesActionListener switchModesActionListener;
    /**
     * The same instance is placed in the basic card as safetyLimitsPlaceholderPanel and is
     * refreshed whenever the slider moves or activate runs in basic mode.
     */
    private final GeneralLimitsValuePanel generalLimitsValuePanel;

    /**
     * Focus-loss validators bound directly to the fields. They live outside formValidation, so
     * they are removed one by one and the list is cleared on every rebuild.
     */
    private ArrayList<BindingRegistration> validatorBindingRegistrations = new ArrayList<BindingRegistration>();

    /**
     * The order of steps matters. The value panel must exist before initComponents places it, and
     * the component fields must exist before labels, validation and behaviour touch them.
     * bindFormValidation runs before switchModesActionListener is assigned, so its first pass
     * never calls validate().
     */
    @Inject
    public G3GeneralLimitsPanel(SafetyLock lock, //
            SafetyTextResource safetyTextResource, //
            @Safety ShowIcon showIconForParent, //
            SafetySettingsLookupService safetySettingsLookupService, //
            URFontFactory fontFactory //
    ) {
        // Sets a static flag on GeneralLimitsModeSelection, so the setting is shared by every user
        // of that class, not only by this panel.
        GeneralLimitsModeSelection.ignoreG5Values = true;
        this.lock = lock;
        textResource = safetyTextResource;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.fontFactory = fontFactory;
        // Created before bindFormValidation so that the first pass can add it to the current
        // safety setup.
        this.reducedModeAvailablelistener = new RebindWhenReducedModeAvailable(safetySettingsLookupService);
        formStatus = new UpdateParentWithFormState(showIconForParent, this);

        generalLimitsValuePanel = new GeneralLimitsValuePanel(safetyTextResource, safetySettingsLookupService, fontFactory);

        // Must come before every following call, because they dereference the component fields
        // that initComponents creates.
        initComponents();

        translateGUILabels();
        // If no safety setup is available yet, this does nothing; validation is then first built
        // by the safetyLoaded handler or the reduced-mode rebind hook.
        bindFormValidation();
        bindBehavior();
        initHelpId();

        // The normal-mode fields and the slider are registered as plain components, while the
        // reduced-mode fields go through addReducedModeComponent. This matches
        // ghostReducedModeWhenReducedModeUnavailable, which also keeps the reduced fields disabled
        // when reduced mode is not defined.
        EnableComponentSafetyLockListener safetyLockListener =
                new EnableComponentSafetyLockListener(lock, safetySettingsLookupService);
        safetyLockListener.addComponent(forceNormalMode);
        safetyLockListener.addComponent(powerNormalMode);
        safetyLockListener.addComponent(speedNormalMode);
        safetyLockListener.addComponent(momentumNormalMode);
        safetyLockListener.addComponent(selectLimitsMode);

        safetyLockListener.addReducedModeComponent(forceReducedMode);
        safetyLockListener.addReducedModeComponent(powerReducedMode);
        safetyLockListener.addReducedModeComponent(speedReducedMode);
        safetyLockListener.addReducedModeComponent(momentumReducedMode);

        lock.addSafetyLockListener(safetyLockListener);

        // The switch listener receives the toggle button, the card panel and the slider, plus
        // UserConfirmation for the prompt shown when leaving customized limits.
        switchModesActionListener =
                new SwitchModesActionListener(modeSelection, panelSettingsMode, selectLimitsMode, new UserConfirmation(),
                        safetySettingsLookupService);

        modeSelection.addActionListener(switchModesActionListener);
        // Two listeners share the slider: one applies the chosen preset mode, the other refreshes
        // the read-only value summary on the basic card. Swing tells the last added first, so the
        // preset is registered last.
        selectLimitsMode.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Repaints the basic-card summary so it reflects the limits after the slider
                // change.
                generalLimitsValuePanel.activate();
            }
        });
        selectLimitsMode.addChangeListener(new SelectGeneralLimitsModeListener(selectLimitsMode, safetySettingsLookupService));

        // Registered after the switch listener on the same button. On each toggle it refills all
        // eight fields from the model and binds them again.
        modeSelection.addActionListener(new UpdateTextOnFields(safetySettingsLookupService));

        // Subscribes to safety-loaded and tolerance events. GeneralLimitsChangeListener moves
        // their handling onto the Swing thread.
        EventNotificationService.register(this, SafetyChangeListener.class, new GeneralLimitsChangeListener());

    }

    /**
     * Points the basic selector row, the advanced grid and the toggle button at their own help
     * topics.
     */
    private void initHelpId() {
        HelpLoader.assignHelpId(safetyModeSelectionPanel, "gui:installation_safety_general_limits_basic_settings");
        HelpLoader.assignHelpId(advancedPanel, "gui:installation_safety_general_limits_advanced_settings");
        HelpLoader.assignHelpId(modeSelection, "gui:installation_safety_general_limits_switching_to_advanced");
    }

    /**
     * Every field accepts positive whole numbers only. The normal speed and momentum pickers also
     * get a completion callback that passes the normal field and its reduced counterpart to
     * updateFollowerWhenEnabled; force and power have no such pairing.
     */
    private void bindBehavior() {

        NumberFieldUtils.bindNumberPicker(forceNormalMode, Mode.PositiveWholeNumbers);
        NumberFieldUtils.bindNumberPicker(powerNormalMode, Mode.PositiveWholeNumbers);

        NumberFieldUtils.bindNumberPicker(speedNormalMode, new CompletedListener.Template() {
            @Override
            public void requestApply() {
                NumberFieldUtils.updateFollowerWhenEnabled(speedNormalMode, speedReducedMode);
            }
        }, Mode.PositiveWholeNumbers);

        NumberFieldUtils.bindNumberPicker(momentumNormalMode, new CompletedListener.Template() {
            @Override
            public void requestApply() {
                NumberFieldUtils.updateFollowerWhenEnabled(momentumNormalMode, momentumReducedMode);
            }
        }, Mode.PositiveWholeNumbers);

        NumberFieldUtils.bindNumberPicker(forceReducedMode, Mode.PositiveWholeNumbers);
        NumberFieldUtils.bindNumberPicker(powerReducedMode, Mode.PositiveWholeNumbers);
        NumberFieldUtils.bindNumberPicker(speedReducedMode, Mode.PositiveWholeNumbers);
        NumberFieldUtils.bindNumberPicker(momentumReducedMode, Mode.PositiveWholeNumbers);

        // Applied per column, so the normal and reduced groups of four fields are each handled
        // together.
        TextFieldUtils.resetValueOnError(forceNormalMode, powerNormalMode, speedNormalMode, momentumNormalMode);
        TextFieldUtils.resetValueOnError(forceReducedMode, powerReducedMode, speedReducedMode, momentumReducedMode);

    }

    /**
     * Besides the translated texts, this sets the component names from the superclass constants,
     * which identify the fields and the slider by name.
     */
    private void translateGUILabels() {
        modeExplanationLabel.setText(textResource.safetySummaryExplanation());

        limitHeader.setText(textResource.safetyHeaderLimit());
        defaultValueHeader.setText(textResource.maximumColumnHeader());
        normalModeHeader.setText(textResource.normalModeColumnHeader());
        reducedModeHeader.setText(textResource.reducedModeColumnHeader());

        forceLimitLabel.setText(textResource.safetyLabelForce());
        powerLimitLabel.setText(textResource.safetyLabelPower());
        speedLimitLabel.setText(textResource.safetyLabelSpeed());
        momentumLimitLabel.setText(textResource.safetyLabelMomentum());

        // verySafe fullSpeed
        Dictionary<Integer, JComponent> sliderLabels = new Hashtable<Integer, JComponent>();
        // Only the two ends of the slider, ticks 1 and 4, get text labels; ticks 2 and 3 stay
        // unlabeled.
        sliderLabels.put(1, new JLabel(textResource.verySafeLabel()));
        sliderLabels.put(4, new JLabel(textResource.fullSpeedLabel()));
        selectLimitsMode.setLabelTable(sliderLabels);

        selectLimitsModeLabel.setText(textResource.selectSafetyLimitsMode());

        modeSelection.setText(textResource.advancedSettings());
        modeSelection.setName(ADVANCED_MODE_TOGGLE);
        // Wrapping the text in HTML lets the JLabel break it over several lines inside its fixed
        // 550 by 85 size.
        legalSafetyText.setText(HTML.html(textResource.danger() + ": " + textResource.alwaysMakeRiskAssessment()));
        legalSafetyText.setIcon(ImageResource.warningBigger());

        forceNormalMode.setName(FORCE_NORMAL_MODE);
        powerNormalMode.setName(POWER_NORMAL_MODE);
        speedNormalMode.setName(SPEED_NORMAL_MODE);
        momentumNormalMode.setName(MOMENTUM_NORMAL_MODE);
        selectLimitsMode.setName(LIMITS_MODE_SELECTOR);

        forceReducedMode.setName(FORCE_REDUCED_MODE);
        powerReducedMode.setName(POWER_REDUCED_MODE);
        speedReducedMode.setName(SPEED_REDUCED_MODE);
        momentumReducedMode.setName(MOMENTUM_REDUCED_MODE);

        // The maxima are converted into display units and rounded down, so the label never names a
        // value above the real limit. For example, a converted maximum of 500.6 is shown as 500.
        // This matches the floor used for the range message in getHardLimitValidatorStrategy.
        double maxForceValue = Math.floor(Units.getNewtonsConverter().convertFrom(SafetyLimits.FORCE_MAXIMUM));
        double maxPowerValue = Math.floor(Units.getWattConverter().convertFrom(SafetyLimits.POWER_MAXIMUM));
        double maxSpeedValue = Math.floor(Units.getMmPerSecondConverter().convertFrom(SafetyLimits.TOOL_SPEED_MAXIMUM));
        double maxMomentumValue = Math.floor(Units.getKgMsConverter().convertFrom(SafetyLimits.MOMENTUM_MAXIMUM));

        forceUnitLabel.setText(textResource.maximumNumericValue(maxForceValue, Units.getText().unitN()));
        powerUnitLabel.setText(textResource.maximumNumericValue(maxPowerValue, Units.getText().unitW()));
        speedUnitLabel.setText(textResource.maximumNumericValue(maxSpeedValue, Units.getText().unitMmS()));
        momentumUnitLabel.setText(textResource.maximumNumericValue(maxMomentumValue, Units.getText().unitKgMS()));

    }

    /**
     * Rebuilds all validation from scratch. The old change listeners, form validators and
     * focus-loss validators are removed before anything new is added, so fields never carry
     * validators from an earlier setup or tolerance set. Nothing happens while no safety setup
     * exists. The method is synchronized because it is reached both from the constructor and from
     * the Swing-thread event handlers.
     */
    private synchronized void bindFormValidation() {
        if (safetySettingsLookupService.getSafetySetup() != null) {
            validateOnChangeRegistration.removeRegistration();
            formValidation.clearForm();
            for (BindingRegistration br : validatorBindingRegistrations) {
                br.removeRegistration();
            }
            validatorBindingRegistrations.clear();

            // Adding formStatus lets each validation result update the parent's status icon and
            // the value returned by getStatus.
            formValidation.addFormListener(formStatus);
            bindFormValidation(formValidation);

            // The form is validated at once only on the advanced card, so the basic card shows no
            // field errors. During construction the listener is still null and this step is
            // skipped.
            if (switchModesActionListener != null && switchModesActionListener.isInAdvancedMode()) {
                formValidation.validate();
            }

            SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
            // Lets a change in reduced-mode availability on this setup call rebindFormValidation,
            // which rebuilds validation with the new reducedDefined flag.
            safetySetup.addPropertyChangeListener(reducedModeAvailablelistener);

            // Registered last, after the form is filled, so each edit to any of the eight fields
            // re-runs the freshly built validators.
            validateOnChangeRegistration =
                    TextFieldUtils.bindChangeListenersToForm(formValidation, forceNormalMode, powerNormalMode, speedNormalMode,
                            momentumNormalMode, forceReducedMode, powerReducedMode, speedReducedMode, momentumReducedMode);
        }
    }

    /**
     * Holds one quantity's limits in model units; the converters turn them into display units
     * later. The tolerance is not compared against the fields directly. It becomes the lower bound
     * of the reduced-versus-normal check in bindFormValidationToBounds.
     */
    private class ValidationBounds {
        private double minimum;
        private double maximum;
        private double tolerance;

        public ValidationBounds(double normalMinimum, double normalMaximum, double tolerance) {
            minimum = normalMinimum;
            maximum = normalMaximum;
            this.tolerance = tolerance;
        }

        public double getMinimum() {
            return minimum;
        }

        public double getMaximum() {
            return maximum;
        }

        public double getTolerance() {
            return tolerance;
        }

    }

    /**
     * Builds all checks for one quantity. Each field gets an error-level range check in the form.
     * If reduced mode is defined, two cross checks are added: the reduced field must lie between
     * the converted tolerance and the normal field's value, and the normal field must lie between
     * the reduced field's value and the maximum. The level chooses whether a reduced value above
     * normal is a warning or an error. Focus-loss validators are recorded for removal on the next
     * rebuild.
     */
    private void bindFormValidationToBounds(ValidationBounds bounds, ValidationBounds reducedBounds,
            ValidationLevel normalReducedValidationLevel, UnitsConverter converter, JFormattedTextField normalMode,
            JFormattedTextField reducedMode, boolean reducedDefined) {

        // normal mode range
        ValidationStrategy normalModeRangevalidationStrategy =
                getHardLimitValidatorStrategy(converter, bounds.getMinimum(), bounds.getMaximum());
        // Range violations are always errors, whatever level is chosen for the cross check.
        Validator normalRangeValidator =
                new JTextFieldValidatorWithStrategy(normalMode, normalModeRangevalidationStrategy, ValidationLevel.Error);
        formValidation.addErrorValidation(normalMode, normalRangeValidator);

        // reduced mode range
        ValidationStrategy reducedModeRangevalidationStrategy =
                getHardLimitValidatorStrategy(converter, reducedBounds.getMinimum(), reducedBounds.getMaximum());
        Validator reducedRangeValidator =
                new JTextFieldValidatorWithStrategy(reducedMode, reducedModeRangevalidationStrategy, ValidationLevel.Error);
        formValidation.addErrorValidation(reducedMode, reducedRangeValidator);

        // don't show validation messages on the normal limit fields (the
        // textfields displays the input errors already)
        bindWarningValidator(normalMode, new ValidationStrategy.AlwaysValid());

        // Without reduced mode, the cross checks are skipped and each field is checked only
        // against its own range.
        if (reducedDefined) {
            // Reduced Mode > Normal limit
            ValidationStrategy reducedGreaterThanNormalValidatorStrategy =
                    getReducedLimitValidatorStrategyWithPreConditions(normalMode, converter, reducedBounds.getTolerance());
            // Normal Mode < Reduced Mode
            ValidationStrategy normalLessThanReducedValidatorStrategy =
                    getNormalLimitValidatorStrategyWithPreConditions(reducedMode, converter, bounds.getMaximum());

            // Reduced Mode VS Normal Limit
            Validator reducedLessThanNormalValidator =
                    new JTtextFieldValidationWithPreConditions(reducedMode, normalMode, reducedGreaterThanNormalValidatorStrategy,
                            true, true, normalReducedValidationLevel, reducedRangeValidator, normalRangeValidator);

            // Force and power pass Warning here, so a reduced limit above the normal one is
            // flagged but still allowed. Speed and momentum pass Error, which blocks it.
            if (normalReducedValidationLevel.equals(ValidationLevel.Warning)) {
                formValidation.addWarningValidation(reducedMode, reducedLessThanNormalValidator);

                // this registration handles the validation after the field
                // loses focus
                validatorBindingRegistrations.add(bindValidator(normalMode, normalModeRangevalidationStrategy,
                        normalLessThanReducedValidatorStrategy));
                validatorBindingRegistrations.add(bindValidator(reducedMode, reducedModeRangevalidationStrategy,
                        reducedGreaterThanNormalValidatorStrategy));
            } else {
                // In the error case, the cross check joins the range check as an error validator
                // on the reduced field.
                formValidation.addErrorValidation(reducedMode, reducedLessThanNormalValidator);

                // this registration handles the validation after the field
                // loses focus
                validatorBindingRegistrations.add(bindErrorValidator(normalMode, new ValidationStrategy.Composite(
                        normalModeRangevalidationStrategy, normalLessThanReducedValidatorStrategy)));
                validatorBindingRegistrations.add(bindErrorValidator(reducedMode, new ValidationStrategy.Composite(
                        reducedModeRangevalidationStrategy, reducedGreaterThanNormalValidatorStrategy)));
            }

        } else {
            // this registration handles the validation after the field loses
            // focus
            validatorBindingRegistrations.add(bindErrorValidator(normalMode, normalModeRangevalidationStrategy));
            // Only the plain range check is bound on focus loss when no reduced mode exists.
            validatorBindingRegistrations.add(bindErrorValidator(reducedMode, reducedModeRangevalidationStrategy));
        }

    }

    /**
     * Binds the four quantities in turn. Force is the only quantity whose minimum is read from the
     * setup, separately for normal and reduced limits, so the two force columns can have different
     * lower bounds. Power, speed and momentum use fixed constants and share one bounds object for
     * both columns.
     */
    private void bindFormValidation(SwingFormValidation formValidation) {
        // Fetched once per rebuild. Force and power take their tolerances from it, so new
        // tolerances take effect only after the next rebuild.
        SafetyComplianceTolerances st = safetySettingsLookupService.getSafetyComplianceTolerances();

        boolean isReducemodeDefined = safetySettingsLookupService.getSafetySetup().isReducedModeDefined();

        // force validator
        ValidationBounds forceNormalBounds =
                new ValidationBounds(safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class) //
                        .getNormalLimits().getMinimumForce(), //
                        SafetyLimits.FORCE_MAXIMUM, //
                        st.getForceTolerance());
        // The maximum is the same constant as the normal column; only the minimum comes from the
        // reduced limits.
        ValidationBounds forceReducedBounds =
                new ValidationBounds(safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class)
                        .getReducedLimits().getMinimumForce(), SafetyLimits.FORCE_MAXIMUM, st.getForceTolerance());

        bindFormValidationToBounds(forceNormalBounds, forceReducedBounds, ValidationLevel.Warning, Units.getNewtonsConverter(),
                forceNormalMode, forceReducedMode, isReducemodeDefined);

        // power validator
        ValidationBounds powerNormalBounds =
                new ValidationBounds(SafetyLimits.POWER_MINIMUM, SafetyLimits.POWER_MAXIMUM, st.getPowerTolerance());
        // The same bounds object serves both columns, so the normal and reduced power fields share
        // range and tolerance.
        bindFormValidationToBounds(powerNormalBounds, powerNormalBounds, ValidationLevel.Warning, Units.getWattConverter(),
                powerNormalMode, powerReducedMode, isReducemodeDefined);

        // speed validator
        ValidationBounds speedNormalBounds =
                new ValidationBounds(SafetyLimits.TOOL_SPEED_MINIMUM, SafetyLimits.TOOL_SPEED_MAXIMUM, 0.160D);
        // The tolerance for speed here is a fixed literal, not read from st.
        bindFormValidationToBounds(speedNormalBounds, speedNormalBounds, ValidationLevel.Error,
                Units.getMmPerSecondConverter(), speedNormalMode, speedReducedMode, isReducemodeDefined);

        // momentum validator
        ValidationBounds momentumNormalBounds =
                new ValidationBounds(SafetyLimits.MOMENTUM_MINIMUM, SafetyLimits.MOMENTUM_MAXIMUM, 4.00D);
        // The tolerance for momentum here is also a fixed literal, not read from st.
        bindFormValidationToBounds(momentumNormalBounds, momentumNormalBounds, ValidationLevel.Error,
                Units.getKgMsConverter(), momentumNormalMode, momentumReducedMode, isReducemodeDefined);
    }

    /**
     * Converts both limits into display units and checks the field against those exact values. The
     * message shows them as whole numbers: the minimum is rounded up and the maximum down, so it
     * names only values that are inside the range. For example, limits that convert to 0.3 and
     * 150.8 accept anything in that span, and the message says 1 to 150.
     */
    private ValidationStrategy getHardLimitValidatorStrategy(UnitsConverter converter, double minimum, double maximum) {
        double theMinimum = converter.convertFrom(minimum);
        double theMaximum = converter.convertFrom(maximum);

        long displayedMinimum = (long) Math.ceil(theMinimum);
        long displayedMaximum = (long) Math.floor(theMaximum);

        String outOfBoundsErrorMessage =
                LanguagePack.getTextResource().wholeNumberOutOfRange(displayedMinimum, converter.getUnit(), displayedMaximum);

        return ValidationFactory.getRangeValidator(theMinimum, theMaximum, outOfBoundsErrorMessage);
    }

    /**
     * The lower bound is fixed: the converted tolerance. The upper bound is read from the normal
     * field's "value" property each time the check runs, so it follows the user's edits to the
     * normal limit.
     */
    private ValidationStrategy getReducedLimitValidatorStrategyWithPreConditions(JTextField upperLimit,
            UnitsConverter converter, double minimum) {
        double theMinimum = converter.convertFrom(minimum);
        String reducedValueInformationMessage = LanguagePack.getTextResource().valueIsLargerThanInNormalMode();

        return ValidationFactory.getRangeValidator(theMinimum, upperLimit, "value", reducedValueInformationMessage);
    }

    /**
     * The reverse check: the lower bound is read from the reduced field's "value" property, and
     * the upper bound is the fixed converted maximum.
     */
    private ValidationStrategy getNormalLimitValidatorStrategyWithPreConditions(JTextField lowerLimit,
            UnitsConverter converter, double maximum) {
        double theMaximum = converter.convertFrom(maximum);
        String normalValueInformationMessage = textResource.valueIsSmallerThanInReducedMode();

        return ValidationFactory.getRangeValidator(lowerLimit, "value", theMaximum, normalValueInformationMessage);
    }

    /**
     * Old bindings are removed first, so no field ends up bound twice. Each field is bound to the
     * named property of either the normal or the reduced SafetyLimits, with a converter between
     * model and display units. The compound registration lets all eight bindings be dropped
     * together.
     */
    private void bindTextfields() {

        clearTextFieldRegistrations();
        SafetyLimitsComponent safetyComponent = safetySettingsLookupService.getSafetyComponent(SafetyLimitsComponent.class);
        SafetyLimits normalModeValues = safetyComponent.getNormalLimits();
        SafetyLimits reducedModeValues = safetyComponent.getReducedLimits();

        bindToFieldRegistrations = //
                new CompoundRegistration( //
                        bindToField(forceNormalMode, normalModeValues, "maxToolForce",
                                new SimpleDoubleConverter(Units.getNewtonsConverter())), //
                        bindToField(forceReducedMode, reducedModeValues, "maxToolForce",
                                new SimpleDoubleConverter(Units.getNewtonsConverter())), //
                        bindToField(speedNormalMode, normalModeValues, "maxToolSpeed",
                                new SimpleDoubleConverter(Units.getMmPerSecondConverter())), //
                        bindToField(speedReducedMode, reducedModeValues, "maxToolSpeed",
                                new SimpleDoubleConverter(Units.getMmPerSecondConverter())), //
                        bindToField(powerNormalMode, normalModeValues, "maxPower",
                                new SimpleDoubleConverter(Units.getWattConverter())), //
                        bindToField(powerReducedMode, reducedModeValues, "maxPower",
                                new SimpleDoubleConverter(Units.getWattConverter())), //
                        bindToField(momentumNormalMode, normalModeValues, "maxMomentum",
                                new SimpleDoubleConverter(Units.getKgMsConverter())), //
                        bindToField(momentumReducedMode, reducedModeValues, "maxMomentum",
                                new SimpleDoubleConverter(Units.getKgMsConverter())) //
                );

    }

    /**
     * Refreshes the tolerance column, lets the setup decide the card and slider position, and
     * greys out the reduced column. Only then does it bind the fields in advanced mode or refresh
     * the summary in basic mode. selectTheGeneralLimitsMode may click the toggle button, which
     * binds the fields through UpdateTextOnFields; bindTextfields then clears those bindings and
     * binds again.
     */
    @Override
    public void activate() {

        UnitsConverter newtonsConverter = Units.getNewtonsConverter();
        UnitsConverter wattConverter = Units.getWattConverter();
        UnitsConverter speedConverter = Units.getMmPerSecondConverter();
        UnitsConverter momentumConverter = Units.getKgMsConverter();

        SafetyComplianceTolerances st = safetySettingsLookupService.getSafetyComplianceTolerances();

        // Each tolerance is shown in the same unit as its field, through the same converter the
        // field binding uses.
        forceTolerance.setText(LanguagePack.getTextResource().minusToleranceNoDecimals(
                newtonsConverter.convertFrom(st.getForceTolerance()), newtonsConverter.getUnit()));
        powerTolerance.setText(LanguagePack.getTextResource().minusToleranceNoDecimals(
                wattConverter.convertFrom(st.getPowerTolerance()), wattConverter.getUnit()));
        speedTolerance.setText(LanguagePack.getTextResource().minusToleranceNoDecimals(
                speedConverter.convertFrom(st.getSpeedTolerance()), speedConverter.getUnit()));
        momentumTolerance.setText(LanguagePack.getTextResource().minusToleranceNoDecimals(
                momentumConverter.convertFrom(st.getMomentumTolerance()), momentumConverter.getUnit()));

        selectTheGeneralLimitsMode();

        ghostReducedModeWhenReducedModeUnavailable();

        if (switchModesActionListener.isInAdvancedMode()) {
            bindTextfields();
        } else {
            generalLimitsValuePanel.activate();
        }
    }

    /**
     * The button text also serves as the state. While it offers the advanced settings, the basic
     * card is showing. A customized setup forces a switch to the advanced card. A preset setup
     * switches back to basic only while the panel is not on screen, so an advanced view the user
     * is working in is left alone. The slider is then moved to the preset's tick.
     */
    private void selectTheGeneralLimitsMode() {
        GeneralLimitsMode mode = GeneralLimitsMode.getMode(safetySettingsLookupService.getSafetySetup());

        /* Ensure Appropriate view is shown */
        boolean isAdvanced = (mode == GeneralLimitsMode.CUSTOMIZED_MODE);
        if (isAdvanced) {
            if (modeSelection.getText().equals(LanguagePack.getTextResource().advancedSettings())) {
                modeSelection.doClick();
            }
        } else {
            if (modeSelection.getText().equals(LanguagePack.getTextResource().basicSettings())) {
                if (!this.isShowing()) /* Force click */
                {
                    modeSelection.doClick();
                }
            }
            // JSlider notifies its change listeners only when the value actually changes, so
            // re-selecting the current preset does not re-apply it.
            selectLimitsMode.setValue(SLIDER_POSITION.getValue(mode));
        }
    }

    /**
     * The reduced column is disabled when either reduced mode is not defined in the setup or the
     * safety lock is locked.
     */
    private void ghostReducedModeWhenReducedModeUnavailable() {
        SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        boolean isGhosted = !safetySetup.isReducedModeDefined() || lock.isLocked();
        forceReducedMode.setEnabled(!isGhosted);
        powerReducedMode.setEnabled(!isGhosted);
        speedReducedMode.setEnabled(!isGhosted);
        momentumReducedMode.setEnabled(!isGhosted);
    }

    @Override
    public void deactivate() {
        // After the bindings are removed the field is left null; clearTextFieldRegistrations
        // tolerates null, and the next bindTextfields stores a new registration.
        clearTextFieldRegistrations();
        bindToFieldRegistrations = null;
        // Take focus away from the text fields
        requestFocus();
    }

    private void clearTextFieldRegistrations() {
        if (bindToFieldRegistrations != null) {
            bindToFieldRegistrations.removeRegistration();
        }
    }

    @Override
    public Status getStatus() {
        // Reports OK while formStatus is still unassigned, which can only happen during
        // construction.
        return formStatus == null ? Status.OK : formStatus.getOverallStatus();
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
     * Creates the components of the form and lays them out.
     */
    // @checkstyle:off
    private void initComponents() {

        // Placeholder texts set below are replaced later: translateGUILabels sets the labels,
        // headers and button, and activate sets the tolerance labels.
        panelSettingsMode = new JPanel();
        basicPanel = new JPanel();
        // The vertical fillers have a fixed height and a width that can stretch, so they only add
        // spacing between the rows of the basic card.
        filler5 = new Box.Filler(new Dimension(0, 12), new Dimension(0, 12), new Dimension(32767, 12));
        legalSafetyText = new JLabel();
        filler3 = new Box.Filler(new Dimension(0, 15), new Dimension(0, 15), new Dimension(32767, 15));
        selectLimitsModeLabel = new JLabel();
        filler4 = new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(32767, 10));
        safetyModeSelectionPanel = new JPanel();
        filler1 = new Box.Filler(new Dimension(20, 0), new Dimension(20, 0), new Dimension(20, 0));
        selectLimitsMode = new JSlider();
        filler2 = new Box.Filler(new Dimension(0, 20), new Dimension(0, 20), new Dimension(32767, 20));
        modeExplanationLabel = new JLabel();
        filler6 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        // An alias, not a new panel, so the size and layout settings applied to the placeholder
        // below act on generalLimitsValuePanel itself.
        safetyLimitsPlaceholderPanel = generalLimitsValuePanel;
        jPanel1 = new JPanel();
        advancedPanel = new JPanel();
        limitHeader = new JLabel();
        defaultValueHeader = new JLabel();
        normalModeHeader = new JLabel();
        reducedModeHeader = new JLabel();
        forceLimitLabel = new JLabel();
        forceNormalMode = new JFormattedTextField(FORMAT);
        forceReducedMode = new JFormattedTextField(FORMAT);
        powerLimitLabel = new JLabel();
        powerNormalMode = new JFormattedTextField(FORMAT);
        powerReducedMode = new JFormattedTextField(FORMAT);
        speedLimitLabel = new JLabel();
        speedNormalMode = new JFormattedTextField(FORMAT);
        speedReducedMode = new JFormattedTextField(FORMAT);
        jSeparator1 = new JSeparator();
        forceUnitLabel = new JLabel();
        powerUnitLabel = new JLabel();
        speedUnitLabel = new JLabel();
        momentumLimitLabel = new JLabel();
        momentumNormalMode = new JFormattedTextField(FORMAT);
        momentumReducedMode = new JFormattedTextField(FORMAT);
        momentumUnitLabel = new JLabel();
        speedTolerance = new JLabel();
        momentumTolerance = new JLabel();
        powerTolerance = new JLabel();
        forceTolerance = new JLabel();
        jPanel2 = new JPanel();
        modeSelection = new JButton();

        setMinimumSize(new Dimension(715, 391));
        setPreferredSize(new Dimension(715, 391));
        setLayout(new BorderLayout());

        panelSettingsMode.setMinimumSize(new Dimension(725, 342));
        panelSettingsMode.setPreferredSize(new Dimension(725, 342));
        // CardLayout shows the first card added. The basic card "card2" is added before the
        // advanced card "card3", so the basic view is showing until the toggle button switches it.
        panelSettingsMode.setLayout(new CardLayout());

        basicPanel.setBorder(BorderFactory.createEmptyBorder(0, 50, 0, 50));
        basicPanel.setMinimumSize(new Dimension(530, 200));
        basicPanel.setPreferredSize(new Dimension(680, 200));
        basicPanel.setLayout(new BoxLayout(basicPanel, BoxLayout.PAGE_AXIS));
        basicPanel.add(filler5);

        legalSafetyText.setFont(fontFactory.getRelativeFont(Style.ITALIC, Size.MEDIUM));
        legalSafetyText.setHorizontalAlignment(SwingConstants.LEFT);
        legalSafetyText.setText("Some legal text should reside here");
        legalSafetyText.setVerticalAlignment(SwingConstants.TOP);
        legalSafetyText.setAlignmentX(0.5F);
        legalSafetyText.setIconTextGap(10);
        legalSafetyText.setMaximumSize(new Dimension(550, 85));
        legalSafetyText.setMinimumSize(new Dimension(550, 85));
        legalSafetyText.setPreferredSize(new Dimension(550, 85));
        legalSafetyText.setVerticalTextPosition(SwingConstants.TOP);
        basicPanel.add(legalSafetyText);
        basicPanel.add(filler3);

        selectLimitsModeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        selectLimitsModeLabel.setText("select the safety mode");
        selectLimitsModeLabel.setAlignmentX(0.5F);
        selectLimitsModeLabel.setMaximumSize(new Dimension(700, 17));
        selectLimitsModeLabel.setMinimumSize(new Dimension(400, 17));
        selectLimitsModeLabel.setPreferredSize(new Dimension(500, 17));
        basicPanel.add(selectLimitsModeLabel);
        basicPanel.add(filler4);

        safetyModeSelectionPanel.setLayout(new BoxLayout(safetyModeSelectionPanel, BoxLayout.LINE_AXIS));
        safetyModeSelectionPanel.add(filler1);

        // Range 1 to 4 with snapping to ticks keeps every slider value on one of the four preset
        // positions in SLIDER_POSITION.
        selectLimitsMode.setMajorTickSpacing(1);
        selectLimitsMode.setMaximum(4);
        selectLimitsMode.setMinimum(1);
        selectLimitsMode.setPaintLabels(true);
        selectLimitsMode.setPaintTicks(true);
        selectLimitsMode.setSnapToTicks(true);
        selectLimitsMode.setMinimumSize(new Dimension(400, 64));
        selectLimitsMode.setPreferredSize(new Dimension(400, 43));
        safetyModeSelectionPanel.add(selectLimitsMode);

        basicPanel.add(safetyModeSelectionPanel);
        basicPanel.add(filler2);

        modeExplanationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        modeExplanationLabel.setText("The selected safety limits:");
        modeExplanationLabel.setVerticalAlignment(SwingConstants.TOP);
        modeExplanationLabel.setAlignmentX(0.5F);
        modeExplanationLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        modeExplanationLabel.setMaximumSize(new Dimension(640, 20));
        modeExplanationLabel.setMinimumSize(new Dimension(640, 20));
        modeExplanationLabel.setPreferredSize(new Dimension(640, 20));
        basicPanel.add(modeExplanationLabel);
        basicPanel.add(filler6);

        safetyLimitsPlaceholderPanel.setMaximumSize(new Dimension(640, 170));
        safetyLimitsPlaceholderPanel.setMinimumSize(new Dimension(560, 170));
        safetyLimitsPlaceholderPanel.setPreferredSize(new Dimension(550, 200));
        safetyLimitsPlaceholderPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        basicPanel.add(safetyLimitsPlaceholderPanel);

        panelSettingsMode.add(basicPanel, "card2");

        jPanel1.setLayout(new BorderLayout());

        advancedPanel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        advancedPanel.setMinimumSize(new Dimension(715, 200));
        advancedPanel.setPreferredSize(new Dimension(715, 180));
        GridBagLayout advancedPanelLayout = new GridBagLayout();
        // Even indices are content columns and odd ones are 12-pixel gaps; rows alternate the same
        // way with 5-pixel gaps. Content therefore sits at gridx 2 to 10 and gridy 2 to 12: the
        // headers are in row 2, the separator in row 4, and force, power, speed and momentum in
        // rows 6, 8, 10 and 12.
        advancedPanelLayout.columnWidths = new int[] { 0, 12, 0, 12, 0, 12, 0, 12, 0, 12, 0, 12, 0 };
        advancedPanelLayout.rowHeights = new int[] { 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0 };
        advancedPanel.setLayout(advancedPanelLayout);

        limitHeader.setFont(fontFactory.getRelativeFont(Style.BOLD));
        limitHeader.setText("Limits");
        limitHeader.setPreferredSize(new Dimension(110, 17));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        advancedPanel.add(limitHeader, gridBagConstraints);

        defaultValueHeader.setFont(fontFactory.getRelativeFont(Style.BOLD));
        defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
        defaultValueHeader.setText("Max Values");
        defaultValueHeader.setPreferredSize(new Dimension(110, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        advancedPanel.add(defaultValueHeader, gridBagConstraints);

        normalModeHeader.setFont(fontFactory.getRelativeFont(Style.BOLD));
        normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        normalModeHeader.setText("Normal Mode");
        normalModeHeader.setPreferredSize(new Dimension(130, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 2;
        advancedPanel.add(normalModeHeader, gridBagConstraints);

        reducedModeHeader.setFont(fontFactory.getRelativeFont(Style.BOLD));
        reducedModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        reducedModeHeader.setText("Reduced Mode");
        reducedModeHeader.setPreferredSize(new Dimension(130, 17));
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

        forceNormalMode.setHorizontalAlignment(SwingConstants.TRAILING);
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

        jSeparator1.setForeground(new Color(160, 160, 160));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        // Spanning nine grid columns from gridx 2 takes the separator across every content column
        // through the tolerance column at 10.
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(jSeparator1, gridBagConstraints);

        forceUnitLabel.setHorizontalAlignment(SwingConstants.LEFT);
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

        // Column 10 holds the tolerance labels, one per limit row.
        speedTolerance.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 10;
        advancedPanel.add(speedTolerance, gridBagConstraints);

        momentumTolerance.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 12;
        advancedPanel.add(momentumTolerance, gridBagConstraints);

        powerTolerance.setText("jLabel1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 8;
        advancedPanel.add(powerTolerance, gridBagConstraints);

        forceTolerance.setText("jLabel2");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 6;
        advancedPanel.add(forceTolerance, gridBagConstraints);

        jPanel1.add(advancedPanel, BorderLayout.NORTH);
        advancedPanel.getAccessibleContext().setAccessibleName("");

        panelSettingsMode.add(jPanel1, "card3");

        add(panelSettingsMode, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        // translateGUILabels replaces this with the translated advancedSettings text, which
        // selectTheGeneralLimitsMode compares against to tell which card is showing.
        modeSelection.setText("Advanced Settings >>");
        modeSelection.setMaximumSize(new Dimension(240, 29));
        modeSelection.setMinimumSize(new Dimension(240, 29));
        modeSelection.setPreferredSize(new Dimension(240, 29));
        jPanel2.add(modeSelection, BorderLayout.EAST);

        add(jPanel2, BorderLayout.SOUTH);
    }
    // @checkstyle:on

    // @checkstyle:off
    private JPanel advancedPanel;
    private JPanel basicPanel;
    private JLabel defaultValueHeader;
    private Filler filler1;
    private Filler filler2;
    private Filler filler3;
    private Filler filler4;
    private Filler filler5;
    private Filler filler6;
    private JLabel forceLimitLabel;
    private JFormattedTextField forceNormalMode;
    private JFormattedTextField forceReducedMode;
    private JLabel forceTolerance;
    private JLabel forceUnitLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JLabel legalSafetyText;
    private JLabel limitHeader;
    private JLabel modeExplanationLabel;
    /**
     * Its text tells which card is active, and doClick on it is how selectTheGeneralLimitsMode
     * switches cards.
     */
    private JButton modeSelection;
    private JLabel momentumLimitLabel;
    private JFormattedTextField momentumNormalMode;
    private JFormattedTextField momentumReducedMode;
    private JLabel momentumTolerance;
    private JLabel momentumUnitLabel;
    private JLabel normalModeHeader;
    /**
     * The CardLayout holder that contains the basic and advanced cards.
     */
    private JPanel panelSettingsMode;
    private JLabel powerLimitLabel;
    private JFormattedTextField powerNormalMode;
    private JFormattedTextField powerReducedMode;
    private JLabel powerTolerance;
    private JLabel powerUnitLabel;
    private JLabel reducedModeHeader;
    /**
     * Refers to generalLimitsValuePanel once initComponents has run.
     */
    private JPanel safetyLimitsPlaceholderPanel;
    private JPanel safetyModeSelectionPanel;
    private JSlider selectLimitsMode;
    private JLabel selectLimitsModeLabel;
    private JLabel speedLimitLabel;
    private JFormattedTextField speedNormalMode;
    private JFormattedTextField speedReducedMode;
    private JLabel speedTolerance;
    private JLabel speedUnitLabel;

    // @checkstyle:on
    private final class UpdateTextOnFields implements ActionListener {

        /**
         * Kept here so the handler reads the setup at click time, not at construction.
         */
        private final SafetySettingsLookupService safetySettingsLookupService;

        private UpdateTextOnFields(SafetySettingsLookupService safetySettingsLookupService) {
            this.safetySettingsLookupService = safetySettingsLookupService;
        }

        /**
         * Clears the current bindings first, so writing the fields does not push values back into
         * the model. It then copies both sets of limits from the current setup into the fields in
         * display units and binds them again.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            clearTextFieldRegistrations();
            SafetyLimits normalLimits =
                    safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getNormalLimits();
            setTextForUnits(normalLimits, forceNormalMode, powerNormalMode, speedNormalMode, momentumNormalMode);
            SafetyLimits reducedLimits =
                    safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getReducedLimits();
            setTextForUnits(reducedLimits, forceReducedMode, powerReducedMode, speedReducedMode, momentumReducedMode);
            bindTextfields();
        }

        /**
         * Each model value goes through the same converter that bindTextfields uses for that
         * field, so the values written here match what the binding would show.
         */
        private void setTextForUnits(SafetyLimits limits, JTextField forceMode, JTextField powerMode, JTextField speedMode,
                JTextField momentumMode) {
            setValueOrText(forceMode, Units.getNewtonsConverter().convertFrom(limits.getMaxToolForce()));
            setValueOrText(powerMode, Units.getWattConverter().convertFrom(limits.getMaxPower()));
            setValueOrText(speedMode, Units.getMmPerSecondConverter().convertFrom(limits.getMaxToolSpeed()));
            setValueOrText(momentumMode, Units.getKgMsConverter().convertFrom(limits.getMaxMomentum()));
        }
    }

    /**
     * Connects the reduced-mode availability hook to this panel, so a change rebuilds validation
     * through the synchronized bindFormValidation.
     */
    private final class RebindWhenReducedModeAvailable extends RebindWhenReducedAndNonReducedModeAvailable {
        public RebindWhenReducedModeAvailable(SafetySettingsLookupService safetySettingsLookupService) {
            super(safetySettingsLookupService);
        }

        @Override
        protected void rebindFormValidation() {
            bindFormValidation();
        }
    }

    /**
     * Decides whether leaving customized limits may go ahead. While the lock is locked, only a
     * warning is shown and the answer is false. Otherwise the user confirms in a dialog, and any
     * result other than OK refuses the switch.
     */
    private final class UserConfirmation implements SwitchModesActionListener.UserNotificationFacade {
        @Override
        public boolean confirmUserCustomizedChangesWillBeLost() {
            if (lock.isLocked()) {
                URDialogCreator.showTitledWarningDialog(
                        LanguagePack.getTextResource().warningSafetyLimitsCannotBeChangedTitle(),
                        LanguagePack.getTextResource().warningSafetyLimitsCannotBeChangedExplanation());
                return false;
            }
            DialogReturnValue result =
                    URDialogCreator.confirmMessageDialog(LanguagePack.getConfirmationMessages()
                            .confirmCustomizedSafetyLimitsWillBeLost());
            return result == DialogReturnValue.OK;
        }
    }

    /**
     * Both handlers run on the Swing thread through invokeAndWait, which blocks the notifying
     * thread until the panel has been refreshed. The deactivate-then-activate pair reloads
     * everything from the new setup or tolerances. A panel that is not on screen is then
     * deactivated again, so it keeps no field bindings while hidden.
     */
    private class GeneralLimitsChangeListener extends SafetyChangeListener.Template {
        @Override
        public void safetyLoaded(SafetySetup setup) {
            SwingUtil.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    deactivate();
                    activate();
                    if (!isShowing()) {
                        deactivate();
                    }
                    // Run after the refresh so the validators pick up the new setup's force
                    // minimums and reduced-mode flag.
                    bindFormValidation();
                    // Only the safetyLoaded handler re-initialises the reduced-mode listener; the
                    // tolerance handler below does not.
                    reducedModeAvailablelistener.initReducedModeCapable();
                }
            });
        }

        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            SwingUtil.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    deactivate();
                    activate();
                    if (!isShowing()) {
                        deactivate();
                    }
                    // Rebuilt here because the force and power tolerances read in
                    // bindFormValidation come from the compliance tolerances that just changed.
                    bindFormValidation();
                }
            });
        }
    }
}
