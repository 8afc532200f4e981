/*
 * Builds and maintains a six-row Swing table for editing each joint's maximum speed in normal and
 * reduced safety mode, with each joint's allowed maximum and tolerance shown beside the inputs.
 * The constructor lays out the widgets and replaces their placeholder texts. It collects the
 * per-joint widgets into index-ordered lists, hands each field to a safety-lock listener, and lets
 * updateMinAndMax turn the configured bounds into whole-number range validators in the display
 * unit. A caller runs bindFormValidation to remove earlier bindings, tie the fields to the setup's
 * normal and reduced max-speed arrays, attach range and normal-versus-reduced cross checks, and
 * validate. ChangeListener forwards binding events to the setup, and activate enables the reduced
 * column only when reduced mode is defined and the lock is open.
 */
package com.ur.safety.jointlimits;

import com.ur.bean.PropertyChangeSite;
import com.ur.lang.PrimitiveUtils;
import com.ur.monitor.model.JointType;
import com.ur.safety.EnableJointSpeedLimitLockListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.URFontFactory;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;

import gui.configuration.Configuration;
import gui.tools.dialogs.Activatable;
import gui.tools.form.JTextFieldValidatorWithStrategy;
import gui.tools.form.JTtextFieldValidationWithPreConditions;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A {@link JPanel} for setting the maximum joint speed of each joint for normal and reduced safety mode.
 *
 */
public class JointSpeedLimitsPanel extends JPanel implements Activatable {

    /**
     * Supplies the bold font for the four column headers; it is read only while initComponents
     * builds the layout, so it must be assigned before that call.
     */
    private final URFontFactory fontFactory;
    /**
     * Per-joint widget lists filled by createLists in joint order 0 to 5; every loop indexes these
     * four lists and the per-joint arrays with the same i, so list order ties each field to its
     * unit label, tolerance label, validator and joint type.
     */
    private final List<JLabel> unitLabels = new ArrayList<JLabel>();
    private final List<JTextField> normalFields = new ArrayList<JTextField>();
    private final List<JTextField> reducedFields = new ArrayList<JTextField>();
    /**
     * Holds tolerance1 to tolerance6 at indexes 0 to 5, so the label named tolerance1 shows joint
     * 0's tolerance.
     */
    private final List<JLabel> toleranceFields = new ArrayList<JLabel>();

    /**
     * One validation form for the panel's lifetime: each public bindFormValidation call clears it
     * and re-adds validators and listeners rather than creating a new form.
     */
    private final SwingFormValidation formValidation = new SwingFormValidation();
    /**
     * Collects the field-to-array, change-listener and reset-on-error bindings made in
     * bindFormValidation so the next call can remove them all in one step before binding again.
     */
    private final CompoundRegistration compoundRegistration = new CompoundRegistration();
    /**
     * A single instance is passed to the bindings of both columns, so every edit event goes
     * through the same forwarding to the safety setup.
     */
    private final ChangeListener changeListener = new ChangeListener();
    /**
     * Starts as six zeros, but the constructor overwrites every entry with
     * SafetyLimits.MIN_JOINT_SPEED before anything reads it; values are in the unit the converter
     * converts from.
     */
    private final double[] minimum = {0, 0, 0, 0, 0, 0};
    /**
     * Per-joint upper bound in the converter's source unit; updateMinAndMax re-reads it from
     * Configuration on every call, while the three arrays below are sized from the length read
     * here at construction.
     */
    private double[] maximum = Configuration.getInstance().getJointMaxSpeed();
    /**
     * Range validator per joint, rebuilt by updateMinAndMax and shared by the normal and the
     * reduced field of that joint, so both columns check the same converted minimum-to-maximum
     * range.
     */
    private final ValidationStrategy[] errorRangeValidators = new ValidationStrategy[maximum.length];
    /**
     * Handles of the reactive error validators bound to each normal field, kept so the next
     * bindFormValidation call can remove them; entries are null until the first bind.
     */
    private final BindingRegistration[]  normalFieldErrorRangeValidatorBindingRegistrations = new BindingRegistration[maximum.length];
    /**
     * Same for the reduced fields, but an entry is set only when the setup has reduced mode
     * defined at bind time, so entries can stay null.
     */
    private final BindingRegistration[]  reducedFieldErrorRangeValidatorBindingRegistrations = new BindingRegistration[maximum.length];
    /**
     * Every bound, tolerance, message unit and field binding goes through this one converter, so
     * the unit in the labels matches the values typed into the fields.
     */
    private final UnitsConverter converter = Units.getDegreesPerSecondConverter();
    /**
     * Source of every visible text, including the range and cross-check messages built during
     * validation.
     */
    private final SafetyTextResource textResource;
    /**
     * Asked for the current setup, the compliance tolerances and the reduced-mode flag each time
     * they are needed, so each bind and activate uses the setup current at that moment.
     */
    private final SafetySettingsLookupService safetySettingsLookupService;
    /**
     * Registered with the safety lock in the constructor and given every field with its JointType
     * in initTable; normal and reduced fields reach it through separate methods.
     */
    private final EnableJointSpeedLimitLockListener safetyLockListener;
    /**
     * Also checked directly when deciding whether the reduced column is enabled.
     */
    private final SafetyLock safetyLock;

