/*
 * Builds and drives a Swing table for editing the position limits of six robot joints, with
 * minimum and maximum columns for normal and reduced mode plus read-only range and tolerance
 * columns. The constructor lays out the components, translates labels, gathers the fields into
 * per-column lists indexed by joint number, registers them with a safety-lock listener and fills
 * the range and tolerance labels. The public bindFormValidation must then be called to load the
 * current safety limits into the fields, attach bindings that write edited text back into the
 * limit vectors and forward change events to the safety setup, and build range, ordering,
 * minimum-interval and reduced-versus-normal validators. activate re-applies the enabled state of
 * the reduced-mode fields and the special handling of the wrist 3 joint when the robot type is
 * RobotType.UR3. Field text is shown in degrees through one shared converter, while the limit
 * vectors hold radians.
 */
package com.ur.safety.jointlimits;

import com.ur.bean.PropertyChangeSite;
import com.ur.lang.Defense;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.safety.EnableJointPositionLimitLockListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation;
import com.ur.swing.validation.FormValidation.ValidationLevel;
import com.ur.swing.validation.FormValidation.Validator;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.RobotType;

import gui.configuration.Configuration;
import gui.tools.LanguagePack;
import gui.tools.Pair;
import gui.tools.Q;
import gui.tools.dialogs.Activatable;
import gui.tools.form.JTextFieldValidatorWithStrategy;
import gui.tools.form.JTtextFieldValidationWithPreConditions;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Implements Activatable so its owner can refresh it through activate; deactivate does nothing.
 * The layout is fixed at six joints: every per-column list holds six entries and every converted
 * bound array has six slots, all indexed by joint number.
 */
public class JointPositionLimitsPanel extends JPanel implements Activatable {
    
    /**
     * Supplies the bold font for the four column headers; it is assigned before initComponents
     * runs, which reads it.
     */
    private final URFontFactory fontFactory;
    
    /**
     * Range labels in joint order; the components are the maxPositionUnitLabel fields, whose
     * initial text updateMinAndMax replaces with either a minimum-to-maximum range or the
     * unlimited text.
     */
    private final List<JLabel> rangeLabels = new ArrayList<>();
    /**
     * The four field lists are filled once by createLists with six entries each, and every loop in
     * the class pairs entries with the same index, so their order must agree with
     * JointType.fromJointNumber.
     */
    private final List<JTextField> minNormalFields = new ArrayList<>();
    private final List<JTextField> maxNormalFields = new ArrayList<>();
    private final List<JTextField> minReducedFields = new ArrayList<>();
    private final List<JTextField> maxReducedFields = new ArrayList<>();
    /**
     * Tolerance labels in joint order; updateMinAndMax writes a plus and minus tolerance pair into
     * each.
     */
    private final List<JLabel> toleranceFields = new ArrayList<>();
    
    /**
     * One validation form reused across every call of the public bindFormValidation; clearForm is
     * called on it there before validators are added again.
     */
    private final SwingFormValidation formValidation = new SwingFormValidation();
    /**
     * Collects the model bindings, form change hooks and reset-on-error hooks made by the public
     * bindFormValidation; removeRegistration is called on it at the start of each binding, before
     * the new registrations are added.
     */
    private final CompoundRegistration compoundRegistration = new CompoundRegistration();
    /**
     * Per-field validator bindings made by the private bindFormValidation; every entry is removed
     * and the list emptied before the next binding pass.
     */
    private ArrayList<BindingRegistration> validatorBindingRegistrations = new ArrayList<>();

    
    /**
     * One instance is shared by all 24 field bindings and forwards each change event they produce
     * to the safety setup.
     */
    private final ChangeListener changeListener = new ChangeListener();
    /**
     * Shared converter between model angles and displayed degrees; every bound, tolerance,
     * interval and field text in this class goes through it, and its unit is appended to labels
     * and messages.
     */
    private static final UnitsConverter DEG_CONVERTER = Units.getDegreesConverter();
    
    /**
     * Supplies the translated header, joint name and tolerance texts.
     */
    private final SafetyTextResource textResource;
    /**
     * Queried on each use instead of caching results, so the panel reads the current safety setup,
     * limits and tolerances every time it builds labels, validators or enabled states.
     */
    private final SafetySettingsLookupService safetySettingsLookupService;
    /**
     * Created in the constructor around the same lock and lookup service and registered with the
     * lock there; initTable later hands it every field, adding the reduced-mode ones through a
     * separate method.
     */
    private final EnableJointPositionLimitLockListener safetyLockListener;
    /**
     * Its locked state is read by isReducedModeGhosted and activate to decide which fields may be
     * enabled.
     */
    private final SafetyLock safetyLock;
    /**
     * Bound used only for the wrist 3 joint when the robot type is RobotType.UR3; it is converted
     * with DEG_CONVERTER and rounded like the configured limits, then used negated as the minimum
     * and as is as the maximum.
     */
    private static final double WRIST3_LIMIT = 1.3493037697238832E10;
    
    /**
     * Components created by initComponents. Their initial texts are overwritten later: headers and
     * joint names by translateGUILabels, range and tolerance labels by updateMinAndMax, and field
     * values by massBindToQVector once bindFormValidation runs.
     */
    private JLabel defaultValueHeader;
    private JSeparator jSeparator2;
    private JLabel jointsHeader;
    private JLabel maxPositionJointName0;
    private JLabel maxPositionJointName1;
    private JLabel maxPositionJointName2;
    private JLabel maxPositionJointName3;
    private JLabel maxPositionJointName4;
    private JLabel maxPositionJointName5;
    private JTextField maxPositionNormalMode0;
    private JTextField maxPositionNormalMode1;
    private JTextField maxPositionNormalMode2;
    private JTextField maxPositionNormalMode3;
    private JTextField maxPositionNormalMode4;
    private JTextField maxPositionNormalMode5;
    private JTextField maxPositionReducedMode0;
    private JTextField maxPositionReducedMode1;
    private JTextField maxPositionReducedMode2;
    private JTextField maxPositionReducedMode3;
    private JTextField maxPositionReducedMode4;
    private JTextField maxPositionReducedMode5;
    private JLabel maxPositionUnitLabel0;
    private JLabel maxPositionUnitLabel1;
    private JLabel maxPositionUnitLabel2;
    private JLabel maxPositionUnitLabel3;
    private JLabel maxPositionUnitLabel4;
    private JLabel maxPositionUnitLabel5;
    private JLabel maximumForNormalMode;
    private JLabel maximumForReducedMode;
    private JTextField minPositionNormalMode0;
    private JTextField minPositionNormalMode1;
    private JTextField minPositionNormalMode2;
    private JTextField minPositionNormalMode3;
    private JTextField minPositionNormalMode4;
    private JTextField minPositionNormalMode5;
    private JTextField minPositionReducedMode0;
    private JTextField minPositionReducedMode1;
    private JTextField minPositionReducedMode2;
    private JTextField minPositionReducedMode3;
    private JTextField minPositionReducedMode4;
    private JTextField minPositionReducedMode5;
    private JLabel minimumForNormalMode;
    private JLabel minimumForReducedMode;
    private JLabel normalModeHeader;
    private JLabel reducedModeHeader;
    private JLabel tolerance1;
    private JLabel tolerance2;
    private JLabel tolerance3;
    private JLabel tolerance4;
    private JLabel tolerance5;
    private JLabel tolerance6;
    
    /**
     * Order of the steps matters: the lock listener must exist before initTable registers fields
     * with it, initComponents must run before any step touches a component, and createLists must
     * fill the lists before initTable and the ghosting step iterate them. After construction the
     * fields still show their initial texts until bindFormValidation is called.
     */
    public JointPositionLimitsPanel(final URFontFactory fontFactory,
                                    final SafetyTextResource textResource,
                                    final SafetySettingsLookupService safetySettingsLookupService,
                                    final SafetyLock lock) {
        
        this.fontFactory = fontFactory;
        this.textResource = textResource;
        this.safetySettingsLookupService = safetySettingsLookupService;
        this.safetyLock = lock;
        // The listener is built before any component exists; it only receives fields when
        // initTable runs.
        this.safetyLockListener = new EnableJointPositionLimitLockListener(this.safetyLock, this.safetySettingsLookupService);
        this.safetyLock.addSafetyLockListener(this.safetyLockListener);
        
        initComponents();

        translateGUILabels();
        // Must precede initTable, which loops over minNormalFields and reads the other three lists
        // at the same index.
        createLists();
        initTable();

        bindNames();
        // Runs last because it reads the reduced field lists; disables those fields when no
        // reduced mode is defined or the lock is locked.
        ghostReducedModeWhenReducedModeUnavailable();
    }

