/*
 * Builds the Swing editor for a safety setup's boundary planes and tool orientation limit: the
 * upper half holds eight clickable plane panels, one tool panel and a 3D view, and the lower half
 * a card layout that shows the settings of whichever item is selected. Clicking an item calls
 * boundaryPlaneSelected or boundaryToolSelected, which highlight it and bind the name,
 * displacement, deviation and mode inputs to its properties through BindingRegistrations kept in
 * textFieldsRegistrations and removed before each rebind. Two SwingFormValidation forms check the
 * inputs, and the safety form reports to formStatus, which getStatus reads. Safety lock,
 * safety-loaded and tolerance events re-enable, re-point or rebind the inputs. activate must run
 * before use to fill the feature combo boxes and the tolerance labels.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.Safety;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.security.SafetyLock;
import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompoundRegistration;
import com.ur.swing.URFontFactory;
import com.ur.swing.number.Mode;
import com.ur.swing.number.NumberFieldUtils;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.text.TextHolder;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.ValueConverter;
import com.ur.swing.validation.FormValidation.ValidationLevel;
import com.ur.swing.validation.FormValidation.Validator;
import com.ur.swing.validation.SwingFormValidation;
import com.ur.swing.validation.ValidationFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.event.EventNotificationService;
import com.ur.view.help.HelpLoader;
import com.ur.view.variables.domain.VariableLookupService;

import gui.configuration.Configuration;
import gui.geom.BaseView;
import gui.geom.ToolView;
import gui.polyscope.setup.ShowIcon;
import gui.polyscope.setup.safety.FeatureIconAndLabelProvider;
import gui.polyscope.setup.safety.UpdateParentWithFormState;
import gui.polyscope.setup.treenodes.geom.GeomPlaneNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNode;
import gui.tools.Errorable;
import gui.tools.dialogs.Activatable;
import gui.tools.dialogs.ComboBoxUtils;
import gui.tools.form.JTextFieldValidatorWithStrategy;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.inject.Inject;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel shows the safety boundaries of an Installation:
 * the 8 boundary planes and the tool's maximum deviation from the tool
 * orientation.
 */
public class G3BoundariesPanel extends BoundariesPanel implements Activatable, Errorable {

    /**
     * Pattern with no fractional digits, given to displacementTextField so the displacement shows
     * as a whole number in the display unit.
     */
    private static final NumberFormat FORMAT = new DecimalFormat("###");
    /**
     * Whole-number pattern with at least one integer digit, used whenever the deviation is written
     * into deviationAmount in degrees.
     */
    private static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("##0");
    /**
     * Icon for both apply buttons, which copy the chosen source feature into the selected plane or
     * tool limit again.
     */
    public static final Icon COPY_FEATURE_ICON = ImageResource.featureCopy();
    /**
     * Set on a copy-from header by setSourceFeatureHeaderIcon when hasFeatureSourceChanged reports
     * true for the chosen feature.
     */
    public static final Icon SOURCE_FEATURE_CHANGED_WARNING_ICON = ImageResource.formWarning();
    /**
     * Static, so every instance shares it. activate fills it with the minus-tolerance text for
     * ordinary plane positions, and updateBoundaryPlaneToleranceLabel shows it. It stays empty
     * until the first activate.
     */
    private static String boundaryPlanePostionTolerance = "";
    /**
     * Built like the boundary text but from the trigger position tolerance; shown when the plane
     * mode is TRIGGER.
     */
    private static String triggerPlanePostionTolerance = "";
    /**
     * Change listeners that re-run safetyFormValidation when deviationAmount changes. Starting as
     * NULL_REGISTRATION lets bindBoundaryToolFormValidation call removeRegistration on the first
     * bind without a null check.
     */
    private BindingRegistration validateDeviationOnChangeRegistration = BindingRegistration.NULL_REGISTRATION;
    /**
     * Used to validate non safety fields on change.
     */
    private BindingRegistration validateNonSafetyOnChangeRegistration = BindingRegistration.NULL_REGISTRATION;
    /**
     * The safety form is made out of the JTextField bound to the Tool Orientation Deviation.
     */
    private final SwingFormValidation safetyFormValidation = new SwingFormValidation();
    /**
     * The non safety form contains the name and displacement fields.
     */
    private final SwingFormValidation nonSafetyFormValidation = new SwingFormValidation();
    /**
     * OnChange listener for the Displacement field.
     */
    private BindingRegistration displacementBindingRegistration;
    /**
     * OnChange listener for the Deviation field.
     */
    private BindingRegistration deviationAmountBindingRegistration;
    /**
     * Receives the safety form's state and passes it to the parent's icon; getStatus and the
     * status listener methods delegate to it.
     */
    private final UpdateParentWithFormState formStatus;
    private final URFontFactory fontFactory;
    /**
     * Filled by initBoundaryPlanePanels so that index i holds the panel for boundary plane i. Its
     * size comes from NUMBER_OF_BOUNDARY_PLANES, and the fill writes exactly eight entries, so
     * that constant has to equal the eight panels created in initComponents.
     */
    private final BoundaryPlanePanel[] boundaryPlanePanels = new BoundaryPlanePanel[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];
    private final SafetySettingsLookupService safetyProvider;
    private final SafetyLock lock;
    private final SafetyTextResource textResource;
    private final VariableLookupService variableLookupService;
    private final Boundaries3DViewPanel view3DPanel;
    /**
     * Plane whose settings are bound and shown, or null when no plane is selected. The click
     * handlers clear the tool selection before they set this field, so at most one of the two
     * selections is normally set.
     */
    private BoundaryPlanePanel selectedBoundaryPlane = null;
    /**
     * Tool panel whose settings are bound; it only ever holds toolBoundary or null.
     */
    private BoundaryToolOrientationLimitPanel selectedBoundaryTool = null;
    /**
     * True only while code moves a feature combo box to match the model. The combo box handlers
     * then skip copyFeature, so matching the combo box to the model does not write back into it.
     */
    private boolean initializingFeatuesCombobox = false;
    /**
     * Bindings between the input fields and the selected item. Each selection replaces them, and
     * clearTextFieldRegistrations removes them.
     */
    private BindingRegistration textFieldsRegistrations;
    /**
     * Single-element array recording whether the feature last chosen in a combo box is a ToolView.
     * The combo box handlers write it, and clearing a selection resets it to false.
     */
    private final boolean[] whenToolIsSelected = new boolean[1];