    /**
     * Widgets created by initComponents; the numbered ones belong to joints 0 to 5 in row order,
     * except the tolerance labels, which are numbered 1 to 6.
     */
    private JLabel defaultValueHeader;
    private JSeparator jSeparator2;
    private JLabel jointsHeader;
    private JLabel maxSpeedJointName0;
    private JLabel maxSpeedJointName1;
    private JLabel maxSpeedJointName2;
    private JLabel maxSpeedJointName3;
    private JLabel maxSpeedJointName4;
    private JLabel maxSpeedJointName5;
    private JTextField maxSpeedNormalMode0;
    private JTextField maxSpeedNormalMode1;
    private JTextField maxSpeedNormalMode2;
    private JTextField maxSpeedNormalMode3;
    private JTextField maxSpeedNormalMode4;
    private JTextField maxSpeedNormalMode5;
    private JTextField maxSpeedReducedMode0;
    private JTextField maxSpeedReducedMode1;
    private JTextField maxSpeedReducedMode2;
    private JTextField maxSpeedReducedMode3;
    private JTextField maxSpeedReducedMode4;
    private JTextField maxSpeedReducedMode5;
    private JLabel maxSpeedUnitLabel0;
    private JLabel maxSpeedUnitLabel1;
    private JLabel maxSpeedUnitLabel2;
    private JLabel maxSpeedUnitLabel3;
    private JLabel maxSpeedUnitLabel4;
    private JLabel maxSpeedUnitLabel5;
    private JLabel normalModeHeader;
    private JLabel reducedModeHeader;
    private JLabel tolerance1;
    private JLabel tolerance2;
    private JLabel tolerance3;
    private JLabel tolerance4;
    private JLabel tolerance5;
    private JLabel tolerance6;



    /**
     * Creates a new instance.
     *
     * @param fontFactory fontFactory component used to construct the panel.
     * @param textResource text resource to use for labels
     * @param safetySettingsLookupService The SafetySettingsLookupService service that can provide setup
     * @param safetyLock The safety lock to check
     */
    public JointSpeedLimitsPanel(URFontFactory fontFactory, SafetyTextResource textResource,
                                 SafetySettingsLookupService safetySettingsLookupService, SafetyLock safetyLock) {
        this.fontFactory = fontFactory;
        this.textResource = textResource;
        this.safetySettingsLookupService = safetySettingsLookupService;
        // The listener needs both the lock and the lookup service; it is created before
        // initComponents and only receives fields later in initTable.
        safetyLockListener = new EnableJointSpeedLimitLockListener(safetyLock, safetySettingsLookupService);
        this.safetyLock = safetyLock;
        safetyLock.addSafetyLockListener(safetyLockListener);
        // Must run before every following step, since they all read widget fields that are null
        // until initComponents creates them.
        initComponents();
        // Overwrites the placeholder header and joint-name texts set in initComponents.
        translateGUILabels();
        // Must precede initTable, whose updateMinAndMax call builds validators and messages from
        // these minimums; before this line every minimum is 0.
        Arrays.fill(minimum, SafetyLimits.MIN_JOINT_SPEED);
        bindNames();
        // createLists must precede initTable, which iterates the lists; with empty lists initTable
        // would wire nothing and updateMinAndMax would build no validators.
        createLists();
        initTable();
    }

    /**
     * Gives each field the name at index MAX_SPEED of the matching joint array in
     * JointLimitsPanel, normal-mode fields from the NORMAL_MODE arrays and reduced-mode fields
     * from the REDUCED_MODE arrays.
     */
    private void bindNames() {
        maxSpeedNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[JointLimitsPanel.MAX_SPEED]);

        maxSpeedReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[JointLimitsPanel.MAX_SPEED]);
        maxSpeedReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[JointLimitsPanel.MAX_SPEED]);
    }

    /**
     * The add order is the only link between a list index and a joint, so reordering any add call
     * would pair a field with another joint's bounds, tolerance label and JointType.
     */
    private void createLists() {
        unitLabels.add(maxSpeedUnitLabel0);
        unitLabels.add(maxSpeedUnitLabel1);
        unitLabels.add(maxSpeedUnitLabel2);
        unitLabels.add(maxSpeedUnitLabel3);
        unitLabels.add(maxSpeedUnitLabel4);
        unitLabels.add(maxSpeedUnitLabel5);

        normalFields.add(maxSpeedNormalMode0);
        normalFields.add(maxSpeedNormalMode1);
        normalFields.add(maxSpeedNormalMode2);
        normalFields.add(maxSpeedNormalMode3);
        normalFields.add(maxSpeedNormalMode4);
        normalFields.add(maxSpeedNormalMode5);

        reducedFields.add(maxSpeedReducedMode0);
        reducedFields.add(maxSpeedReducedMode1);
        reducedFields.add(maxSpeedReducedMode2);
        reducedFields.add(maxSpeedReducedMode3);
        reducedFields.add(maxSpeedReducedMode4);
        reducedFields.add(maxSpeedReducedMode5);

        toleranceFields.add(tolerance1);
        toleranceFields.add(tolerance2);
        toleranceFields.add(tolerance3);
        toleranceFields.add(tolerance4);
        toleranceFields.add(tolerance5);
        toleranceFields.add(tolerance6);
    }

    /**
     * Unit and tolerance labels are not set here because they depend on configured values and are
     * filled by updateMinAndMax.
     */
    private void translateGUILabels() {
        jointsHeader.setText(textResource.jointColumnHeader());
        defaultValueHeader.setText(textResource.maximumColumnHeader());
        normalModeHeader.setText(textResource.normalModeColumnHeader());
        reducedModeHeader.setText(textResource.reducedModeColumnHeader());

        maxSpeedJointName0.setText(textResource.joint0Name());
        maxSpeedJointName1.setText(textResource.joint1Name());
        maxSpeedJointName2.setText(textResource.joint2Name());
        maxSpeedJointName3.setText(textResource.joint3Name());
        maxSpeedJointName4.setText(textResource.joint4Name());
        maxSpeedJointName5.setText(textResource.joint5Name());
    }

    /**
     * Wires each joint's pair of fields once, at construction; unlike the validators, these
     * listeners are not removed or re-added by bindFormValidation.
     */
    private void initTable() {
        for (int i = 0; i < normalFields.size(); i++) {
            final JTextField normalField = normalFields.get(i);
            final JTextField reducedField = reducedFields.get(i);

            // JointType.fromJointNumber(i) ties row i to a joint; the normal field is registered
            // as a regular component and the reduced field through the reduced-mode method.
            safetyLockListener.addComponent(normalField, JointType.fromJointNumber(i));
            safetyLockListener.addReducedModeComponent(reducedField, JointType.fromJointNumber(i));

            // Only focus loss has an effect: leaving the normal field runs
            // updateFollowerWhenEnabled with the reduced field as follower, while focusGained does
            // nothing.
            normalField.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    NumberFieldUtils.updateFollowerWhenEnabled(normalField, reducedField);
                }
            });
            // Restricts the normal field's number picker to positive whole numbers; applying a
            // value through the picker runs the same follower update as losing focus, so both
            // input paths treat the reduced field alike.
            NumberFieldUtils.bindNumberPicker(normalField, new CompletedListener.Template() {
                @Override
                public void requestApply() {
                    NumberFieldUtils.updateFollowerWhenEnabled(normalField, reducedField);
                }
            }, Mode.PositiveWholeNumbers);
            // The reduced field's picker has no completion callback, so changing it never updates
            // the normal field.
            NumberFieldUtils.bindNumberPicker(reducedField, Mode.PositiveWholeNumbers);
        }
        // Builds the validators and fills the unit and tolerance labels here, so the labels show
        // configured values before the first bindFormValidation call.
        updateMinAndMax();
    }

    /**
     * For each joint, converts the minimum, the configured maximum and the compliance tolerance,
     * rounds each through WHOLE_NUMBER_FORMAT, and stores a range validator from the rounded
     * bounds plus the label texts; rounding the bounds with the same format the field bindings use
     * keeps the shown maximum, the message and the check in agreement.
     */
    private void updateMinAndMax() {
        // Fetched on every call and indexed by joint like the fields, so the array must hold at
        // least six entries.
        double[] tolerances = safetySettingsLookupService.getSafetyComplianceTolerances().getJointSpeedTolerance();
        // Re-reading here lets a changed configuration reach the next set of validators; the field
        // also keeps the new array for the cross checks built in the private bindFormValidation.
        maximum = Configuration.getInstance().getJointMaxSpeed();
        // Fixed at six entries to match the six rows; each iteration uses only the entry for its
        // own joint.
        final double[] minimumConverted = new double[6];
        final double[] maximumConverted = new double[6];
        for (int i = 0; i < normalFields.size(); i++) {
            minimumConverted[i] = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                    converter.convertFrom(minimum[i]));
            maximumConverted[i] = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                    converter.convertFrom(maximum[i]));
            double toleranceConverted = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                    converter.convertFrom(tolerances[i]));
            // The bounds are already whole numbers after formatting, so the long casts only drop
            // the fractional zero; for example bounds of 0.0 and 180.0 appear as 0 and 180 in the
            // out-of-range message.
            String valueOutOfRange = textResource.wholeNumberOutOfRange(
                    (long) minimumConverted[i], converter.getUnit(), (long) maximumConverted[i]);
            // The same validator object is later wrapped for both the normal and the reduced field
            // of joint i, so both columns report the same out-of-range message.
            errorRangeValidators[i] = ValidationFactory.getRangeValidator(minimumConverted[i], maximumConverted[i],
                    valueOutOfRange);
            // The Maximum column shows the converted, rounded maximum followed by the converter's
            // unit.
            unitLabels.get(i).setText(textResource.maximumNumericValue(maximumConverted[i], converter.getUnit()));
            // Uses the no-decimals minus-tolerance text, so the tolerance is shown rounded like
            // the bounds.
            toleranceFields.get(i).setText(textResource.minusToleranceNoDecimals(toleranceConverted, converter.getUnit()));
        }
    }

    /**
     * Binds the normal and reduced mode fields to the current safety setup and validates the form.
     *
     * @param listeners form listeners to notify about validation results
     */
    public void bindFormValidation(FormValidation.FormListener<JComponent>... listeners) {
        // Rebuilds errorRangeValidators first because the private bindFormValidation below wraps
        // them; skipping it would leave the new validators using the bounds from the previous
        // call.
        updateMinAndMax();
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // Both arrays come from the SafetyLimitsComponent of the setup fetched on this call, and
        // the field bindings below are made against these array objects.
        final double[] normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits().getMaxJointSpeeds();
        final double[] reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits().getMaxJointSpeeds();
        // Tear-down comes before any new binding, so a repeated call removes the previous call's
        // field-to-array bindings and listeners before adding new ones on the same fields.
        compoundRegistration.removeRegistration();

        // Clearing drops the validators registered by the previous call, so the form holds only
        // the ones rebuilt below.
        formValidation.clearForm();

        // The null checks cover the first call, when nothing has been bound yet, and reduced
        // entries that were never set because reduced mode was undefined.
        for (BindingRegistration br : normalFieldErrorRangeValidatorBindingRegistrations) {
            if (br != null) {
                br.removeRegistration();
            }
        }

        for (BindingRegistration br : reducedFieldErrorRangeValidatorBindingRegistrations) {
            if (br != null) {
                br.removeRegistration();
            }
        }

        // Listeners are added on every call, after the form has been cleared, so they are present
        // for the final validate.
        for (FormValidation.FormListener<JComponent> each : listeners) {
            formValidation.addFormListener(each);
        }

        // Registers the validators before the fields are bound to the arrays and to the form's
        // change listeners, so every validator is in place once edits start arriving.
        bindFormValidation(formValidation);
        // Binds each field to the same index of the array, converting with converter, formatting
        // as whole numbers and passing changeListener for change events; the returned registration
        // is kept for the next tear-down.
        compoundRegistration.add(TextFieldUtils.massBindToDoubleArray(normalFields, normalMode, converter,
                PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));

        compoundRegistration.add(TextFieldUtils.massBindToDoubleArray(reducedFields, reducedMode, converter,
                PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
        // Connects text changes in each field to formValidation, one call per column.
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxSpeedNormalMode0,
                maxSpeedNormalMode1, maxSpeedNormalMode2, maxSpeedNormalMode3, maxSpeedNormalMode4,
                maxSpeedNormalMode5));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxSpeedReducedMode0,
                maxSpeedReducedMode1, maxSpeedReducedMode2, maxSpeedReducedMode3, maxSpeedReducedMode4,
                maxSpeedReducedMode5));
        // Adds reset-on-error behaviour to all twelve fields; like the other bindings it is
        // removed at the start of the next call.
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxSpeedNormalMode0, maxSpeedNormalMode1,
                maxSpeedNormalMode2, maxSpeedNormalMode3, maxSpeedNormalMode4, maxSpeedNormalMode5));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxSpeedReducedMode0, maxSpeedReducedMode1,
                maxSpeedReducedMode2, maxSpeedReducedMode3, maxSpeedReducedMode4, maxSpeedReducedMode5));

        // Runs all registered validators once, so the listeners get a result for the freshly bound
        // values without waiting for an edit.
        formValidation.validate();
    }

    /**
     * Forwards every property change it receives from the field bindings to the safety setup
     * current at event time; if that setup is not a PropertyChangeSite, the event is dropped.
     */
    class ChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Looked up per event rather than captured, so once the lookup service returns a
            // different setup, events go to that one.
            SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
            if (safetySetup instanceof PropertyChangeSite) {
                ((PropertyChangeSite) safetySetup).fireEvent(evt);
            }
        }
    }

    /**
     * For each joint, registers a range check on the normal field and, only when the current setup
     * defines reduced mode, a range check on the reduced field plus two cross checks keeping
     * reduced below normal. It also binds reactive error validators and stores their handles for
     * removal on the next bind. Example with a converted maximum of 180: a reduced field reading
     * 60 makes the normal field's range 60 to 180, and a normal field reading 150 makes the
     * reduced field's range run from the converted minimum to 150.
     */
    private void bindFormValidation(SwingFormValidation formValidation) {

        // Each message names the relation to the other column: the reduced field's cross check
        // uses the larger-than-in-normal-mode text and the normal field's uses the
        // smaller-than-in-reduced-mode text.
        String reducedValueInformationMessage = textResource.valueIsLargerThanInNormalMode();
        String normalValueInformationMessage = textResource.valueIsSmallerThanInReducedMode();

        for (int i = 0; i < normalFields.size(); i++) {
            JTextField normalField = normalFields.get(i);
            JTextField reducedField = reducedFields.get(i);

            //Standard range validation for normal mode
            FormValidation.Validator normalValidRangeValidator = new JTextFieldValidatorWithStrategy(
                    normalField, errorRangeValidators[i], FormValidation.ValidationLevel.Error);
            // Binds the plain range check as the normal field's reactive validator; when reduced
            // mode is defined this slot is reassigned below to a composite check.
            normalFieldErrorRangeValidatorBindingRegistrations[i] = NumberFieldUtils.bindErrorValidator(
                    normalField, errorRangeValidators[i]);


            // Registered whether or not reduced mode is defined; the same validator object is also
            // a pre-condition of both cross checks.
            formValidation.addErrorValidation(normalField, normalValidRangeValidator);
            // Read from the setup at bind time, so if reduced mode becomes defined later, the
            // reduced-field checks appear only after bindFormValidation runs again.
            if (safetySettingsLookupService.getSafetySetup().isReducedModeDefined()) {
                //Standard range validation for reduced mode
                FormValidation.Validator reducedValidRangeValidator = new JTextFieldValidatorWithStrategy(
                        reducedField, errorRangeValidators[i], FormValidation.ValidationLevel.Error);

                formValidation.addErrorValidation(reducedField, reducedValidRangeValidator);

                // normal must be higher than reduced check
                double maximumConverted = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                        converter.convertFrom(maximum[i]));
                // Lower bound is read from the reduced field's text property and upper bound is
                // the joint's converted maximum, so the normal value may not fall below the
                // current reduced value.
                ValidationStrategy normalNotLowerThanReducedLimitCheck =
                        ValidationFactory.getRangeValidator(reducedField, "text", maximumConverted, normalValueInformationMessage);
                // Wraps that check for the normal field, passing the reduced field alongside it
                // and both range validators as pre-conditions.
                FormValidation.Validator normalNotLowerThanReducedValidator = new JTtextFieldValidationWithPreConditions(
                        normalField, reducedField, normalNotLowerThanReducedLimitCheck,
                        true, true, FormValidation.ValidationLevel.Error,
                                new FormValidation.Validator[]{reducedValidRangeValidator, normalValidRangeValidator});

                // reduced must be lower than normal check
                double minimumconverted = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT,
                        converter.convertFrom(minimum[i]));
                // Mirror of the normal check: lower bound is the converted minimum and upper bound
                // is read from the normal field's text, so the reduced value may not exceed the
                // current normal value.
                ValidationStrategy reducedNotHigherThanNormalLimitCheck =
                        ValidationFactory.getRangeValidator(minimumconverted, normalField, "text", reducedValueInformationMessage);
                FormValidation.Validator reducedNotHigherThanNormalValidator = new JTtextFieldValidationWithPreConditions(
                        reducedField, normalField, reducedNotHigherThanNormalLimitCheck,
                        true, true, FormValidation.ValidationLevel.Error,
                                new FormValidation.Validator[]{reducedValidRangeValidator, normalValidRangeValidator});

                // With reduced mode defined, each field carries two error validators in the form:
                // its own range check and its cross check.
                formValidation.addErrorValidation(normalField, normalNotLowerThanReducedValidator);
                formValidation.addErrorValidation(reducedField, reducedNotHigherThanNormalValidator);

                // reactive checks when pressing buttons
                normalFieldErrorRangeValidatorBindingRegistrations[i] = NumberFieldUtils.bindErrorValidator(
                        normalField, new ValidationStrategy.Composite(
                        errorRangeValidators[i], normalNotLowerThanReducedLimitCheck));

                // Composite of the shared range check and the cross check, so the reduced field's
                // reactive feedback covers both rules; the handle is removed on the next bind.
                reducedFieldErrorRangeValidatorBindingRegistrations[i] = NumberFieldUtils.bindErrorValidator(
                        reducedField, new ValidationStrategy.Composite(
                        errorRangeValidators[i], reducedNotHigherThanNormalLimitCheck));

            }
        }
    }

    /**
     * Re-reads reduced-mode availability and lock state on each call, so the reduced column
     * follows the setup as it is at activation time.
     */
    @Override
    public void activate() {
        ghostReducedModeWhenReducedModeUnavailable();
    }

    /**
     * Does nothing; the enabled state set by activate stays as it was.
     */
    @Override
    public void deactivate() {
    }

    /**
     * Changes only the six reduced fields; the normal fields are not touched here.
     */
    private void ghostReducedModeWhenReducedModeUnavailable() {
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // Both conditions must hold: a defined reduced mode with the lock engaged still disables
        // every reduced field, as does an undefined reduced mode with the lock open.
        boolean isEnabled = safetySetup.isReducedModeDefined() && !safetyLock.isLocked();
        for (JTextField each : reducedFields) {
            each.setEnabled(isEnabled);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // All text set in this method is placeholder: headers and joint names are overwritten by
        // translateGUILabels, and unit and tolerance labels by updateMinAndMax.
        jointsHeader = new JLabel();
        defaultValueHeader = new JLabel();
        normalModeHeader = new JLabel();
        reducedModeHeader = new JLabel();
        maxSpeedJointName0 = new JLabel();
        maxSpeedNormalMode0 = new JTextField();
        maxSpeedReducedMode0 = new JTextField();
        maxSpeedJointName1 = new JLabel();
        maxSpeedNormalMode1 = new JTextField();
        maxSpeedReducedMode1 = new JTextField();
        maxSpeedJointName2 = new JLabel();
        maxSpeedNormalMode2 = new JTextField();
        maxSpeedReducedMode2 = new JTextField();
        maxSpeedJointName3 = new JLabel();
        maxSpeedNormalMode3 = new JTextField();
        maxSpeedReducedMode3 = new JTextField();
        maxSpeedJointName4 = new JLabel();
        maxSpeedNormalMode4 = new JTextField();
        maxSpeedReducedMode4 = new JTextField();
        maxSpeedJointName5 = new JLabel();
        maxSpeedNormalMode5 = new JTextField();
        maxSpeedReducedMode5 = new JTextField();
        maxSpeedUnitLabel0 = new JLabel();
        maxSpeedUnitLabel1 = new JLabel();
        maxSpeedUnitLabel2 = new JLabel();
        maxSpeedUnitLabel3 = new JLabel();
        maxSpeedUnitLabel4 = new JLabel();
        maxSpeedUnitLabel5 = new JLabel();
        tolerance1 = new JLabel();
        tolerance2 = new JLabel();
        tolerance3 = new JLabel();
        tolerance4 = new JLabel();
        tolerance5 = new JLabel();
        tolerance6 = new JLabel();
        jSeparator2 = new JSeparator();

        // The -20 top edge of the empty border offsets the 20-pixel top inset given to each column
        // header, pulling the header row up toward the panel edge.
        setBorder(BorderFactory.createEmptyBorder(-20, -1, 0, 0));
        setMinimumSize(new Dimension(600, 380));
        setPreferredSize(new Dimension(600, 380));
        // Grid used below: column 2 joint names, 6 maximum labels, 8 normal fields, 10 reduced
        // fields, 12 tolerance labels; row 1 headers, row 3 separator, rows 5 to 15 in steps of 2
        // for joints 0 to 5. Grid columns and rows with no component take no space in
        // GridBagLayout.
        setLayout(new GridBagLayout());

        jointsHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        jointsHeader.setText("Joints");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 25, 0, 0);
        add(jointsHeader, gridBagConstraints);

        defaultValueHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
        defaultValueHeader.setText("Maximum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 0, 0, 5);
        add(defaultValueHeader, gridBagConstraints);

        normalModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        normalModeHeader.setText("Normal Mode");
        // The 180-pixel preferred width of the normal and reduced headers widens columns 8 and 10
        // beyond the 80-pixel fields, which stretch to that width through HORIZONTAL fill.
        normalModeHeader.setPreferredSize(new Dimension(180, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 0, 5);
        add(normalModeHeader, gridBagConstraints);

        reducedModeHeader.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        reducedModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        reducedModeHeader.setText("Reduced Mode");
        reducedModeHeader.setPreferredSize(new Dimension(180, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 0, 5);
        add(reducedModeHeader, gridBagConstraints);

        maxSpeedJointName0.setHorizontalAlignment(SwingConstants.LEFT);
        maxSpeedJointName0.setText("Joint_0_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The joint-name column and both field columns share extra horizontal space through
        // weightx 0.1 each; the maximum and tolerance columns have no weight and stay at their
        // preferred width.
        gridBagConstraints.weightx = 0.1;
        // Labels get a top inset of 8 against 4 for the 28-pixel fields in the same row, shifting
        // label text down toward the field text.
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxSpeedJointName0, gridBagConstraints);

        maxSpeedNormalMode0.setColumns(6);
        maxSpeedNormalMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedNormalMode0.setText("10");
        maxSpeedNormalMode0.setMinimumSize(new Dimension(10, 28));
        maxSpeedNormalMode0.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedNormalMode0, gridBagConstraints);

        maxSpeedReducedMode0.setColumns(6);
        maxSpeedReducedMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedReducedMode0.setText("2");
        maxSpeedReducedMode0.setMinimumSize(new Dimension(80, 28));
        maxSpeedReducedMode0.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedReducedMode0, gridBagConstraints);

        maxSpeedJointName1.setHorizontalAlignment(SwingConstants.LEFT);
        maxSpeedJointName1.setText("Joint_1_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxSpeedJointName1, gridBagConstraints);

        maxSpeedNormalMode1.setColumns(6);
        maxSpeedNormalMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedNormalMode1.setText("10");
        maxSpeedNormalMode1.setMinimumSize(new Dimension(80, 28));
        maxSpeedNormalMode1.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedNormalMode1, gridBagConstraints);

        maxSpeedReducedMode1.setColumns(6);
        maxSpeedReducedMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedReducedMode1.setText("2");
        maxSpeedReducedMode1.setMinimumSize(new Dimension(80, 28));
        maxSpeedReducedMode1.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedReducedMode1, gridBagConstraints);

        maxSpeedJointName2.setHorizontalAlignment(SwingConstants.LEFT);
        maxSpeedJointName2.setText("Joint_2_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxSpeedJointName2, gridBagConstraints);

        maxSpeedNormalMode2.setColumns(6);
        maxSpeedNormalMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedNormalMode2.setText("10");
        maxSpeedNormalMode2.setMinimumSize(new Dimension(80, 28));
        maxSpeedNormalMode2.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedNormalMode2, gridBagConstraints);

        maxSpeedReducedMode2.setColumns(6);
        maxSpeedReducedMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedReducedMode2.setText("2");
        maxSpeedReducedMode2.setMinimumSize(new Dimension(80, 28));
        maxSpeedReducedMode2.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedReducedMode2, gridBagConstraints);

        maxSpeedJointName3.setHorizontalAlignment(SwingConstants.LEFT);
        maxSpeedJointName3.setText("Joint_3_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxSpeedJointName3, gridBagConstraints);

        maxSpeedNormalMode3.setColumns(6);
        maxSpeedNormalMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedNormalMode3.setText("10");
        maxSpeedNormalMode3.setMinimumSize(new Dimension(80, 28));
        maxSpeedNormalMode3.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedNormalMode3, gridBagConstraints);

        maxSpeedReducedMode3.setColumns(6);
        maxSpeedReducedMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedReducedMode3.setText("2");
        maxSpeedReducedMode3.setMinimumSize(new Dimension(80, 28));
        maxSpeedReducedMode3.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedReducedMode3, gridBagConstraints);

        maxSpeedJointName4.setHorizontalAlignment(SwingConstants.LEFT);
        maxSpeedJointName4.setText("Joint_4_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxSpeedJointName4, gridBagConstraints);

        maxSpeedNormalMode4.setColumns(6);
        maxSpeedNormalMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedNormalMode4.setText("10");
        maxSpeedNormalMode4.setMinimumSize(new Dimension(80, 28));
        maxSpeedNormalMode4.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedNormalMode4, gridBagConstraints);

        maxSpeedReducedMode4.setColumns(6);
        maxSpeedReducedMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedReducedMode4.setText("2");
        maxSpeedReducedMode4.setMinimumSize(new Dimension(80, 28));
        maxSpeedReducedMode4.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedReducedMode4, gridBagConstraints);

        maxSpeedJointName5.setHorizontalAlignment(SwingConstants.LEFT);
        maxSpeedJointName5.setText("Joint_5_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxSpeedJointName5, gridBagConstraints);

        maxSpeedNormalMode5.setColumns(6);
        maxSpeedNormalMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedNormalMode5.setText("10");
        maxSpeedNormalMode5.setMinimumSize(new Dimension(80, 28));
        maxSpeedNormalMode5.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 15;
        // The joint 5 fields span rows 15 and 16, while the labels of that row occupy row 15 only.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedNormalMode5, gridBagConstraints);

        maxSpeedReducedMode5.setColumns(6);
        maxSpeedReducedMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        maxSpeedReducedMode5.setText("2");
        maxSpeedReducedMode5.setMinimumSize(new Dimension(80, 28));
        maxSpeedReducedMode5.setPreferredSize(new Dimension(80, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 5);
        add(maxSpeedReducedMode5, gridBagConstraints);

        // Unit labels sit in column 6 under the Maximum header and later show the converted
        // maximum with its unit.
        maxSpeedUnitLabel0.setText("[unit]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxSpeedUnitLabel0, gridBagConstraints);

        maxSpeedUnitLabel1.setText("[unit]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxSpeedUnitLabel1, gridBagConstraints);

        maxSpeedUnitLabel2.setText("[unit]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxSpeedUnitLabel2, gridBagConstraints);

        maxSpeedUnitLabel3.setText("[unit]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxSpeedUnitLabel3, gridBagConstraints);

        maxSpeedUnitLabel4.setText("[unit]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxSpeedUnitLabel4, gridBagConstraints);

        maxSpeedUnitLabel5.setText("[unit]");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxSpeedUnitLabel5, gridBagConstraints);

        // Tolerance labels form column 12 to the right of the reduced fields, tolerance1 in joint
        // 0's row 5 through tolerance6 in row 15.
        tolerance1.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance1, gridBagConstraints);

        tolerance2.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance2, gridBagConstraints);

        tolerance3.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance3, gridBagConstraints);

        tolerance4.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance4, gridBagConstraints);

        tolerance5.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance5, gridBagConstraints);

        tolerance6.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance6, gridBagConstraints);

        // The separator starts at column 2 and spans 15 columns, covering every used column up to
        // 12, and sits in row 3 between the headers and the first joint row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 25, 10, 0);
        add(jSeparator2, gridBagConstraints);
    }
}