    /**
     * Gives each of the 24 fields a component name taken from JointLimitsPanel's per-joint arrays,
     * choosing the MIN_POS or MAX_POS entry. Fields of joint n use the array for that joint in the
     * matching mode, so the name follows the joint, mode and end of the field.
     */
    private void bindNames() {
        this.minPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[JointLimitsPanel.MIN_POS]);

        this.maxPositionNormalMode0.setName(JointLimitsPanel.BASE_NORMAL_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionNormalMode1.setName(JointLimitsPanel.SHOULDER_NORMAL_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionNormalMode2.setName(JointLimitsPanel.ELBOW_NORMAL_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionNormalMode3.setName(JointLimitsPanel.WRIST_1_NORMAL_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionNormalMode4.setName(JointLimitsPanel.WRIST_2_NORMAL_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionNormalMode5.setName(JointLimitsPanel.WRIST_3_NORMAL_MODE[JointLimitsPanel.MAX_POS]);

        this.minPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[JointLimitsPanel.MIN_POS]);
        this.minPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[JointLimitsPanel.MIN_POS]);

        this.maxPositionReducedMode0.setName(JointLimitsPanel.BASE_REDUCED_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionReducedMode1.setName(JointLimitsPanel.SHOULDER_REDUCED_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionReducedMode2.setName(JointLimitsPanel.ELBOW_REDUCED_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionReducedMode3.setName(JointLimitsPanel.WRIST_1_REDUCED_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionReducedMode4.setName(JointLimitsPanel.WRIST_2_REDUCED_MODE[JointLimitsPanel.MAX_POS]);
        this.maxPositionReducedMode5.setName(JointLimitsPanel.WRIST_3_REDUCED_MODE[JointLimitsPanel.MAX_POS]);
    }

    /**
     * The order of the add calls defines the joint index: entry n of each list must be the
     * component placed in joint n's row by initComponents. Swapping two adds would pair a field
     * with another joint's lock rule, bounds and vector slot.
     */
    private void createLists() {
        rangeLabels.add(maxPositionUnitLabel0);
        rangeLabels.add(maxPositionUnitLabel1);
        rangeLabels.add(maxPositionUnitLabel2);
        rangeLabels.add(maxPositionUnitLabel3);
        rangeLabels.add(maxPositionUnitLabel4);
        rangeLabels.add(maxPositionUnitLabel5);
        
        minNormalFields.add(minPositionNormalMode0);
        minNormalFields.add(minPositionNormalMode1);
        minNormalFields.add(minPositionNormalMode2);
        minNormalFields.add(minPositionNormalMode3);
        minNormalFields.add(minPositionNormalMode4);
        minNormalFields.add(minPositionNormalMode5);
        maxNormalFields.add(maxPositionNormalMode0);
        maxNormalFields.add(maxPositionNormalMode1);
        maxNormalFields.add(maxPositionNormalMode2);
        maxNormalFields.add(maxPositionNormalMode3);
        maxNormalFields.add(maxPositionNormalMode4);
        maxNormalFields.add(maxPositionNormalMode5);
        minReducedFields.add(minPositionReducedMode0);
        minReducedFields.add(minPositionReducedMode1);
        minReducedFields.add(minPositionReducedMode2);
        minReducedFields.add(minPositionReducedMode3);
        minReducedFields.add(minPositionReducedMode4);
        minReducedFields.add(minPositionReducedMode5);
        maxReducedFields.add(maxPositionReducedMode0);
        maxReducedFields.add(maxPositionReducedMode1);
        maxReducedFields.add(maxPositionReducedMode2);
        maxReducedFields.add(maxPositionReducedMode3);
        maxReducedFields.add(maxPositionReducedMode4);
        maxReducedFields.add(maxPositionReducedMode5);
        
        toleranceFields.add(tolerance1);
        toleranceFields.add(tolerance2);
        toleranceFields.add(tolerance3);
        toleranceFields.add(tolerance4);
        toleranceFields.add(tolerance5);
        toleranceFields.add(tolerance6);
        
    }

    /**
     * Overwrites the English texts from initComponents with the safety text resource; the minimum
     * and maximum sub-headers receive the same text in both modes.
     */
    private void translateGUILabels() {
        jointsHeader.setText(textResource.jointColumnHeader());
        defaultValueHeader.setText(textResource.rangeColumnHeader());
        normalModeHeader.setText(textResource.normalModeColumnHeader());
        reducedModeHeader.setText(textResource.reducedModeColumnHeader());
        maximumForNormalMode.setText(textResource.maximumColumnHeader());
        maximumForReducedMode.setText(textResource.maximumColumnHeader());
        minimumForNormalMode.setText(textResource.minimumColumnHeader());
        minimumForReducedMode.setText(textResource.minimumColumnHeader());
        maxPositionJointName0.setText(textResource.joint0Name());
        maxPositionJointName1.setText(textResource.joint1Name());
        maxPositionJointName2.setText(textResource.joint2Name());
        maxPositionJointName3.setText(textResource.joint3Name());
        maxPositionJointName4.setText(textResource.joint4Name());
        maxPositionJointName5.setText(textResource.joint5Name());
    }

    /**
     * For each joint index the two normal fields go to the lock listener as normal components and
     * the two reduced fields as reduced-mode components, each tagged with that index's JointType.
     */
    private void initTable() {
        
        for (int i = 0; i < minNormalFields.size(); i++) {
            final JTextField minNormalField = minNormalFields.get(i);
            final JTextField maxNormalField = maxNormalFields.get(i);
            final JTextField minReducedField = minReducedFields.get(i);
            final JTextField maxReducedField = maxReducedFields.get(i);

            // The loop bound is the size of minNormalFields, so all four lists must be at least
            // that long.
            safetyLockListener.addComponent(minNormalField, JointType.fromJointNumber(i));
            safetyLockListener.addComponent(maxNormalField, JointType.fromJointNumber(i));
            safetyLockListener.addReducedModeComponent(minReducedField, JointType.fromJointNumber(i));
            safetyLockListener.addReducedModeComponent(maxReducedField, JointType.fromJointNumber(i));
            
            // All four fields of the joint take a whole-number picker, matching the whole-number
            // format used for their text.
            NumberFieldUtils.bindNumberPicker(minNormalField, Mode.WholeNumbers);
            NumberFieldUtils.bindNumberPicker(maxNormalField, Mode.WholeNumbers);
            NumberFieldUtils.bindNumberPicker(minReducedField, Mode.WholeNumbers);
            NumberFieldUtils.bindNumberPicker(maxReducedField, Mode.WholeNumbers);
        }

        // Fills range and tolerance labels at construction; the public bindFormValidation calls it
        // again so the labels follow later configuration or tolerance changes.
        updateMinAndMax();
    }

    /*
     * For the UR3 robot, the wrist 3 joint is special cased: its bounds are set to +/- WRIST3_LIMIT
     * instead of the configured joint limits, which makes it practically unlimited.
     */
    private Pair getVerificationBoundsInDegrees() {
        // Returns a Pair whose first element is the converted minimum array and whose second is
        // the converted maximum array. Each configured value passes through DEG_CONVERTER and is
        // then rounded with the whole-number format, so callers compare and display whole numbers.
        // For example, if a configured minimum converts to exactly -360 degrees, its slot holds
        // -360.0 and the range label later shows -360.
        double[] minimum = Configuration.getInstance().getJointMinLimit();
        double[] maximum = Configuration.getInstance().getJointMaxLimit();
        // Six zero slots; each JointType fills the slot of its own joint number, so joint numbers
        // must stay within 0 to 5.
        double [] minimumConverted = new double[] { 0, 0, 0, 0, 0, 0 };
        double [] maximumConverted  = new double[] { 0, 0, 0, 0, 0, 0 };

        for (JointType jointType : JointType.values()) {
            final int j = jointType.getJointNumber();
            
            // The robot type is checked per joint; only the wrist 3 slot on RobotType.UR3 takes
            // the WRIST3_LIMIT bound, while every other joint and robot type uses the configured
            // arrays.
            if (Configuration.getInstance().getRobotType() == RobotType.UR3 && jointType == JointType.WRIST3) {
                // The same rounded magnitude serves both ends, negated for the minimum, so this
                // bound is symmetric around zero.
                final double wristLimit =  PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(WRIST3_LIMIT));
                minimumConverted[j] = -wristLimit;
                maximumConverted[j] = wristLimit;
            } else {
                minimumConverted[j] = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(minimum[j]));
                maximumConverted[j] = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(maximum[j]));
            }
        }

        // Pair is untyped, so callers must cast getFirst and getSecond back to double arrays.
        return new Pair(minimumConverted,maximumConverted);
    }

    /**
     * Rewrites the range and tolerance label of every joint from the current configuration and the
     * tolerances returned by the lookup service; the editable fields are not touched.
     */
    private void updateMinAndMax() {
        Pair bounds = getVerificationBoundsInDegrees();
        double [] minimumConverted = (double[])bounds.getFirst();
        double [] maximumConverted = (double[])bounds.getSecond();
        // The tolerance array is indexed by joint number like the bounds.
        double [] tolerances  = safetySettingsLookupService.getSafetyComplianceTolerances().getJointPositionTolerance();
        
        for (JointType jointType : JointType.values()) {
            final int j = jointType.getJointNumber();
            // Converted and rounded the same way as the bounds; a tolerance converting to exactly
            // 5 degrees becomes 5.0 and feeds both tolerance texts.
            final double toleranceConverted = PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(tolerances[j]));

            // For wrist 3 on RobotType.UR3 the range label shows the unlimited text instead of
            // numbers, in line with the WRIST3_LIMIT bound; its tolerance label is still filled
            // below.
            if (Configuration.getInstance().getRobotType() == RobotType.UR3 && jointType == JointType.WRIST3) {
                rangeLabels.get(j).setText(LanguagePack.getTextResource().unlimitedLimits());
            } else {
                // The bounds are already whole numbers, so the casts to long only drop the
                // fractional zero; -360.0 and 360.0 are passed as -360 and 360.
                rangeLabels.get(j).setText(LanguagePack.getTextResource().minimumAndMaximumValue((long)minimumConverted[j], (long)maximumConverted[j], DEG_CONVERTER.getUnit()));
            }
            
            // Joins the plus and minus tolerance texts with " / ", both built from the same
            // magnitude and unit.
            toleranceFields.get(j).setText(textResource.plusToleranceNoDecimals(toleranceConverted, DEG_CONVERTER.getUnit())
                                          + " / "
                                          + textResource.minusToleranceNoDecimals(toleranceConverted, DEG_CONVERTER.getUnit()));
        }
    }

    /**
     * Rebuilds the whole binding between fields, safety limits and validation, and may be called
     * again later. It tears down the previous registrations and validators, adds the given form
     * listeners, builds validators, loads the limit vectors into the fields and hooks their edits,
     * and ends with one validation pass over the loaded values.
     */
    public void bindFormValidation(FormValidation.FormListener<JComponent>... listeners) {

        // Labels are refreshed first so they show the same rounded bounds the validators below are
        // built from.
        updateMinAndMax();
        
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        // Normal and reduced limits come from the same SafetyLimitsComponent of the current setup;
        // the vectors read from them are what the field bindings below update.
        final SafetyLimits normalMode = safetySetup.getComponent(SafetyLimitsComponent.class).getNormalLimits();
        final SafetyLimits reducedMode = safetySetup.getComponent(SafetyLimitsComponent.class).getReducedLimits();
        
        // Values always in Radians
        final Q minNormalModeVec = normalMode.getMinJointVector();
        final Q maxNormalModeVec = normalMode.getMaxJointVector();
        final Q minReducedModeVec = reducedMode.getMinJointVector();
        final Q maxReducedModeVec = reducedMode.getMaxJointVector();

        
        // Teardown comes before any rebuilding, since massBindToQVector and the validator bindings
        // add new listeners to the same fields on every call.
        compoundRegistration.removeRegistration();
        formValidation.clearForm();
        
        // Null entries are skipped; the list is emptied afterwards, so the private
        // bindFormValidation starts with no leftover registrations.
        for (BindingRegistration br : validatorBindingRegistrations) {
            if (br != null) {
                br.removeRegistration();
            }
        }
        
        validatorBindingRegistrations.clear();
        
        // Each supplied listener is added to the shared form; with no arguments none are added.
        for(FormValidation.FormListener<JComponent> each : listeners){
            formValidation.addFormListener(each);
        }

        // Validators are built before the model bindings, and the validate call at the end checks
        // the values those bindings load.
        bindFormValidation(formValidation);
        
        // Each call writes one vector's angles into the six fields of one column, then hooks those
        // fields so edits flow back into that vector and through changeListener to the safety
        // setup; all four columns use whole-number formatting.
        compoundRegistration.add(massBindToQVector(minNormalFields, minNormalModeVec, DEG_CONVERTER, PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
        compoundRegistration.add(massBindToQVector(maxNormalFields, maxNormalModeVec, DEG_CONVERTER, PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
        compoundRegistration.add(massBindToQVector(minReducedFields, minReducedModeVec, DEG_CONVERTER, PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));
        compoundRegistration.add(massBindToQVector(maxReducedFields, maxReducedModeVec, DEG_CONVERTER, PrimitiveUtils.WHOLE_NUMBER_FORMAT, changeListener));

        // Connects text changes in each column to the form; the returned registration is kept so
        // the next binding can remove it.
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, minNormalFields));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxNormalFields));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, minReducedFields));
        compoundRegistration.add(TextFieldUtils.bindChangeListenersToForm(formValidation, maxReducedFields));

        // Adds a reset-on-error hook to each column, again keeping the registration for removal on
        // the next binding.
        compoundRegistration.add(TextFieldUtils.resetValueOnError(minNormalFields));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxNormalFields));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(minReducedFields));
        compoundRegistration.add(TextFieldUtils.resetValueOnError(maxReducedFields));

        // One explicit pass so error and warning state match the freshly loaded values before any
        // edit happens.
        formValidation.validate();
    }

    /**
     * Binds six text fields to the six joints of a Q vector, field i to
     * JointType.fromJointNumber(i). Each field is first filled from the vector, then gets a
     * document listener that parses edits back into the vector and a focus listener that reformats
     * its text. The vector is changed in place, and changeListener receives one event per actual
     * change. The returned CompoundRegistration removes both listeners from every field.
     */
    public static BindingRegistration massBindToQVector(final Collection<JTextField> fields, final Q model,
            final UnitsConverter converter, final DecimalFormat formatter,
            final PropertyChangeListener changeListener) {

        // The index-to-joint mapping below expects exactly six fields in joint order; the Defense
        // call is given that length.
        Defense.isLength(fields, 6);

        // One value converter pairs the units converter with the formatter for both directions:
        // fromModel to fill text and fromGui to parse edits.
        final ValueConverter.DoubleConverter valueConverter = new ValueConverter.DoubleConverter(converter, formatter);
        final BindingRegistration[] registrations = new BindingRegistration[fields.size()];
        // The array copy lets the listeners reach a field by position; the collection's iteration
        // order decides which field maps to which joint.
        final JTextField[] fieldsAsArray = fields.toArray(new JTextField[0]);

        for (int i = 0; i < fields.size(); i++) {

            // Copy of the loop index that the anonymous listeners can capture.
            final int index = i;

            final DocumentUpdateListener listener = new DocumentUpdateListener() {
                @Override
                public void update() {
                    Log.trace("update bindings");

                    try {

                        // Compared with the value now in the vector, so reloading the same text,
                        // or any text converting to the same revolution, writes nothing and fires
                        // no event.
                        final Revolution oldValue = model.getJoint(JointType.fromJointNumber(index));
                        final String text = fieldsAsArray[index].getText();
                        // Signed unlimited texts map to sentinel revolutions and any other text
                        // goes through the converter; if parsing or conversion throws, the catch
                        // below leaves the vector and the listener untouched.
                        final Revolution newValue = getJointRevolution(text, valueConverter);

                        if (!oldValue.equals(newValue)) {
                            model.setJoint(JointType.fromJointNumber(index), newValue);
                            // The event source is the edited field, the property name is empty,
                            // and the old and new values are total angles.
                            changeListener.propertyChange(new PropertyChangeEvent(
                                    fields.toArray()[index], "", oldValue.getTotalAngle(), newValue.getTotalAngle()));
                        }

                    } catch (Throwable e) {
                    } //Don't care
                }
            };
            
            // On focus loss the text is parsed and rendered again with the formatter. setText runs
            // only when the rendered text differs, so an already formatted value causes no
            // document event; a changed text runs the document listener above, which may then
            // write the vector. Text that does not parse is left as typed.
            final FocusListener formatOnExitListener = new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    try {
                        
                        String valueAsString = fieldsAsArray[index].getText();
                        double value = PrimitiveUtils.parseDouble(valueAsString);
                        String formattedValue = formatter.format(value);

                        // Comparing first avoids a needless document change, and with it a
                        // needless pass through the document listener.
                        if (!EqualsUtil.equals(formattedValue, valueAsString)) {
                            fieldsAsArray[index].setText(formattedValue);
                        }
                        
                    } catch (NumberFormatException e1) {
                        // NO-OP
                    }
                }
            };

            // Filled before the document listener is added, so loading the vector's value neither
            // writes the vector back nor fires a change event.
            setJointValueText(fieldsAsArray[i], model, i, valueConverter);
            fieldsAsArray[i].getDocument().addDocumentListener(listener);
            fieldsAsArray[i].addFocusListener(formatOnExitListener);

            // Each registration removes exactly the focus and document listeners created for its
            // own index.
            registrations[i] = new BindingRegistration() {

                @Override
                public void removeRegistration() {
                    fieldsAsArray[index].removeFocusListener(formatOnExitListener);
                    fieldsAsArray[index].getDocument().removeDocumentListener(listener);
                }
            };
        }

        // The six per-field registrations are combined so the caller can remove them in one call.
        return new CompoundRegistration(registrations);
    }

    /**
     * Parses field text into a Revolution. The exact texts "-" or "+" followed by the unlimited
     * text become revolutions of Integer.MIN_VALUE or Integer.MAX_VALUE with zero angle, the same
     * sentinels setJointValueText checks for, so unlimited values survive a round trip through a
     * field. Any other text is converted from display units, and a conversion failure propagates
     * to the caller.
     */
    private static Revolution getJointRevolution(String text, final ValueConverter.DoubleConverter valueConverter) {
        // The unlimited text is fetched from the language pack on each call and compared exactly,
        // sign included.
        if (text.equals("-" + LanguagePack.getTextResource().unlimitedLimits())) {
            return new Revolution(Integer.MIN_VALUE, 0d);
        } else if (text.equals("+" + LanguagePack.getTextResource().unlimitedLimits())) {
            return new Revolution(Integer.MAX_VALUE, 0d);
        } else {
            return new Revolution(valueConverter.fromGui(text).doubleValue());
        }
    }

    /**
     * Inverse of getJointRevolution: sentinel revolution counts print as the signed unlimited
     * text, and anything else prints the joint's total angle through the converter.
     */
    private static void setJointValueText(final JTextField textField, final Q model, final int joint,
                                          final ValueConverter.DoubleConverter valueConverter) {

        // The revolution count is checked before the angle, so a joint at either sentinel always
        // shows the unlimited text and never a number.
        int revolutions = model.getRevolutions()[joint];

        if (revolutions == Integer.MAX_VALUE) { // Unlimited joint limits
            textField.setText("+" + LanguagePack.getTextResource().unlimitedLimits());
        } else if (revolutions == Integer.MIN_VALUE) { // Unlimited joint limits
            textField.setText("-" + LanguagePack.getTextResource().unlimitedLimits());
        } else {
            textField.setText(valueConverter.fromModel(Double.valueOf(model.getTotalAngles()[joint])));
        }
    }
    
    /**
     * Builds validators joint by joint on the given form and records the field bindings in
     * validatorBindingRegistrations. Per joint there are three cases: position limits disabled,
     * where all strategies of the four fields are cleared; enabled without a reduced mode, giving
     * range, order and minimum-interval errors on the normal fields only; and enabled with a
     * reduced mode, adding the same errors for the reduced fields plus warnings when reduced
     * limits fall outside the normal ones.
     */
    private void bindFormValidation(final SwingFormValidation formValidation) {

            // Smallest width allowed between a minimum and its maximum, converted once into
            // display units for all joints.
            double minJointRangeIntervalSizeInDegrees = DEG_CONVERTER.convertFrom(SafetyLimits.MIN_JOINT_RANGE_INTERVAL_SIZE);
            String reducedValueLargerThanNormalValueMessage = LanguagePack.getTextResource().valueIsLargerThanInNormalMode();
            String reducedValueSmallerThanNormalValueMessage = LanguagePack.getTextResource().valueIsSmallerThanInNormalMode();
            String normalValueLargerThanReducedValueMessage = LanguagePack.getTextResource().valueIsSmallerThanInReducedMode();
            String normalValueSmallerThanReducedValueMessage = LanguagePack.getTextResource().valueIsLargerThanInReducedMode();
            String valueCannotBeLessThanMinimum = LanguagePack.getTextResource().valueCannotBeLessThanMinimum();
            String valueCannotBeGreaterThanMaximum = LanguagePack.getTextResource().valueCannotBeGreaterThanMaximum();
            // The interval is cast to long for the message, which truncates toward zero: an
            // interval converting to 5.7 would appear as 5.
            String rangeIntervalTooSmallMessage = LanguagePack.getTextResource()
                                                            .intervalToSmall((long)minJointRangeIntervalSizeInDegrees,
                                                                             DEG_CONVERTER.getUnit());
    
            // These are the same rounded bounds as in the range labels, so the limits enforced
            // here match the range the user sees.
            Pair bounds = getVerificationBoundsInDegrees();
            double [] minimumConverted = (double[])bounds.getFirst();
            double [] maximumConverted = (double[])bounds.getSecond();        
    
            // Joint index i selects the four fields, the bounds and the JointType used for the
            // position-limit check.
            for(int i = 0; i < minNormalFields.size(); i++) {
                
                final JTextField minNormalField = minNormalFields.get(i);
                final JTextField maxNormalField = maxNormalFields.get(i);
                final JTextField minReducedField = minReducedFields.get(i);
                final JTextField maxReducedField = maxReducedFields.get(i);
                
                // All four fields of every joint are made non-focusable, in every branch below.
                minNormalField.setFocusable(false);
                maxNormalField.setFocusable(false);
                minReducedField.setFocusable(false);
                maxReducedField.setFocusable(false);

                // Check if the safety setup has disabled the position limits for this joint. If so, remove
                // validators and bindings instead of adding them.
                if (safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.fromJointNumber(i))) {

                    // The out-of-range message carries this joint's rounded bounds and unit;
                    // bounds of -360.0 and 360.0 are passed as -360 and 360.
                    final String valueOutOfRange = LanguagePack.getTextResource()
                            .wholeNumberOutOfRange((long) minimumConverted[i], DEG_CONVERTER.getUnit(), (long) maximumConverted[i]);

                    // input validator for minNormalField and maxNormalField
                    ValidationStrategy errorRangeValidator = ValidationFactory.getRangeValidator(minimumConverted[i],
                            maximumConverted[i], valueOutOfRange);
                    
                    // One range strategy serves all four fields of the joint, so normal and
                    // reduced values are held to the same bounds; each field still gets its own
                    // wrapping validator, and the later preconditions refer to those.
                    Validator minNormalFieldRangeValidator = new JTextFieldValidatorWithStrategy(minNormalField,
                            errorRangeValidator, ValidationLevel.Error);
                    Validator maxNormalFieldRangeValidator = new JTextFieldValidatorWithStrategy(maxNormalField,
                            errorRangeValidator, ValidationLevel.Error);
                    
                    // Add input validators for minNormalField and maxNormalField
                    formValidation.addErrorValidation(minNormalField, minNormalFieldRangeValidator);
                    // Range checks on both normal fields are registered before the cross-field
                    // checks that list them as preconditions.
                    formValidation.addErrorValidation(maxNormalField, maxNormalFieldRangeValidator);

                    // check;  min value in normal mode <= max value in normal mode for each joint
                    ValidationStrategy minLessThanMaxCheckNormal = ValidationFactory.getLessThanValidator(maxNormalField, "text", valueCannotBeGreaterThanMaximum);
                    
                    // check; max  value in normal mode  >= min normal mode + minJointRangeIntervalSizeInDegrees 
                    ValidationStrategy insideIntervalValidatorMinNormal =  ValidationFactory.getMinDistanceValidator(maxNormalField, "text", minJointRangeIntervalSizeInDegrees, 
                            rangeIntervalTooSmallMessage);
                    
                    // Both of the above checks only apply when the input field range validators are satisfied:
                    JTtextFieldValidationWithPreConditions minLessThanMaxAndInsideIntervalValidatorNormal =  new JTtextFieldValidationWithPreConditions(
                                                minNormalField, 
                                                maxNormalField, 
                                                minLessThanMaxCheckNormal,
                                                true,
                                                false,
                                                ValidationLevel.Error, 
                                                new Validator [] {minNormalFieldRangeValidator, maxNormalFieldRangeValidator});
                    
                    // Second strategy on the same validator, so the minimum field is checked both
                    // for order and for a gap of at least minJointRangeIntervalSizeInDegrees to
                    // the maximum. With a 10 degree interval, minimum 0 and maximum 5 fails while
                    // minimum 0 and maximum 20 passes.
                    minLessThanMaxAndInsideIntervalValidatorNormal.addValidationStrategy(insideIntervalValidatorMinNormal);
                    
                    // Registered on the minimum field only; the mirrored validator below covers
                    // the maximum field, so a bad pair is reported on both.
                    formValidation.addErrorValidation(minNormalField, minLessThanMaxAndInsideIntervalValidatorNormal);
                    
                    // Binds the combined range, order and interval strategies to the field itself,
                    // apart from the form registration; the registration is kept for removal on
                    // the next binding.
                    validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(minNormalField, 
                            new ValidationStrategy.Composite(new ValidationStrategy[] { errorRangeValidator, 
                                                                                        minLessThanMaxCheckNormal,
                                                                                        insideIntervalValidatorMinNormal})));

                    // check; min joint normal mode value <= max joint normal mode value for each joint
                    ValidationStrategy maxGreaterThanMinCheckNormal = ValidationFactory.getGreaterThanValidator(minNormalField, "text", valueCannotBeLessThanMinimum);
                    
                    // check; max joint normal mode value >= min normal + minJointRangeIntervalSizeInDegrees
                    ValidationStrategy insideIntervalValidatorMaxNormal =  ValidationFactory.getMinDistanceValidator(minNormalField,  "text", minJointRangeIntervalSizeInDegrees,
                                                                                                               rangeIntervalTooSmallMessage);
                    // Both of the above checks only apply when the input field range validators are satisfied:
                    JTtextFieldValidationWithPreConditions maxGreaterThanMinAndInsideIntervalValidatorNormal =  new JTtextFieldValidationWithPreConditions(
                            maxNormalField, 
                            minNormalField,
                            maxGreaterThanMinCheckNormal,
                            true,
                            false,
                            ValidationLevel.Error, 
                            new Validator[] { maxNormalFieldRangeValidator, minNormalFieldRangeValidator });
                    
                    // Mirror of the minimum-field setup: the maximum field is checked for lying
                    // above the minimum and for keeping the minimum interval, with the same range
                    // preconditions in swapped order.
                    maxGreaterThanMinAndInsideIntervalValidatorNormal.addValidationStrategy(insideIntervalValidatorMaxNormal);
                    
                    // Registered on the maximum field, so each normal field carries its own order
                    // and interval error.
                    formValidation.addErrorValidation(maxNormalField, maxGreaterThanMinAndInsideIntervalValidatorNormal);

                    // Same composite pattern as for the minimum field, with the greater-than and
                    // interval strategies aimed at minNormalField.
                    validatorBindingRegistrations.add(NumberFieldUtils.bindErrorValidator(maxNormalField, 
                            new ValidationStrategy.Composite(new ValidationStrategy[] { errorRangeValidator,
                                                                                        maxGreaterThanMinCheckNormal,
                                                                                        insideIntervalValidatorMaxNormal })));

                    // Both normal fields get an always-valid warning binding for every enabled
                    // joint; with a reduced mode defined, the bindValidator calls below add real
                    // warning strategies to the same fields.
                    validatorBindingRegistrations.add(NumberFieldUtils.bindWarningValidator(maxNormalField, new ValidationStrategy.AlwaysValid()));
                    validatorBindingRegistrations.add(NumberFieldUtils.bindWarningValidator(minNormalField, new ValidationStrategy.AlwaysValid()));
                    
                    // Add warning validators when a reduced mode has been defined
                    if (safetySettingsLookupService.getSafetySetup().isReducedModeDefined()) {

                        // Reduced fields reuse the joint's shared range strategy but get their own
                        // validators, so their range errors are reported on the reduced fields.
                        Validator minReducedFieldRangeValidator = new JTextFieldValidatorWithStrategy(minReducedField,
                                errorRangeValidator, ValidationLevel.Error);
                        Validator maxReducedFieldRangeValidator = new JTextFieldValidatorWithStrategy(maxReducedField,
                                errorRangeValidator, ValidationLevel.Error);

                        // Add input validators for minReducedField and maxReducedField
                        formValidation.addErrorValidation(minReducedField, minReducedFieldRangeValidator);
                        formValidation.addErrorValidation(maxReducedField, maxReducedFieldRangeValidator);

                        // check; min value in reduced mode <= max value in reduced mode
                        ValidationStrategy minLessThanMaxCheckReduced = ValidationFactory.getLessThanValidator(maxReducedField, "text", valueCannotBeGreaterThanMaximum);
                        
                        // Same interval rule as normal mode: reduced minimum and maximum must lie
                        // at least minJointRangeIntervalSizeInDegrees apart.
                        ValidationStrategy insideIntervalValidatorMinReduced =  ValidationFactory.getMinDistanceValidator(maxReducedField, "text", minJointRangeIntervalSizeInDegrees, 
                                                                                                                          rangeIntervalTooSmallMessage);
                        // Both of the above checks only apply when the input field range validators are satisfied:
                        JTtextFieldValidationWithPreConditions minLessThanMaxAndInsideIntervalValidatorReduced =  new JTtextFieldValidationWithPreConditions(
                                minReducedField, 
                                maxReducedField,
                                minLessThanMaxCheckReduced,
                                true,
                                false,
                                ValidationLevel.Error, 
                                new Validator [] {minReducedFieldRangeValidator, maxReducedFieldRangeValidator});
                        
                        // Adds the interval check to the reduced minimum's order validator, as
                        // done for normal mode.
                        minLessThanMaxAndInsideIntervalValidatorReduced.addValidationStrategy(insideIntervalValidatorMinReduced);
                        
                        // Registered as an error on the reduced minimum field.
                        formValidation.addErrorValidation(minReducedField, minLessThanMaxAndInsideIntervalValidatorReduced);

                        // check; max value in reduced mode >= min value in reduced mode + minJointRangeIntervalSizeInDegrees
                        ValidationStrategy maxGreaterThanMinCheckReduced = ValidationFactory.getGreaterThanValidator(minReducedField, "text", valueCannotBeLessThanMinimum);
                        
                        // Mirrors the reduced minimum setup for the reduced maximum, measuring the
                        // distance to minReducedField.
                        ValidationStrategy insideIntervalValidatorMaxReduced =  ValidationFactory.getMinDistanceValidator(minReducedField, "text", minJointRangeIntervalSizeInDegrees,
                                                                                                                          rangeIntervalTooSmallMessage);
                        // Both of the above checks only apply when the input field range validators are satisfied:
                        JTtextFieldValidationWithPreConditions maxGreaterThanMinAndInsideIntervalValidatorReduced =  new JTtextFieldValidationWithPreConditions(
                                maxReducedField, 
                                minReducedField,
                                maxGreaterThanMinCheckReduced,
                                true,
                                false,
                                ValidationLevel.Error, 
                                new Validator[] { maxReducedFieldRangeValidator, minReducedFieldRangeValidator });
                        
                        // The reduced maximum thus checks order and interval against the reduced
                        // minimum under the same range preconditions.
                        maxGreaterThanMinAndInsideIntervalValidatorReduced.addValidationStrategy(insideIntervalValidatorMaxReduced);
                        
                        // Registered as an error on the reduced maximum field.
                        formValidation.addErrorValidation(maxReducedField, maxGreaterThanMinAndInsideIntervalValidatorReduced);

                         // Warning 1: Minimum value in reduced mode must be larger than minimum value in normal mode. Other way => warning
                        
                        ValidationStrategy minReducedWarningLimitCheck = ValidationFactory.getGreaterThanValidator(minNormalField, "text", reducedValueSmallerThanNormalValueMessage );
                        
                        // A warning, not an error: a reduced minimum below the normal minimum is
                        // flagged. Its preconditions include the normal minimum's full order and
                        // interval validator, so the comparison is skipped while the normal pair
                        // itself is invalid. With normal minimum -180, a reduced minimum of -200
                        // triggers the warning and -170 does not.
                        JTtextFieldValidationWithPreConditions reducedMinLessThanNormalMinValidator =  new JTtextFieldValidationWithPreConditions(minReducedField, 
                                    minNormalField, 
                                    minReducedWarningLimitCheck, 
                                    true,
                                    true,
                                    ValidationLevel.Warning, 
                                    new Validator[] { minReducedFieldRangeValidator, 
                                                      minNormalFieldRangeValidator, 
                                                      minLessThanMaxAndInsideIntervalValidatorNormal });
                        
                        // Registered through addWarningValidation on the reduced minimum field.
                        formValidation.addWarningValidation(minReducedField, reducedMinLessThanNormalMinValidator);

                        // Warning 2: Maximum value in reduced mode must be smaller than maximum value in normal mode. Other way => warning
                        
                        ValidationStrategy maxReducedWarningLimitCheck = ValidationFactory.getLessThanValidator(maxNormalField, "text", reducedValueLargerThanNormalValueMessage);
                        
                        // Mirror for the maximum: a reduced maximum above the normal maximum is
                        // flagged, so normal maximum 180 with reduced maximum 200 warns; the
                        // normal maximum's own order and interval validator is a precondition.
                        JTtextFieldValidationWithPreConditions reducedMaxGreaterThanNormalMaxValidator =  new JTtextFieldValidationWithPreConditions(maxReducedField, 
                                maxNormalField, 
                                maxReducedWarningLimitCheck, 
                                true,
                                true,
                                ValidationLevel.Warning, 
                                new Validator[] { maxReducedFieldRangeValidator, maxNormalFieldRangeValidator, maxGreaterThanMinAndInsideIntervalValidatorNormal}); 
                
                        // Registered through addWarningValidation on the reduced maximum field.
                        formValidation.addWarningValidation(maxReducedField, reducedMaxGreaterThanNormalMaxValidator);

                        // Warning 3: Normal mode limits must enclose the reduced mode limits. Other way => warning
                        
                        ValidationStrategy minNormalWarningLimitCheck = ValidationFactory.getLessThanValidator(minReducedField, "text", normalValueSmallerThanReducedValueMessage);
                        // These two strategies are never added to the form; they serve only as the
                        // warning part of the bindValidator calls on the normal fields below, so
                        // the normal fields themselves also show when they fail to enclose the
                        // reduced limits.
                        ValidationStrategy maxNormalWarningLimitCheck = ValidationFactory.getGreaterThanValidator(maxReducedField, "text", normalValueLargerThanReducedValueMessage);

                        // Add warning validators to both boxes when a reduced mode has been defined
                        
                        validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(minNormalField, 
                                new ValidationStrategy.Composite(new ValidationStrategy[] { errorRangeValidator,
                                                                                            minLessThanMaxCheckNormal,
                                                                                            insideIntervalValidatorMinNormal }),
                                minNormalWarningLimitCheck));

                        // Each bindValidator call pairs a field's error composite, identical to
                        // its earlier bindErrorValidator composite, with one warning strategy; all
                        // four fields of the joint get one.
                        validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(maxNormalField, 
                                new ValidationStrategy.Composite(new ValidationStrategy[] { errorRangeValidator,
                                                                                            maxGreaterThanMinCheckNormal,
                                                                                            insideIntervalValidatorMaxNormal }),
                                maxNormalWarningLimitCheck));

                        // Reduced fields pair their own range, order and interval composite with
                        // the warning strategy already used in their form warning validator, so
                        // the field display agrees with the form.
                        validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(minReducedField, 
                                new ValidationStrategy.Composite(new ValidationStrategy[] { errorRangeValidator,
                                                                                            minLessThanMaxCheckReduced,
                                                                                            insideIntervalValidatorMinReduced }), 
                                minReducedWarningLimitCheck));

                        validatorBindingRegistrations.add(NumberFieldUtils.bindValidator(maxReducedField, 
                                new ValidationStrategy.Composite(new ValidationStrategy[] { errorRangeValidator,
                                                                                            maxGreaterThanMinCheckReduced,
                                                                                            insideIntervalValidatorMaxReduced }), 
                                maxReducedWarningLimitCheck));
                    } 
                } else {
                    // Then clear all : Clear strategies for input keys
                    formValidation.clearStrategiesFor(minNormalField);
                    // Disabled joints: strategies of all four fields are cleared, reduced ones
                    // included, and no binding registrations are added for them in this pass.
                    formValidation.clearStrategiesFor(maxNormalField);
                    formValidation.clearStrategiesFor(minReducedField);
                    formValidation.clearStrategiesFor(maxReducedField);
                }
            }
    }

    /**
     * Reduced fields count as ghosted when the setup defines no reduced mode or the lock is
     * locked; both are read fresh on each call, so the result follows later changes to setup and
     * lock.
     */
    private boolean isReducedModeGhosted() {
        final SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
        return (!safetySetup.isReducedModeDefined() || safetyLock.isLocked());
    }
    
    /**
     * Sets the enabled state of all six pairs of reduced fields from isReducedModeGhosted; the
     * loop bound 6 matches the list sizes, and the normal fields are not touched.
     */
    private void ghostReducedModeWhenReducedModeUnavailable() {
        for(int i = 0; i < 6; i++) {
            minReducedFields.get(i).setEnabled(!isReducedModeGhosted());
            maxReducedFields.get(i).setEnabled(!isReducedModeGhosted());
        }
    }

    /**
     * Creates every component and places it on a GridBagLayout: column 2 joint names, 6 ranges, 8
     * and 10 normal minimum and maximum, 12 and 14 reduced minimum and maximum, 16 tolerances. Row
     * 1 holds the headers, row 3 the separator, row 5 the minimum and maximum sub-headers, and
     * joints 0 to 5 sit on odd rows 7 to 17. Texts set here are overwritten later by the methods
     * that translate, fill labels and bind values.
     */
    private void initComponents() {

        jointsHeader = new JLabel();
        defaultValueHeader = new JLabel();
        normalModeHeader = new JLabel();
        reducedModeHeader = new JLabel();
        maxPositionJointName0 = new JLabel();
        minPositionNormalMode0 = new JTextField();
        minPositionReducedMode0 = new JTextField();
        maxPositionJointName1 = new JLabel();
        minPositionNormalMode1 = new JTextField();
        minPositionReducedMode1 = new JTextField();
        maxPositionJointName2 = new JLabel();
        minPositionNormalMode2 = new JTextField();
        minPositionReducedMode2 = new JTextField();
        maxPositionJointName3 = new JLabel();
        minPositionNormalMode3 = new JTextField();
        minPositionReducedMode3 = new JTextField();
        maxPositionJointName4 = new JLabel();
        minPositionNormalMode4 = new JTextField();
        minPositionReducedMode4 = new JTextField();
        maxPositionJointName5 = new JLabel();
        minPositionNormalMode5 = new JTextField();
        minPositionReducedMode5 = new JTextField();
        maxPositionUnitLabel0 = new JLabel();
        maxPositionUnitLabel1 = new JLabel();
        maxPositionUnitLabel2 = new JLabel();
        maxPositionUnitLabel3 = new JLabel();
        maxPositionUnitLabel4 = new JLabel();
        maxPositionUnitLabel5 = new JLabel();
        tolerance1 = new JLabel();
        tolerance2 = new JLabel();
        tolerance3 = new JLabel();
        tolerance4 = new JLabel();
        tolerance5 = new JLabel();
        tolerance6 = new JLabel();
        jSeparator2 = new JSeparator();
        maxPositionNormalMode0 = new JTextField();
        maxPositionNormalMode1 = new JTextField();
        maxPositionNormalMode2 = new JTextField();
        maxPositionNormalMode3 = new JTextField();
        maxPositionNormalMode4 = new JTextField();
        maxPositionNormalMode5 = new JTextField();
        maxPositionReducedMode0 = new JTextField();
        maxPositionReducedMode1 = new JTextField();
        maxPositionReducedMode2 = new JTextField();
        maxPositionReducedMode3 = new JTextField();
        maxPositionReducedMode4 = new JTextField();
        maxPositionReducedMode5 = new JTextField();
        minimumForNormalMode = new JLabel();
        maximumForNormalMode = new JLabel();
        minimumForReducedMode = new JLabel();
        maximumForReducedMode = new JLabel();

        // Same height of 380 at minimum and preferred size; the width may range from 600 up to a
        // preferred 1000.
        setMinimumSize(new Dimension(600, 380));
        setPreferredSize(new Dimension(1000, 380));
        // Extra horizontal space goes to the field columns, the only components given weightx 0.1.
        setLayout(new GridBagLayout());

        jointsHeader.setFont(this.fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        jointsHeader.setText("Joints");
        // A fresh GridBagConstraints is created for each component, so no setting carries over
        // from one add to the next.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 25, 0, 0);
        add(jointsHeader, gridBagConstraints);

        defaultValueHeader.setFont(this.fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        defaultValueHeader.setHorizontalAlignment(SwingConstants.CENTER);
        defaultValueHeader.setText("Range");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 0, 0, 5);
        add(defaultValueHeader, gridBagConstraints);

        normalModeHeader.setFont(this.fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        normalModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        normalModeHeader.setText("Normal Mode");
        normalModeHeader.setPreferredSize(new Dimension(180, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 1;
        // The header spans four grid columns, 8 to 11, covering the normal minimum and maximum
        // fields.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 0, 5);
        add(normalModeHeader, gridBagConstraints);

        reducedModeHeader.setFont(this.fontFactory.getRelativeFont(URFontFactory.Style.BOLD));
        reducedModeHeader.setHorizontalAlignment(SwingConstants.CENTER);
        reducedModeHeader.setText("Reduced Mode");
        reducedModeHeader.setPreferredSize(new Dimension(180, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 1;
        // Spans columns 12 to 15, over the reduced minimum and maximum fields.
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 10, 0, 5);
        add(reducedModeHeader, gridBagConstraints);

        maxPositionJointName0.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName0.setText("Joint_0_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName0, gridBagConstraints);

        // Six-column width with right-aligned text; the value shown here stays until
        // massBindToQVector loads the vector.
        minPositionNormalMode0.setColumns(6);
        minPositionNormalMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode0.setText("10");
        minPositionNormalMode0.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode0.setMinimumSize(new Dimension(10, 28));
        minPositionNormalMode0.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weightx 0.1 marks this as one of the columns that share extra horizontal space.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode0, gridBagConstraints);

        minPositionReducedMode0.setColumns(6);
        minPositionReducedMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode0.setText("2");
        minPositionReducedMode0.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode0.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode0.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode0, gridBagConstraints);

        maxPositionJointName1.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName1.setText("Joint_1_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName1, gridBagConstraints);

        minPositionNormalMode1.setColumns(6);
        minPositionNormalMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode1.setText("10");
        minPositionNormalMode1.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode1.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode1.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode1, gridBagConstraints);

        minPositionReducedMode1.setColumns(6);
        minPositionReducedMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode1.setText("2");
        minPositionReducedMode1.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode1.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode1.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode1, gridBagConstraints);

        maxPositionJointName2.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName2.setText("Joint_2_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName2, gridBagConstraints);

        minPositionNormalMode2.setColumns(6);
        minPositionNormalMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode2.setText("10");
        minPositionNormalMode2.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode2.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode2.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode2, gridBagConstraints);

        minPositionReducedMode2.setColumns(6);
        minPositionReducedMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode2.setText("2");
        minPositionReducedMode2.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode2.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode2.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode2, gridBagConstraints);

        maxPositionJointName3.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName3.setText("Joint_3_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName3, gridBagConstraints);

        minPositionNormalMode3.setColumns(6);
        minPositionNormalMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode3.setText("10");
        minPositionNormalMode3.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode3.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode3.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode3, gridBagConstraints);

        minPositionReducedMode3.setColumns(6);
        minPositionReducedMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode3.setText("2");
        minPositionReducedMode3.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode3.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode3.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode3, gridBagConstraints);

        maxPositionJointName4.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName4.setText("Joint_4_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName4, gridBagConstraints);

        minPositionNormalMode4.setColumns(6);
        minPositionNormalMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode4.setText("10");
        minPositionNormalMode4.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode4.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode4.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode4, gridBagConstraints);

        minPositionReducedMode4.setColumns(6);
        minPositionReducedMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode4.setText("2");
        minPositionReducedMode4.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode4.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode4.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode4, gridBagConstraints);

        maxPositionJointName5.setHorizontalAlignment(SwingConstants.LEFT);
        maxPositionJointName5.setText("Joint_5_name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 25, 0, 4);
        add(maxPositionJointName5, gridBagConstraints);

        minPositionNormalMode5.setColumns(6);
        minPositionNormalMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionNormalMode5.setText("10");
        minPositionNormalMode5.setMaximumSize(new Dimension(120, 28));
        minPositionNormalMode5.setMinimumSize(new Dimension(80, 28));
        minPositionNormalMode5.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 17;
        // The last joint row uses gridheight 2, spanning rows 17 and 18 at the bottom of the
        // table.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionNormalMode5, gridBagConstraints);

        minPositionReducedMode5.setColumns(6);
        minPositionReducedMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        minPositionReducedMode5.setText("2");
        minPositionReducedMode5.setMaximumSize(new Dimension(120, 28));
        minPositionReducedMode5.setMinimumSize(new Dimension(80, 28));
        minPositionReducedMode5.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minPositionReducedMode5, gridBagConstraints);

        // Range labels sit in column 6 under the range header; updateMinAndMax replaces their
        // text.
        maxPositionUnitLabel0.setText("[unit]");
        maxPositionUnitLabel0.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel0, gridBagConstraints);

        maxPositionUnitLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel1.setText("[unit]");
        maxPositionUnitLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel1, gridBagConstraints);

        maxPositionUnitLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel2.setText("[unit]");
        maxPositionUnitLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel2, gridBagConstraints);

        maxPositionUnitLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel3.setText("[unit]");
        maxPositionUnitLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel3, gridBagConstraints);

        maxPositionUnitLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel4.setText("[unit]");
        maxPositionUnitLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel4, gridBagConstraints);

        maxPositionUnitLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        maxPositionUnitLabel5.setText("[unit]");
        maxPositionUnitLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 5);
        add(maxPositionUnitLabel5, gridBagConstraints);

        // Tolerance labels sit in column 16, right of the reduced maximum column, with no header
        // of their own.
        tolerance1.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance1, gridBagConstraints);

        tolerance2.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance2, gridBagConstraints);

        tolerance3.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance3, gridBagConstraints);

        tolerance4.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance4, gridBagConstraints);

        tolerance5.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance5, gridBagConstraints);

        tolerance6.setText("<tolerance>");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 16;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 4, 0, 0);
        add(tolerance6, gridBagConstraints);

        // The separator starts at column 2 and spans 15 columns, through column 16, under the
        // headers.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 25, 10, 0);
        add(jSeparator2, gridBagConstraints);

        // Maximum fields go in column 10 for normal and 14 for reduced, on the same row as the
        // joint's minimum field; minimum fields have a left inset of 10 and maximum fields none,
        // so each pair sits together.
        maxPositionNormalMode0.setColumns(6);
        maxPositionNormalMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode0.setText("10");
        maxPositionNormalMode0.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode0.setMinimumSize(new Dimension(10, 28));
        maxPositionNormalMode0.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode0, gridBagConstraints);

        maxPositionNormalMode1.setColumns(6);
        maxPositionNormalMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode1.setText("10");
        maxPositionNormalMode1.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode1.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode1.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode1, gridBagConstraints);

        maxPositionNormalMode2.setColumns(6);
        maxPositionNormalMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode2.setText("10");
        maxPositionNormalMode2.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode2.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode2.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode2, gridBagConstraints);

        maxPositionNormalMode3.setColumns(6);
        maxPositionNormalMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode3.setText("10");
        maxPositionNormalMode3.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode3.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode3.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode3, gridBagConstraints);

        maxPositionNormalMode4.setColumns(6);
        maxPositionNormalMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode4.setText("10");
        maxPositionNormalMode4.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode4.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode4.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode4, gridBagConstraints);

        maxPositionNormalMode5.setColumns(6);
        maxPositionNormalMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionNormalMode5.setText("10");
        maxPositionNormalMode5.setMaximumSize(new Dimension(120, 28));
        maxPositionNormalMode5.setMinimumSize(new Dimension(80, 28));
        maxPositionNormalMode5.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionNormalMode5, gridBagConstraints);

        maxPositionReducedMode0.setColumns(6);
        maxPositionReducedMode0.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode0.setText("10");
        maxPositionReducedMode0.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode0.setMinimumSize(new Dimension(10, 28));
        maxPositionReducedMode0.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode0, gridBagConstraints);

        maxPositionReducedMode1.setColumns(6);
        maxPositionReducedMode1.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode1.setText("10");
        maxPositionReducedMode1.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode1.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode1.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode1, gridBagConstraints);

        maxPositionReducedMode2.setColumns(6);
        maxPositionReducedMode2.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode2.setText("10");
        maxPositionReducedMode2.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode2.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode2.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode2, gridBagConstraints);

        maxPositionReducedMode3.setColumns(6);
        maxPositionReducedMode3.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode3.setText("10");
        maxPositionReducedMode3.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode3.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode3.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode3, gridBagConstraints);

        maxPositionReducedMode4.setColumns(6);
        maxPositionReducedMode4.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode4.setText("10");
        maxPositionReducedMode4.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode4.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode4.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode4, gridBagConstraints);

        maxPositionReducedMode5.setColumns(6);
        maxPositionReducedMode5.setHorizontalAlignment(SwingConstants.TRAILING);
        maxPositionReducedMode5.setText("10");
        maxPositionReducedMode5.setMaximumSize(new Dimension(120, 28));
        maxPositionReducedMode5.setMinimumSize(new Dimension(80, 28));
        maxPositionReducedMode5.setPreferredSize(new Dimension(120, 28));   gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maxPositionReducedMode5, gridBagConstraints);

        // Sub-headers in row 5 line up with the four field columns; only the normal minimum one
        // fills its cell horizontally.
        minimumForNormalMode.setHorizontalAlignment(SwingConstants.CENTER);
        minimumForNormalMode.setText("minimum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minimumForNormalMode, gridBagConstraints);

        maximumForNormalMode.setText("maximum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maximumForNormalMode, gridBagConstraints);

        minimumForReducedMode.setText("minimum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 10, 0, 2);
        add(minimumForReducedMode, gridBagConstraints);

        maximumForReducedMode.setText("maximum");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(4, 0, 0, 5);
        add(maximumForReducedMode, gridBagConstraints);
    }

    /**
     * Re-applies enabled state each time the panel is activated: first the reduced fields of every
     * joint through the ghosting rule, then, on RobotType.UR3 only, the wrist 3 row is overridden.
     * Other robot types need only the first step.
     */
    @Override
    public void activate() {
        ghostReducedModeWhenReducedModeUnavailable();
        
        // On a UR3 the wrist 3 fields are either editable limits or shown as unlimited
        final int joint = JointType.WRIST3.getJointNumber();
        if (Configuration.getInstance().getRobotType() == RobotType.UR3) {
            // With position limits on for wrist 3, the normal fields follow the lock and the
            // reduced fields follow the same ghosting rule as the other joints.
            if (safetySettingsLookupService.getSafetySetup().getComponent(SafetyLimitsComponent.class).getWithPositionLimits(JointType.WRIST3)) {
                minNormalFields.get(joint).setEnabled(!safetyLock.isLocked());
                maxNormalFields.get(joint).setEnabled(!safetyLock.isLocked());
                minReducedFields.get(joint).setEnabled(!isReducedModeGhosted());
                maxReducedFields.get(joint).setEnabled(!isReducedModeGhosted());
            } else {
                // Without position limits, all four wrist 3 fields are disabled and show the
                // signed unlimited text. Once the fields are bound and the document listener
                // parses those texts, getJointRevolution turns them into Integer.MIN_VALUE and
                // Integer.MAX_VALUE revolutions, so the vectors receive the unlimited sentinels.
                minNormalFields.get(joint).setEnabled(false);
                maxNormalFields.get(joint).setEnabled(false);
                minNormalFields.get(joint).setText("-" + LanguagePack.getTextResource().unlimitedLimits());
                maxNormalFields.get(joint).setText("+" + LanguagePack.getTextResource().unlimitedLimits());
                minReducedFields.get(joint).setEnabled(false);
                maxReducedFields.get(joint).setEnabled(false);
                minReducedFields.get(joint).setText("-" + LanguagePack.getTextResource().unlimitedLimits());
                maxReducedFields.get(joint).setText("+" + LanguagePack.getTextResource().unlimitedLimits());
            }
        }
    }
    
    /**
     * Writes the configured no-installation-file limit into all four wrist 3 fields, negated for
     * both minimums. Each value is converted to display units, rounded with the whole-number
     * format and then formatted to text with it. Once bindFormValidation has bound the fields,
     * these text changes go through the document listeners the same way as typed edits.
     */
    public void defaultLimitsWrist3() {
        String minNormal = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(-Configuration.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        String maxNormal = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(Configuration.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        String minReduced = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(-Configuration.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        String maxReduced = PrimitiveUtils.WHOLE_NUMBER_FORMAT.format(PrimitiveUtils.applyDecimalFormat(PrimitiveUtils.WHOLE_NUMBER_FORMAT, DEG_CONVERTER.convertFrom(Configuration.WHEN_NO_DEFAULT_INSTALLATION_FILE_JOINT_POSITION_LIMIT)));
        
        // Both minimum texts are equal and so are both maximum texts, so normal and reduced mode
        // get the same range.
        final int joint = JointType.WRIST3.getJointNumber();
        minNormalFields.get(joint).setText(minNormal);
        maxNormalFields.get(joint).setText(maxNormal);
        minReducedFields.get(joint).setText(minReduced);
        maxReducedFields.get(joint).setText(maxReduced);
    }
    
    /**
     * Nothing is undone on deactivation; bindings and enabled state stay as they are until the
     * next binding or activation.
     */
    @Override
    public void deactivate() {
    }
    
    /**
     * Inner class so it can reach the panel's lookup service; each event from a field binding is
     * passed on to the current safety setup.
     */
    class ChangeListener implements PropertyChangeListener {
        
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The setup is looked up per event, and when it does not implement PropertyChangeSite
            // the event is not passed on.
            SafetySetup safetySetup = safetySettingsLookupService.getSafetySetup();
            if (safetySetup instanceof PropertyChangeSite) {
                ((PropertyChangeSite) safetySetup).fireEvent(evt);
            }
        }
    }
}