    /**
     * Wires the panel in a fixed order. initComponents creates every Swing field that the later
     * steps touch. The plane and tool panels then dereference getSafetySetup(), so a safety setup
     * must exist at construction. Validation, renderers and listeners are attached only after
     * that. Both settings panels start disabled because nothing is selected yet.
     */
    @Inject
    public G3BoundariesPanel(SafetyLock lock,
            SafetyTextResource safetyTextResource,
            @Safety ShowIcon showIconForParent,
            SafetySettingsLookupService safetyProvider,
            VariableLookupService variableLookupService,
            URFontFactory fontFactory,
            Boundaries3DViewPanel view3DPanel) {
        this.lock = lock;
        this.textResource = safetyTextResource;
        this.safetyProvider = safetyProvider;
        this.variableLookupService = variableLookupService;
        formStatus = new UpdateParentWithFormState(showIconForParent, this);
        this.fontFactory = fontFactory;
        this.view3DPanel = view3DPanel;
        initComponents();
        
        // Remove the inner borders of the titled panel borders
        ((TitledBorder) boundaryPlaneSettingsPanel.getBorder()).setBorder(new EmptyBorder(0, 0, 0, 0));
        ((TitledBorder) boundaryListPanel.getBorder()).setBorder(new EmptyBorder(0, 0, 0, 0));
        ((TitledBorder) boundaryOrientationSettingsPanel.getBorder()).setBorder(new EmptyBorder(0, 0, 0, 0));

        // The tool card stays hidden until boundaryToolSelected tells the CardLayout to show it.
        boundaryOrientationSettingsPanel.setVisible(false);

        // Replaces the "0" written by initComponents with the maximum deviation in degrees, shown
        // until a safety event or a selection rewrites the field.
        resetDeviationTextField();
        initBoundaryPlanePanels();
        initToolOrientationPanel();
        initComponentNames();
        initHelpIds();
        enableBoundaryPlaneSettingsPanel(false);
        enableBoundaryToolSettingsPanel(false);

        // The picker reads and writes nameTextField directly and caps the text width at 32, the
        // same limit the non-safety form checks.
        TextFieldUtils.bindTextPicker(nameTextField, new TextHolder() {
            @Override
            public String getText() {
                return nameTextField.getText();
            }

            @Override
            public void setText(String text) {
                nameTextField.setText(text);
            }
        }, ValidationFactory.getTextWidthLimitValidator(32));
        // Displacement accepts whole numbers only, while the deviation picker below accepts only
        // positive whole numbers.
        NumberFieldUtils.bindNumberPicker(displacementTextField, Mode.WholeNumbers);

        ComboBoxUtils.setIconAndTextRenderer(selectSafetyModeForPlane, new SafetyModeIconAndTextProvider(), null);
        
        ComboBoxUtils.setIconProvider(featuresForSafetyPlanes, new FeatureIconAndLabelProvider());
        NumberFieldUtils.bindNumberPicker(deviationAmount, Mode.PositiveWholeNumbers);
        // Builds both validation forms now if a setup is present; safety events rebuild them
        // later.
        bindFormValidation();
        ComboBoxUtils.setIconAndTextRenderer(selectSafetyModeForTool, new SafetyModeIconAndTextProvider(), null);
        ComboBoxUtils.setIconProvider(featuresForOrientationTool, new FeatureIconAndLabelProvider());
        // Lock changes enable or disable the settings of the current selection.
        lock.addSafetyLockListener(new SafetyLockListenerImpl());
        // Every plane and the tool limit start with their 3D visualisation off.
        for (BoundaryPlanePanel each : boundaryPlanePanels) {
            each.setSafetyPlaneVisible(false);
        }
        toolBoundary.setToolOrientationLimitVisible(false);
        // Safety-loaded and tolerance events go to BoundariesChangeListener, which re-points and
        // rebinds the inputs.
        EventNotificationService.register(this, SafetyChangeListener.class, new BoundariesChangeListener());

        // An invalid displacement entry is reset rather than kept.
        TextFieldUtils.resetValueOnError(displacementTextField);
    }
    
    /** 
     * The smallest allowed deviation is the larger of the minimum tool orientation deviation
     * and the tool orientation tolerance.
     * @see SafetyComplianceTolerances#getToolOrientationTolerance() 
     */
    private double getMimumAllowedDeviationValue(){
        SafetyComplianceTolerances st = safetyProvider.getSafetyComplianceTolerances();
        return Math.max(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MINIMUM, st.getToolOrientationTolerance());
        
    }

    /**
     * Synchronized, so rebuilds from the constructor and from the safety listener do not
     * interleave on the same two forms. Nothing is bound while getSafetySetup() returns null.
     */
    private synchronized void bindFormValidation() {
        if(safetyProvider.getSafetySetup() != null) {
            // The plane form is built first, then the deviation form.
            bindBoundaryPlaneFormValidation();
            bindBoundaryToolFormValidation();
        }

    }

    /**
     * Rebuilds the safety form around deviationAmount. A single range strategy in degrees drives
     * both the inline error shown on the field and the form validator. The final validate sends
     * the current state to formStatus straight away.
     */
    private void bindBoundaryToolFormValidation() {

        // Old listeners and the inline error binding are dropped first, so a repeated call, one
        // per safety event, does not leave two sets attached.
        validateDeviationOnChangeRegistration.removeRegistration();
        if (deviationAmountBindingRegistration != null) {
            deviationAmountBindingRegistration.removeRegistration();
            deviationAmountBindingRegistration = null;
        }
        // The form is emptied and formStatus attached before the single deviation validator is
        // added.
        safetyFormValidation.clearForm();
        safetyFormValidation.addFormListener(formStatus);
        // Built again on every call because the lower bound depends on the current tolerances.
        ValidationStrategy validationStrategy = ValidationFactory.getRangeValidator(getMimumAllowedDeviationValue(),
                ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM, Units.getDegreesConverter());

        // Shows errors on the field itself as the user types; the validator below feeds the same
        // strategy into the form.
        deviationAmountBindingRegistration = NumberFieldUtils.bindErrorValidator(deviationAmount, validationStrategy);

        Validator validator;

        validator = new JTextFieldValidatorWithStrategy(deviationAmount, validationStrategy, ValidationLevel.Error);
        safetyFormValidation.addErrorValidation(deviationAmount, validator);

        validateDeviationOnChangeRegistration = TextFieldUtils.bindChangeListenersToForm(safetyFormValidation, deviationAmount);

        // Validating once here makes formStatus reflect the current deviation without waiting for
        // an edit.
        safetyFormValidation.validate();
    }

    /**
     * Rebuilds the non-safety form for displacementTextField and nameTextField, first removing the
     * previous listeners and the displacement error binding. Unlike the safety form, this form is
     * not validated here; enableBoundaryPlaneSettingsPanel validates it once a plane is bound.
     */
    private void bindBoundaryPlaneFormValidation() {
        validateNonSafetyOnChangeRegistration.removeRegistration();
        nonSafetyFormValidation.clearForm();

        if (displacementBindingRegistration != null) {
            displacementBindingRegistration.removeRegistration();
            displacementBindingRegistration = null;
        }

        UnitsConverter converter = Units.getMetersConverter();
        // The limits are model meters, converted to the display unit because the check compares
        // displayed values.
        double min = converter.convertFrom(SafetyBoundaries.MIN_PLANE_DISPLACEMENT);
        double max = converter.convertFrom(SafetyBoundaries.MAX_PLANE_DISPLACEMENT);

        // The message rounds the bounds inward to whole units while the check keeps the exact
        // ones. For example, a converted range of -1999.6 to 1999.6 is described as -1999 to 1999.
        double displayedMin = Math.ceil(min);
        double displayedMax = Math.floor(max);

        String message = textResource.valueOutOfRange(displayedMin, converter.getUnit(), displayedMax);

        ValidationStrategy validateDisplacementStrategy = ValidationFactory.getRangeValidator(min, max, message);

        Validator validator = new JTextFieldValidatorWithStrategy(displacementTextField, validateDisplacementStrategy, ValidationLevel.Error);
        nonSafetyFormValidation.addErrorValidation(displacementTextField, validator);
        displacementBindingRegistration = NumberFieldUtils.bindErrorValidator(displacementTextField, validateDisplacementStrategy);

        // The name gets two validators: this one caps its width at 32, and the next one rejects
        // empty text.
        validator = new JTextFieldValidatorWithStrategy(nameTextField, ValidationFactory.getTextWidthLimitValidator(32), ValidationLevel.Error);
        nonSafetyFormValidation.addErrorValidation(nameTextField, validator);

        //empty names are not allowed
        validator = new JTextFieldValidatorWithStrategy(nameTextField, ValidationFactory.getCannotBeEmptyValidator(), ValidationLevel.Error);
        nonSafetyFormValidation.addErrorValidation(nameTextField, validator);

        // Typing in either field re-runs the whole non-safety form.
        validateNonSafetyOnChangeRegistration = TextFieldUtils.bindChangeListenersToForm(nonSafetyFormValidation, displacementTextField, nameTextField);

    }

    /**
     * Links each area of the panel to its help page.
     */
    private void initHelpIds() {
        HelpLoader.assignHelpId(boundaryListPanel, "gui:installation_safety_boundaries_select_boundary");
        HelpLoader.assignHelpId(view3DPanel, "gui:installation_safety_boundaries_3d_view");
        HelpLoader.assignHelpId(boundaryPlaneSettingsPanel, "gui:installation_safety_safety_plane_configuration");
        HelpLoader.assignHelpId(boundaryOrientationSettingsPanel, "gui:installation_safety_tool_boundary_configuration");
    }

    /**
     * Puts the eight panels created in initComponents into boundaryPlanePanels in list order. Each
     * panel then gets its index, the shared 3D view and plane i of the setup. It also gets a
     * default label numbered from 1, so index 0 shows name 1, a click handler that selects it and
     * a listener for view selection changes.
     */
    private void initBoundaryPlanePanels() {
        boundaryPlanePanels[0] = boundaryPlanePanel1;
        boundaryPlanePanels[1] = boundaryPlanePanel2;
        boundaryPlanePanels[2] = boundaryPlanePanel3;
        boundaryPlanePanels[3] = boundaryPlanePanel4;
        boundaryPlanePanels[4] = boundaryPlanePanel5;
        boundaryPlanePanels[5] = boundaryPlanePanel6;
        boundaryPlanePanels[6] = boundaryPlanePanel7;
        boundaryPlanePanels[7] = boundaryPlanePanel8;
        for (int i = 0; i < boundaryPlanePanels.length; i++) {
            boundaryPlanePanels[i].assignIndex(i);
            boundaryPlanePanels[i].assign3dView(view3DPanel);
            setBoundaryPlane(i);
            boundaryPlanePanels[i].setPlaneNameLabel(SafetyBoundaries.getDefaultPlaneName(i + 1));
            // Clicking a plane selects it through SafetyBoundaryEnablement.
            boundaryPlanePanels[i].addMouseListener(new SafetyBoundaryEnablement(boundaryPlanePanels[i]));
            boundaryPlanePanels[i].setViewSelectionListener(new BoundaryPlanePanel.ViewSelectionListener() {
                @Override
                public void onViewSelectionChanged(BoundaryPlanePanel sourceBoundaryPlane) {
                    // Refresh the selected plane when the view selection of another plane changes
                    if ((selectedBoundaryPlane != null) && (!selectedBoundaryPlane.equals(sourceBoundaryPlane))) {
                        selectedBoundaryPlane.updateVisualization();
                    }
                }
            });
        }
    }

    /**
     * Points panel i at plane i of the current setup's SafetyBoundaries. It runs at construction,
     * in activate and after a safety load, so the panels follow a newly loaded setup.
     */
    private void setBoundaryPlane(int i) {
        boundaryPlanePanels[i].setBoundaryPlane(safetyProvider.getSafetySetup().getComponent(SafetyBoundaries.class).getBoundaryPlane(i));
    }

    private void setBoundaryPlanes() {
        for (int i = 0; i < boundaryPlanePanels.length; i++) {
            setBoundaryPlane(i);
        }
    }

    /**
     * Points toolBoundary at the setup's tool limit and attaches the shared 3D view and the tool's
     * click handler.
     */
    private void initToolOrientationPanel() {
        setToolOrientationLimit();
        toolBoundary.assign3dView(view3DPanel);
        toolBoundary.addMouseListener(new ToolBoundaryEnablement(toolBoundary));
    }

    private void setToolOrientationLimit() {
        toolBoundary.setToolOrientationLimit(safetyProvider.getSafetySetup().getComponent(SafetyBoundaries.class).getToolOrientationLimit());
    }

    /**
     * Sets the list panel title and gives the inputs the component names defined as constants in
     * BoundariesPanel.
     */
    private void initComponentNames() {
        ((TitledBorder) boundaryListPanel.getBorder()).setTitle(textResource.safetySafetyBoundaries());
        applyBoundaryPlaneFeature.setName(APPLY_PLANE_FEATURE);
        applyToolOrientationFeature.setName(APPLY_TOOL_BOUNDARY_FEATURE);
        featuresForSafetyPlanes.setName(PLANE_FEATURES_COMBOBOX);
        selectSafetyModeForPlane.setName(PLANE_SAFETY_MODE_COMBOBOX);
        selectSafetyModeForTool.setName(TOOL_BOUNDARY_SAFETY_MODE_COMBOBOX);
        deviationAmount.setName(TOOL_BONDARY_DEVIATION_INPUT_FIELD);
        toolBoundary.setName(TOOL_BOUNDARY_PANEL);
    }

    /**
     * Enables or disables the plane settings and rebinds them to selectedBoundaryPlane. If a plane
     * is still selected, the bindings are rebuilt even when disabling, so the greyed-out fields
     * keep showing that plane. With no selection, the feature combo box goes back to its first,
     * undefined entry. The method ends by clearing the non-safety validation, dropping the inline
     * displacement and deviation error bindings and validating again.
     */
    private void enableBoundaryPlaneSettingsPanel(boolean enable) {
        // A locked setup never enables the inputs, whatever the caller asked.
        enable = enable && !lock.isLocked();

        nameHeader.setEnabled(enable);
        nameTextField.setEnabled(enable);

        sourceFeatureHeaderBoundaryPlane.setEnabled(enable);
        modeSelection.setEnabled(enable);
        modeSelection.setEnabled(enable);
        selectSafetyModeForPlane.setEnabled(enable);
        displacementHeader.setEnabled(enable);
        displacementTextField.setEnabled(enable);
        featuresForSafetyPlanes.setEnabled(enable);
        applyBoundaryPlaneFeature.setEnabled(enable);

        // The old bindings must go first; otherwise edits would still be written to the previously
        // selected plane.
        clearTextFieldRegistrations();

        if (selectedBoundaryPlane != null) {
            // Binds by property name: "PlaneName", "Displacement" and "mode" of the selected
            // panel.
            BindingRegistration updateName = TextFieldUtils.bindToField(nameTextField, selectedBoundaryPlane, "PlaneName");
            // The default handed over is the plane name at bind time, not a live value.
            BindingRegistration revertOnFocusLostName = TextFieldUtils.bindSetDefaultOnFocusLost(nameTextField, selectedBoundaryPlane.getPlaneName());
            updateBoundaryPlaneToleranceLabel(selectedBoundaryPlane.getMode());

            BindingRegistration updateDisplacement = TextFieldUtils.bindToField(displacementTextField, selectedBoundaryPlane, "Displacement", new ValueConverter.SimpleDoubleConverter(Units.getMetersConverter()));

            BindingRegistration selectSafetyBinding = ComboBoxUtils.bindToField(this.selectSafetyModeForPlane, selectedBoundaryPlane, "mode");

            // The model displacement is converted from meters to the display unit once, here, for
            // the focus-lost default.
            BindingRegistration revertDisplacementOnFocusLost = TextFieldUtils.bindSetDefaultOnFocusLost(displacementTextField, new ValueConverter.DoubleConverter(Units.getMetersConverter()).fromModel(selectedBoundaryPlane.getDisplacement()));

            // Shows the plane's source feature in the combo box without copying it, then enables
            // the apply button only if that feature's source has changed.
            GeomFeature feature = getSelectedCopyFeature();
            selectCopyFeature(feature);
            boolean sourceFeatureChanged = selectedBoundaryPlane.getBoundaryPlane().hasFeatureSourceChanged(feature);

            // This runs after selectCopyFeature, so it overrides any disabling the combo box
            // handler did during that selection.
            applyBoundaryPlaneFeature.setEnabled(enable && sourceFeatureChanged);

            // Kept together so one removeRegistration call undoes all five bindings.
            textFieldsRegistrations = new CompoundRegistration(updateName, revertOnFocusLostName, selectSafetyBinding, updateDisplacement, revertDisplacementOnFocusLost);
        } else {
            // Index 0 is the undefined entry; with no plane selected, its handler only disables
            // the apply button.
            featuresForSafetyPlanes.setSelectedIndex(0);
        }
        // Clears the error state so it can be recomputed for the fields that are now bound.
        nonSafetyFormValidation.clearValidation();

        // The inline error bindings are dropped here; bindFormValidation, run from the constructor
        // and the safety events, creates them again.
        if (displacementBindingRegistration != null) {
            displacementBindingRegistration.removeRegistration();
            displacementBindingRegistration = null;
        }

        if (deviationAmountBindingRegistration != null) {
            deviationAmountBindingRegistration.removeRegistration();
            deviationAmountBindingRegistration = null;
        }

        nonSafetyFormValidation.validate();
    }

    /**
     * Looks up the selected plane's source feature by id, so selectedBoundaryPlane must be set.
     */
    private GeomFeature getSelectedCopyFeature() {
        return variableLookupService.featureById(selectedBoundaryPlane.getBoundaryPlane().getSourceFeatureId());
    }

    private void selectCopyFeature(GeomFeature feature) {
        // initializingFeatuesCombobox is here to prevent feature binding as we are just changing the combobox to reflect the binding
        initializingFeatuesCombobox = true;
        ComboBoxUtils.selectItem(featuresForSafetyPlanes, feature);
        // Reset straight away so that later user picks copy the feature again.
        initializingFeatuesCombobox = false;
    }

    /**
     * Tool counterpart of enableBoundaryPlaneSettingsPanel. The lock overrides the request,
     * deviation and mode are rebound to the selected tool, and its source feature is shown in the
     * combo box. Unlike the plane version, it leaves the validation forms alone.
     */
    private void enableBoundaryToolSettingsPanel(boolean enable) {
        enable = enable && !lock.isLocked();
        deviationLabel.setEnabled(enable);
        deviationAmount.setEnabled(enable);
        modeSelectionForTool.setEnabled(enable);
        selectSafetyModeForTool.setEnabled(enable);
        featuresForOrientationTool.setEnabled(enable);
        applyToolOrientationFeature.setEnabled(enable);
        sourceFeatureHeaderToolBoundary.setEnabled(enable);

        clearTextFieldRegistrations();

        if (selectedBoundaryTool != null) {
            // The bound deviation is shown in degrees through WHOLE_NUMBER_FORMAT, while the
            // focus-lost default below uses the converter's own format.
            BindingRegistration updateDeviation = TextFieldUtils.bindToField(deviationAmount, selectedBoundaryTool, "ToolOrientationDeviation", new ValueConverter.DoubleConverter(Units.getDegreesConverter(), WHOLE_NUMBER_FORMAT));
            BindingRegistration selectSafetyBinding = ComboBoxUtils.bindToField(this.selectSafetyModeForTool, selectedBoundaryTool, "mode");
            BindingRegistration revertOnFocusLost = TextFieldUtils.bindSetDefaultOnFocusLost(deviationAmount, new ValueConverter.DoubleConverter(Units.getDegreesConverter()).fromModel(selectedBoundaryTool.getToolOrientationDeviation()));

            GeomFeature feature = variableLookupService.featureById(selectedBoundaryTool.getFeatureId());
            // Same guard as selectCopyFeature, so matching the combo box to the tool does not copy
            // the feature.
            initializingFeatuesCombobox = true;
            ComboBoxUtils.selectItem(featuresForOrientationTool, feature);
            initializingFeatuesCombobox = false;
            boolean sourceFeatureChanged = selectedBoundaryTool.getToolOrientationLimit().hasFeatureSourceChanged(feature);

            // Apply is offered only when the inputs are enabled and the source feature has
            // changed.
            applyToolOrientationFeature.setEnabled(enable && sourceFeatureChanged);

            textFieldsRegistrations = new CompoundRegistration(updateDeviation, revertOnFocusLost, selectSafetyBinding);
        } else {
            // With no tool selected, the combo box shows the undefined entry.
            featuresForOrientationTool.setSelectedIndex(0);
        }

    }

    /**
     * Switches the plane card title between the properties title and the select-a-boundary prompt.
     * Nothing happens if the border is not a TitledBorder.
     */
    private void setPlaneSettingsPanelTitle(boolean selected) {
        Border boundaryPlanePanelBorder = boundaryPlaneSettingsPanel.getBorder();
        if (boundaryPlanePanelBorder instanceof TitledBorder) {
            String title;
            if (selected) {
                title = textResource.safetySafetyPlaneProperties();
            } else {
                title = textResource.safetyPleaseSelectASafetyBoundary();
            }
            ((TitledBorder) boundaryPlanePanelBorder).setTitle(title);
            boundaryPlaneSettingsPanel.repaint();
        }
    }

    /**
     * Same as setPlaneSettingsPanelTitle, for the tool card.
     */
    private void setOrientationSettingsPanelTitle(boolean selected) {
        Border boundaryOrientationPanelBorder = boundaryOrientationSettingsPanel.getBorder();
        if (boundaryOrientationPanelBorder instanceof TitledBorder) {
            String title;
            if (selected) {
                title = textResource.safetyOrientationProperties();
            } else {
                title = textResource.safetyPleaseSelectASafetyBoundary();
            }
            ((TitledBorder) boundaryOrientationPanelBorder).setTitle(title);
            boundaryOrientationSettingsPanel.repaint();
        }
    }

    /**
     * Shows the warning icon when the source feature changed and removes any icon otherwise.
     */
    private void setSourceFeatureHeaderIcon(JLabel headerLabel, boolean sourceFeatureChanged) {
        headerLabel.setIcon(sourceFeatureChanged ? SOURCE_FEATURE_CHANGED_WARNING_ICON : null);
    }

    /**
     * Moves the plane selection and shows the plane card with the tolerance text for the plane's
     * mode. Passing null disables the settings and clears the ToolView flag. Passing the current
     * plane again rebinds it, which activate and the safety listener depend on. The safety form is
     * validated again in every case, so formStatus stays current.
     */
    private void boundaryPlaneSelected(BoundaryPlanePanel newPlaneSelection) {
        if (selectedBoundaryPlane != null) {
            // The previous plane is unhighlighted and redrawn before the switch.
            selectedBoundaryPlane.setHighlighted(false);
            selectedBoundaryPlane.updateVisualization();
        }
        // Assigned before enabling so the bindings made there target the new plane.
        selectedBoundaryPlane = newPlaneSelection;
        if (newPlaneSelection != null) {
            selectedBoundaryPlane.setHighlighted(true);
            selectedBoundaryPlane.updateVisualization();
            enableBoundaryPlaneSettingsPanel(true);
            setPlaneSettingsPanelTitle(true);
            updateBoundaryPlaneToleranceLabel(selectedBoundaryPlane.getMode());
            boundaryPlaneSettingsPanel.repaint();
            ((CardLayout) propertiesPanel.getLayout()).show(propertiesPanel, SAFETY_PLANE_CARD);
        } else {
            whenToolIsSelected[0] = false;
            setPlaneSettingsPanelTitle(false);
            enableBoundaryPlaneSettingsPanel(false);
        }
        // Clears and then recomputes the deviation errors reported to formStatus.
        safetyFormValidation.clearValidation();

        
        safetyFormValidation.validate();
    }

    /**
     * Tool counterpart of boundaryPlaneSelected. Passing null when no tool is selected does
     * nothing. A non-null tool, including the current one, is highlighted and rebound, and the
     * tool card is shown.
     */
    private void boundaryToolSelected(BoundaryToolOrientationLimitPanel toolSelected) {
        if (selectedBoundaryTool != null) {
            selectedBoundaryTool.highlight(false);
            selectedBoundaryTool.updateVisualization();
        }
        if (toolSelected != null) {
            // Assigned before enabling so the bindings target this tool.
            selectedBoundaryTool = toolSelected;
            selectedBoundaryTool.highlight(true);
            selectedBoundaryTool.updateVisualization();
            enableBoundaryToolSettingsPanel(true);
            setOrientationSettingsPanelTitle(true);
            boundaryOrientationSettingsPanel.repaint();
            ((CardLayout) propertiesPanel.getLayout()).show(propertiesPanel, TOOL_BOUNDARY_CARD);

        } else if (selectedBoundaryTool != null) {
            selectedBoundaryTool = null;
            whenToolIsSelected[0] = false;
            enableBoundaryToolSettingsPanel(false);
            setOrientationSettingsPanelTitle(false);
        }
    }

    /**
     * Enables only the tool's value inputs and leaves the feature combo box and the apply button
     * as they are; used when a source feature is picked or applied.
     */
    private void enableToolOrientationLimitConfiguration(boolean allowUserToConfigureLimit) {
        deviationAmount.setEnabled(allowUserToConfigureLimit);
        selectSafetyModeForTool.setEnabled(allowUserToConfigureLimit);
    }

    /**
     * Plane counterpart: only the displacement field and the mode combo box change.
     */
    private void enableBoundaryPlaneLimitConfiguration(boolean allowUserToConfigureLimit) {
        this.displacementTextField.setEnabled(allowUserToConfigureLimit);
        this.selectSafetyModeForPlane.setEnabled(allowUserToConfigureLimit);
    }

    /**
     * Shows the maximum deviation, converted to degrees and written as a whole number.
     */
    private void resetDeviationTextField() {
        setAmountTextField(deviationAmount, Units.getDegreesConverter(), ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM);
    }

    /**
     * Writes a model value into a formatted field through SimpleDoubleConverter; used for
     * displacement.
     */
    private void setAmountFormattedTextField(JFormattedTextField textField, UnitsConverter converter, double amountModel) {
        TextFieldUtils.setValueOrText(textField, new ValueConverter.SimpleDoubleConverter(converter).fromModel(amountModel));
    }

    /**
     * Writes a model value as whole-number text; used for deviation.
     */
    private void setAmountTextField(JTextField textField, UnitsConverter converter, double amountModel) {
        textField.setText(new ValueConverter.DoubleConverter(converter, WHOLE_NUMBER_FORMAT).fromModel(amountModel));
    }

    /**
     * Removes the current bindings once and sets the field to null, so a second call does nothing.
     */
    private void clearTextFieldRegistrations() {
        if (getTextFieldsRegistrations() != null) {
            getTextFieldsRegistrations().removeRegistration();
            textFieldsRegistrations = null;
        }
    }

    /**
     * Package-private access to the current bindings; null when nothing is bound.
     */
    BindingRegistration getTextFieldsRegistrations() {
        return textFieldsRegistrations;
    }

    /**
     * Builds a combo model whose first item is a String of the form "<undefined text>", which the
     * handlers read as no feature. It is followed by each installation feature that is an instance
     * of any of the supportedTypes. The break adds a feature only once even if it matches several
     * types, and with no types only the undefined entry remains.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	protected DefaultComboBoxModel getFeaturesComboBoxModel(Class<?>... supportedTypes) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Always added first, so index 0 means undefined in every model built here.
        model.addElement("<" + textResource.Undefined() + ">");
        for (GeomFeature geomFeature : Configuration.getInstance().getInstallation().getAllDefinedGeomFeatures()) {
            for (Class<?> each : supportedTypes) {
                if (each.isInstance(geomFeature)) {
                    model.addElement(geomFeature);
                    break;
                }
            }
        }
        return model;
    }

    @Override
    public int getNumberOfSafetyPlanesShowing() {
        int count = 0;
        for (BoundaryPlanePanel each : boundaryPlanePanels) {
            if (each.isSafetyPlaneVisualized()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Refreshes everything that depends on the setup each time the panel is shown: tolerance
     * texts, feature lists, the panels' planes and limit, and then the selection. The 3D view is
     * activated last.
     */
    @Override
    public void activate() {
        SafetyComplianceTolerances st = safetyProvider.getSafetyComplianceTolerances();
        UnitsConverter displacementConverter = Units.getMetersConverter();
        UnitsConverter degreesConverter = Units.getDegreesConverter();
        // Position tolerances are converted from meters to the display unit and formatted without
        // decimals.
        boundaryPlanePostionTolerance = textResource.minusToleranceNoDecimals(displacementConverter.convertFrom(st.getToolPositionTolerance()), displacementConverter.getUnit());
        triggerPlanePostionTolerance = textResource.minusToleranceNoDecimals(displacementConverter.convertFrom(st.getTriggerToolPositionTolerance()), displacementConverter.getUnit());
        // The minimum is rounded up and the maximum truncated to whole degrees. For example, a
        // minimum of 0.0349 rad is 1.9996 degrees and shows as 2.
        String minimumAndMaximum = textResource.minimumAndMaximumValue((long) Math.ceil(Math.toDegrees(getMimumAllowedDeviationValue())), (long) Math.toDegrees(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM), ", ");
        // The orientation tolerance is shown with one decimal and appended to the range.
        String tolerance = textResource.minusToleranceOneDecimal(degreesConverter.convertFrom(st.getToolOrientationTolerance()), degreesConverter.getUnit());
        deviationUnitLabel.setText(minimumAndMaximum + tolerance);
        // Both lists offer only BaseView, GeomPoseNode and GeomPlaneNode features and replace the
        // initial "<Feature>" model.
        featuresForSafetyPlanes.setModel(getFeaturesComboBoxModel(BaseView.class, GeomPoseNode.class, GeomPlaneNode.class));
        featuresForOrientationTool.setModel(getFeaturesComboBoxModel(BaseView.class, GeomPoseNode.class, GeomPlaneNode.class));
        setBoundaryPlanes();
        setToolOrientationLimit();
        // A selected tool takes priority over any plane.
        if (selectedBoundaryTool != null) {
            enableBoundaryToolSettingsPanel(true);
        } else if (selectedBoundaryPlane == null) {
            // With nothing selected, plane 1 is selected.
            boundaryPlaneSelected(boundaryPlanePanel1);
        } else {
            boundaryPlaneSelected(selectedBoundaryPlane);
            // Brings the combo box in line with the plane's feature in the model just installed.
            GeomFeature feature = getSelectedCopyFeature();
            selectCopyFeature(feature);
        }
        activateView3DPanel();
    }

    
    /**
     * Gives subclasses the ability to turn off the active state of the 3D panel.
     */
    protected void activateView3DPanel() {
        view3DPanel.setActive(true);
    }

    @Override
    public void deactivate() {
        view3DPanel.setActive(false);
        clearTextFieldRegistrations();
    }

    @Override
    public void updateBoundaryPlaneToleranceLabel(SafetyLimitMode mode) {
        if (mode == SafetyLimitMode.TRIGGER) {
            displacementUnit.setText(triggerPlanePostionTolerance);
        } else {
            displacementUnit.setText(boundaryPlanePostionTolerance);
        }
    }

    @Override
    public Status getStatus() {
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
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every child component. The eight plane panels receive this panel, and the tool
        // panel receives the text resource.
        jCheckBox2 = new JCheckBox();
        jPanel1 = new JPanel();
        boundaryListPanel = new JPanel();
        boundaryPlanePanel1 = new BoundaryPlanePanel(this);
        boundaryPlanePanel2 = new BoundaryPlanePanel(this);
        boundaryPlanePanel3 = new BoundaryPlanePanel(this);
        boundaryPlanePanel4 = new BoundaryPlanePanel(this);
        boundaryPlanePanel5 = new BoundaryPlanePanel(this);
        boundaryPlanePanel6 = new BoundaryPlanePanel(this);
        boundaryPlanePanel7 = new BoundaryPlanePanel(this);
        boundaryPlanePanel8 = new BoundaryPlanePanel(this);
        jSeparator1 = new JSeparator();
        toolBoundary = new BoundaryToolOrientationLimitPanel(textResource);
        propertiesPanel = new JPanel();
        boundaryPlaneSettingsPanel = new JPanel();
        nameTextField = new JTextField();
        featuresForSafetyPlanes = new JComboBox<GeomFeature>();
        displacementTextField = new JFormattedTextField(FORMAT);
        nameHeader = new JLabel();
        sourceFeatureHeaderBoundaryPlane = new JLabel();
        modeSelection = new JLabel();
        displacementUnit = new JLabel();
        selectSafetyModeForPlane = new JComboBox<SafetyLimitMode>();
        displacementHeader = new JLabel();
        applyBoundaryPlaneFeature = new JButton();
        boundaryOrientationSettingsPanel = new JPanel();
        deviationLabel = new JLabel();
        deviationAmount = new JTextField();
        modeSelectionForTool = new JLabel();
        selectSafetyModeForTool = new JComboBox<SafetyLimitMode>();
        featuresForOrientationTool = new JComboBox<GeomFeature>();
        sourceFeatureHeaderToolBoundary = new JLabel();
        deviationUnitLabel = new JLabel();
        applyToolOrientationFeature = new JButton();

        jCheckBox2.setText("jCheckBox2");

        // Fixed size of 600 by 372. The list and the 3D view go in CENTER, and the properties
        // cards go below them through AFTER_LAST_LINE.
        setMaximumSize(new Dimension(600, 372));
        setPreferredSize(new java.awt.Dimension(600, 372));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new Dimension(700, 380));
        jPanel1.setMinimumSize(new Dimension(235, 53));
        jPanel1.setPreferredSize(new Dimension(235, 261));

        // Empty title for now; initComponentNames sets it, and the constructor removes the inner
        // border.
        boundaryListPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        boundaryListPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        boundaryListPanel.setMaximumSize(new java.awt.Dimension(300, 20));
        boundaryListPanel.setMinimumSize(new java.awt.Dimension(290, 20));
        boundaryListPanel.setOpaque(false);
        boundaryListPanel.setPreferredSize(new java.awt.Dimension(236, 275));
        // Left-aligned flow, so the items wrap in order: eight planes, a separator, then the tool
        // limit.
        boundaryListPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 3));
        boundaryListPanel.add(boundaryPlanePanel1);
        boundaryListPanel.add(boundaryPlanePanel2);
        boundaryListPanel.add(boundaryPlanePanel3);
        boundaryListPanel.add(boundaryPlanePanel4);
        boundaryListPanel.add(boundaryPlanePanel5);
        boundaryListPanel.add(boundaryPlanePanel6);
        boundaryListPanel.add(boundaryPlanePanel7);
        boundaryListPanel.add(boundaryPlanePanel8);

        jSeparator1.setForeground(UIManager.getDefaults().getColor("Button.shadow"));
        jSeparator1.setPreferredSize(new java.awt.Dimension(220, 3));
        jSeparator1.setRequestFocusEnabled(false);
        boundaryListPanel.add(jSeparator1);
        boundaryListPanel.add(toolBoundary);

        jPanel1.add(boundaryListPanel);

        // The injected 3D view is added next to the list.
        view3DPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(textResource.safety3dView()));
        view3DPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        view3DPanel.setMaximumSize(new java.awt.Dimension(100, 20));
        view3DPanel.setPreferredSize(new java.awt.Dimension(362, 275));
        jPanel1.add(view3DPanel);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        // Two cards keyed by SAFETY_PLANE_CARD and TOOL_BOUNDARY_CARD. The plane card is added
        // first, so it shows until CardLayout.show switches cards.
        propertiesPanel.setLayout(new java.awt.CardLayout());

        boundaryPlaneSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(textResource.safetyPleaseSelectASafetyBoundary()));
        boundaryPlaneSettingsPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        boundaryPlaneSettingsPanel.setPreferredSize(new java.awt.Dimension(539, 145));

        nameTextField.setFont(fontFactory.getDefaultFont());
        nameTextField.setPreferredSize(new java.awt.Dimension(170, 30));

        // Starts with a single String item. activate installs the real feature model, and the
        // handlers treat any String item as no feature.
        featuresForSafetyPlanes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "<Feature>" }));
        featuresForSafetyPlanes.setPreferredSize(new java.awt.Dimension(230, 30));
        // Every selection change, whether by the user or by code, goes to
        // featuresForSafetyPlanesActionPerformed.
        featuresForSafetyPlanes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                featuresForSafetyPlanesActionPerformed(evt);
            }
        });

        displacementTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Starts at zero meters, converted to the display unit.
        TextFieldUtils.setValueOrText(displacementTextField, Units.getMetersConverter().convertFrom(0.0));

        displacementTextField.setPreferredSize(new java.awt.Dimension(88, 30));

        nameHeader.setText(textResource.safetyHeaderName());
        nameHeader.setPreferredSize(new java.awt.Dimension(200, 17));
        nameHeader.setMinimumSize(new java.awt.Dimension(200, 17));
        nameHeader.setMaximumSize(new java.awt.Dimension(200, 17));

        sourceFeatureHeaderBoundaryPlane.setText(textResource.safetyHeaderCopyFrom());
        sourceFeatureHeaderBoundaryPlane.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        sourceFeatureHeaderBoundaryPlane.setPreferredSize(new java.awt.Dimension(200, 17));
        sourceFeatureHeaderBoundaryPlane.setMinimumSize(new java.awt.Dimension(200, 17));
        sourceFeatureHeaderBoundaryPlane.setMaximumSize(new java.awt.Dimension(200, 17));

        modeSelection.setText(textResource.selectSafetyMode());
        modeSelection.setPreferredSize(new java.awt.Dimension(200, 17));
        modeSelection.setMinimumSize(new java.awt.Dimension(200, 17));
        modeSelection.setMaximumSize(new java.awt.Dimension(200, 17));

        // Initial text only; selecting a plane replaces it with the tolerance text for the plane's
        // mode.
        displacementUnit.setText("+30mm");

        // Planes offer every SafetyLimitMode, while the tool combo box gets only valuesForTool.
        selectSafetyModeForPlane.setModel(new DefaultComboBoxModel<SafetyLimitMode>(SafetyLimitMode.values()));
        selectSafetyModeForPlane.setPreferredSize(new java.awt.Dimension(41, 30));

        displacementHeader.setText(textResource.safetyHeaderDisplacement());
        displacementHeader.setPreferredSize(new java.awt.Dimension(200, 17));
        displacementHeader.setMinimumSize(new java.awt.Dimension(200, 17));
        displacementHeader.setMaximumSize(new java.awt.Dimension(200, 17));

        applyBoundaryPlaneFeature.setIcon(COPY_FEATURE_ICON);
        applyBoundaryPlaneFeature.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBoundaryPlaneFeatureActionPerformed(evt);
            }
        });

        // Two columns: name and copy-from feature on the left, and mode and displacement with its
        // tolerance label on the right. A gap of at least 96 separates them and grows with the
        // width.
        GroupLayout boundaryPlaneSettingsPanelLayout = new GroupLayout(boundaryPlaneSettingsPanel);
        boundaryPlaneSettingsPanel.setLayout(boundaryPlaneSettingsPanelLayout);
        boundaryPlaneSettingsPanelLayout.setHorizontalGroup(
            boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(nameHeader)
                        .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(sourceFeatureHeaderBoundaryPlane)
                        .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                            .addComponent(featuresForSafetyPlanes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(applyBoundaryPlaneFeature)))
                    .addPreferredGap(ComponentPlacement.RELATED, 96, Short.MAX_VALUE)
                    .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(modeSelection)
                        .addComponent(selectSafetyModeForPlane, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                        .addComponent(displacementHeader)
                        .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                            .addComponent(displacementTextField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(displacementUnit)))
                    .addContainerGap())
        );
        // Rows from top to bottom: the headers, then name and mode, then the displacement and
        // copy-from headers, then the feature, apply button, displacement field and tolerance
        // label on one baseline.
        boundaryPlaneSettingsPanelLayout.setVerticalGroup(
            boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(boundaryPlaneSettingsPanelLayout.createSequentialGroup()
                    .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(modeSelection)
                        .addComponent(nameHeader))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(selectSafetyModeForPlane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(displacementHeader)
                        .addComponent(sourceFeatureHeaderBoundaryPlane))
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(boundaryPlaneSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(featuresForSafetyPlanes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(displacementTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(displacementUnit, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addComponent(applyBoundaryPlaneFeature))
                    .addGap(8, 8, 8))
        );

        propertiesPanel.add(boundaryPlaneSettingsPanel, SAFETY_PLANE_CARD);

        // The tool card is built the same way; its title stays the orientation-properties text
        // until setOrientationSettingsPanelTitle changes it.
        boundaryOrientationSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(textResource.safetyOrientationProperties()));
        boundaryOrientationSettingsPanel.setFont(fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.MEDIUM));
        boundaryOrientationSettingsPanel.setPreferredSize(new java.awt.Dimension(539, 145));

        deviationLabel.setText(textResource.safetyHeaderDeviation());

        deviationAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // resetDeviationTextField overwrites this right after initComponents.
        deviationAmount.setText("0");
        deviationAmount.setPreferredSize(new java.awt.Dimension(120, 30));

        modeSelectionForTool.setText(textResource.selectSafetyMode());

        selectSafetyModeForTool.setModel(new DefaultComboBoxModel<SafetyLimitMode>(SafetyLimitMode.valuesForTool()));
        selectSafetyModeForTool.setMinimumSize(new Dimension(41, 30));

        featuresForOrientationTool.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "<Feature>" }));
        featuresForOrientationTool.setPreferredSize(new java.awt.Dimension(230, 30));
        featuresForOrientationTool.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                featuresForOrientationToolActionPerformed(evt);
            }
        });

        sourceFeatureHeaderToolBoundary.setText(textResource.safetyHeaderCopyFrom());
        sourceFeatureHeaderToolBoundary.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        // Initial text only; activate replaces it with the allowed range and the tolerance.
        deviationUnitLabel.setText("UNIT_degrees");

        applyToolOrientationFeature.setIcon(COPY_FEATURE_ICON);
        applyToolOrientationFeature.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyToolOrientationFeatureActionPerformed(evt);
            }
        });

        // The first rows hold the deviation and its range label on the left and the mode on the
        // right. The copy-from header and the feature picker with its apply button sit below them.
        GroupLayout boundaryOrientationSettingsPanelLayout = new GroupLayout(boundaryOrientationSettingsPanel);
        boundaryOrientationSettingsPanel.setLayout(boundaryOrientationSettingsPanelLayout);
        boundaryOrientationSettingsPanelLayout.setHorizontalGroup(
            boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                            .addComponent(sourceFeatureHeaderToolBoundary)
                            .addGap(0, 0, Short.MAX_VALUE))
                        .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                            .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                                    .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING, false)
                                        .addComponent(deviationLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(deviationAmount, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(deviationUnitLabel)
                                    .addPreferredGap(ComponentPlacement.RELATED, 183, Short.MAX_VALUE)
                                    .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(selectSafetyModeForTool, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(modeSelectionForTool)))
                                .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                                    .addComponent(featuresForOrientationTool, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(applyToolOrientationFeature)
                                    .addGap(0, 0, Short.MAX_VALUE)))
                            .addContainerGap())))
        );
        boundaryOrientationSettingsPanelLayout.setVerticalGroup(
            boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(boundaryOrientationSettingsPanelLayout.createSequentialGroup()
                    .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.CENTER)
                        .addComponent(modeSelectionForTool)
                        .addComponent(deviationLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.CENTER)
                        .addComponent(selectSafetyModeForTool, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(deviationAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(deviationUnitLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(sourceFeatureHeaderToolBoundary)
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(boundaryOrientationSettingsPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(featuresForOrientationTool, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(applyToolOrientationFeature))
                    .addContainerGap())
        );

        propertiesPanel.add(boundaryOrientationSettingsPanel, TOOL_BOUNDARY_CARD);

        // The properties cards sit below the list and the 3D view.
        add(propertiesPanel, java.awt.BorderLayout.AFTER_LAST_LINE);
    }

    /**
     * Handles every selection change of the plane feature combo box, including changes made by
     * code. A feature item is copied into the plane unless the combo box is only being matched to
     * the model; the item also updates the warning icon, enables the value inputs unless locked
     * and records whether it is a ToolView. The undefined String item clears the copy when the
     * user picks it and reloads the displacement from the model.
     */
    private void featuresForSafetyPlanesActionPerformed(java.awt.event.ActionEvent evt) {
        if (selectedBoundaryPlane != null) {
            Object selectedFeatureObj = featuresForSafetyPlanes.getSelectedItem();

            if (selectedFeatureObj instanceof GeomFeature) {
                GeomFeature feature = (GeomFeature) selectedFeatureObj;
                // Skipped while the combo box is only being matched to the model.
                if (initializingFeatuesCombobox == false) {
                    selectedBoundaryPlane.copyFeature(feature);
                }

                setSourceFeatureHeaderIcon(sourceFeatureHeaderBoundaryPlane, selectedBoundaryPlane.getBoundaryPlane().hasFeatureSourceChanged(feature));

                if (!lock.isLocked()) {
                    enableBoundaryPlaneLimitConfiguration(true);
                }

                if (feature instanceof ToolView) {
                    whenToolIsSelected[0] = true;
                } else {
                    whenToolIsSelected[0] = false;
                }
            }

            if (selectedFeatureObj instanceof String) {
                if (initializingFeatuesCombobox == false) {
                    selectedBoundaryPlane.copyFeature(null);
                    // Reloads the field from the plane's current displacement after the copy is
                    // cleared.
                    setAmountFormattedTextField(displacementTextField, Units.getMetersConverter(), selectedBoundaryPlane.getDisplacement());
                }
                whenToolIsSelected[0] = false;

                // True only when code selects the undefined item on a defined plane while the
                // setup is unlocked. So when the user picks the undefined item, the value inputs
                // stay disabled and no warning icon is shown.
                final boolean enable = lock.isLocked() == false && initializingFeatuesCombobox && selectedBoundaryPlane.getBoundaryPlane().isUndefined() == false;
                enableBoundaryPlaneLimitConfiguration(enable);

                setSourceFeatureHeaderIcon(sourceFeatureHeaderBoundaryPlane, enable);

                // An undefined plane is shown with the DISABLED mode.
                if (selectedBoundaryPlane.getBoundaryPlane().isUndefined()) {
                    ComboBoxUtils.selectWithLabel(selectSafetyModeForPlane, SafetyLimitMode.DISABLED.getName());
                }
            }
        }

        // The button is disabled here in every case; enableBoundaryPlaneSettingsPanel enables it
        // again afterwards if the source feature changed.
        applyBoundaryPlaneFeature.setEnabled(false);
    }

    /**
     * Tool counterpart of featuresForSafetyPlanesActionPerformed. Unlike the plane version,
     * picking the undefined item leaves the warning icon as it is.
     */
    private void featuresForOrientationToolActionPerformed(java.awt.event.ActionEvent evt) {
        if (selectedBoundaryTool != null) {
            Object selectedFeatureObj = featuresForOrientationTool.getSelectedItem();

            if (selectedFeatureObj instanceof GeomFeature) {
                GeomFeature feature = (GeomFeature) selectedFeatureObj;
                if (initializingFeatuesCombobox == false) {
                    selectedBoundaryTool.copyFeature(feature);
                }
                setSourceFeatureHeaderIcon(sourceFeatureHeaderToolBoundary, selectedBoundaryTool.getToolOrientationLimit().hasFeatureSourceChanged(feature));
                if (!lock.isLocked()) {
                    enableToolOrientationLimitConfiguration(true);
                }
                if (feature instanceof ToolView) {
                    whenToolIsSelected[0] = true;
                } else {
                    whenToolIsSelected[0] = false;
                }
            } else if (selectedFeatureObj instanceof String) {
                if (initializingFeatuesCombobox == false) {
                    // Clears the copy only when the user picked the undefined item, then reloads
                    // the deviation text from the tool limit.
                    selectedBoundaryTool.copyFeature(null);
                    setAmountTextField(deviationAmount, Units.getDegreesConverter(), selectedBoundaryTool.getToolOrientationDeviation());
                }
                whenToolIsSelected[0] = false;
                // Same rule as for planes: when the user picks the undefined item, deviation and
                // mode stay disabled.
                final boolean enable = lock.isLocked() == false && initializingFeatuesCombobox && !selectedBoundaryTool.getToolOrientationLimit().isUndefined();
                enableToolOrientationLimitConfiguration(enable);
                if (selectedBoundaryTool.getToolOrientationLimit().isUndefined()) {
                    ComboBoxUtils.selectWithLabel(selectSafetyModeForTool, SafetyLimitMode.DISABLED.getName());
                }
            }
        }
        applyToolOrientationFeature.setEnabled(false);
    }

    /**
     * Applies the combo box choice to the selected plane again. The undefined item clears the
     * copy, disables the value inputs and reloads the displacement, while a feature is copied
     * again and the inputs are enabled. Items are either the String entry or GeomFeature objects,
     * so the cast holds for the models built in this class. Afterwards the warning is cleared and
     * the button disabled.
     */
    private void applyBoundaryPlaneFeatureActionPerformed(java.awt.event.ActionEvent evt) {
        if (selectedBoundaryPlane == null) {
            return;
        }

        Object selectedFeatureObj = featuresForSafetyPlanes.getSelectedItem();

        if (selectedFeatureObj instanceof String) {
            selectedBoundaryPlane.copyFeature(null);
            enableBoundaryPlaneLimitConfiguration(false);
            setAmountFormattedTextField(displacementTextField, Units.getMetersConverter(), selectedBoundaryPlane.getDisplacement());
        } else {
            GeomFeature feature = (GeomFeature) selectedFeatureObj;
            selectedBoundaryPlane.copyFeature(feature);
            enableBoundaryPlaneLimitConfiguration(true);
        }

        setSourceFeatureHeaderIcon(sourceFeatureHeaderBoundaryPlane, false);

        applyBoundaryPlaneFeature.setEnabled(false);
    }

    /**
     * Tool counterpart of applyBoundaryPlaneFeatureActionPerformed. Reading toolBoundary here
     * gives the same object as the selection, because toolBoundary is the only tool panel that can
     * be selected.
     */
    private void applyToolOrientationFeatureActionPerformed(java.awt.event.ActionEvent evt) {
        if (selectedBoundaryTool == null) {
            return;
        }

        Object selectedFeatureObj = featuresForOrientationTool.getSelectedItem();

        if (selectedFeatureObj instanceof String) {
            selectedBoundaryTool.copyFeature(null);
            enableToolOrientationLimitConfiguration(false);
            setAmountTextField(deviationAmount, Units.getDegreesConverter(), toolBoundary.getToolOrientationDeviation());
        } else {
            GeomFeature feature = (GeomFeature) selectedFeatureObj;
            selectedBoundaryTool.copyFeature(feature);
            enableToolOrientationLimitConfiguration(true);
        }

        setSourceFeatureHeaderIcon(sourceFeatureHeaderToolBoundary, false);
        applyToolOrientationFeature.setEnabled(false);
    }

    /**
     * Components created by initComponents.
     */
    private JButton applyBoundaryPlaneFeature;
    private JButton applyToolOrientationFeature;
    private JPanel boundaryListPanel;
    private JPanel boundaryOrientationSettingsPanel;
    private BoundaryPlanePanel boundaryPlanePanel1;
    private BoundaryPlanePanel boundaryPlanePanel2;
    private BoundaryPlanePanel boundaryPlanePanel3;
    private BoundaryPlanePanel boundaryPlanePanel4;
    private BoundaryPlanePanel boundaryPlanePanel5;
    private BoundaryPlanePanel boundaryPlanePanel6;
    private BoundaryPlanePanel boundaryPlanePanel7;
    private BoundaryPlanePanel boundaryPlanePanel8;
    private JPanel boundaryPlaneSettingsPanel;
    private JTextField deviationAmount;
    private JLabel deviationLabel;
    private JLabel deviationUnitLabel;
    private JLabel displacementHeader;
    private JFormattedTextField displacementTextField;
    private JLabel displacementUnit;
    /**
     * Raw types: the items are the undefined String or GeomFeature objects.
     */
    private JComboBox featuresForOrientationTool;
    private JComboBox featuresForSafetyPlanes;
    private JCheckBox jCheckBox2;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel modeSelection;
    private JLabel modeSelectionForTool;
    private JLabel nameHeader;
    private JTextField nameTextField;
    private JPanel propertiesPanel;
    private JComboBox selectSafetyModeForPlane;
    private JComboBox selectSafetyModeForTool;
    private JLabel sourceFeatureHeaderBoundaryPlane;
    private JLabel sourceFeatureHeaderToolBoundary;
    private BoundaryToolOrientationLimitPanel toolBoundary;

    /**
     * On unlock, only the settings of the current selection are enabled again, the plane being
     * checked first. On lock, both panels are disabled; this rebinds any item that is still
     * selected but greys out its inputs.
     */
    private class SafetyLockListenerImpl implements SafetyLock.SafetyLockListener {

        @Override
        public void doUnlock() {
            if (selectedBoundaryPlane != null) {
                enableBoundaryPlaneSettingsPanel(true);
            } else if (selectedBoundaryTool != null) {
                enableBoundaryToolSettingsPanel(true);
            }
        }

        @Override
        public void doLock() {
            enableBoundaryPlaneSettingsPanel(false);
            enableBoundaryToolSettingsPanel(false);
        }
    }

    private class BoundariesChangeListener extends SafetyChangeListener.Template {

        /**
         * After a new setup loads, the old bindings are dropped first and the panels are pointed
         * at the new planes and limit. A selection on a visible panel is then reselected to rebind
         * it; otherwise the deviation field shows the limit's value. Validation is rebuilt last
         * because the deviation range depends on tolerances read through safetyProvider.
         */
        @Override
        public void safetyLoaded(SafetySetup setup) {
            clearTextFieldRegistrations();
            setBoundaryPlanes();
            setToolOrientationLimit();

            // Reselect the current boundaries as if they had been selected manually
            if (isShowing() && selectedBoundaryPlane != null) {

                // Makes the same call a click would, which rebinds the fields to the reloaded
                // plane.
                boundaryPlaneSelected(selectedBoundaryPlane);
            }
            if (isShowing() && selectedBoundaryTool != null) {

                boundaryToolSelected(selectedBoundaryTool);
            } else {
                // Runs when the panel is hidden or no tool is selected.
                setAmountTextField(deviationAmount, Units.getDegreesConverter(), toolBoundary.getToolOrientationDeviation());
            }
            //Rebind data
            bindFormValidation();
        }

        /**
         * New tolerances change the lower deviation bound. The deviation text is therefore
         * refreshed and both forms rebuilt, and when the panel is visible the current selections
         * are rebound and validated again.
         */
        @Override
        public void safetyTolerancesReceived(SafetyComplianceTolerances tolerances) {
            clearTextFieldRegistrations();
            setAmountTextField(deviationAmount, Units.getDegreesConverter(), toolBoundary.getToolOrientationDeviation());
            //Rebind data
            bindFormValidation();
            
            if (isShowing()) {
                if (selectedBoundaryPlane != null) {

                    boundaryPlaneSelected(selectedBoundaryPlane);
                }
                if (selectedBoundaryTool != null) {

                    boundaryToolSelected(selectedBoundaryTool);
                }
            }
        }
    }

    /**
     * Handles clicks on the tool panel: any plane selection is cleared first, and Ctrl-click then
     * deselects the tool.
     */
    private class ToolBoundaryEnablement extends MouseAdapter {

        private final BoundaryToolOrientationLimitPanel each;

        public ToolBoundaryEnablement(BoundaryToolOrientationLimitPanel each) {
            this.each = each;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Clearing the plane first keeps only one selection active.
            boundaryPlaneSelected(null);
            if (e.isControlDown()) {

                boundaryToolSelected(null);
            } else {
                // A repeat click on the selected tool keeps its existing bindings.
                if (selectedBoundaryTool == each) {
                    return;
                }
                boundaryToolSelected(each);
            }
        }
    }

    /**
     * Plane counterpart: a click clears the tool selection, Ctrl-click deselects the plane, and a
     * repeat click on the selected plane keeps its bindings.
     */
    private class SafetyBoundaryEnablement extends MouseAdapter {

        private final BoundaryPlanePanel each;

        public SafetyBoundaryEnablement(BoundaryPlanePanel each) {
            this.each = each;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            boundaryToolSelected(null);
            if (e.isControlDown()) {

                boundaryPlaneSelected(null);
            } else {
                // Returning here avoids unhighlighting and rebinding the same plane.
                if (selectedBoundaryPlane == each) {
                    return;
                }
                boundaryPlaneSelected(each);
            }
        }
    }
}
