/*
 * Swing view for editing safety boundary planes. It combines a list of planes, a property form
 * (name, feature, limit mode, displacement, elbow restriction) and the 3D robot view with the
 * elbow sphere. User input goes to BoundariesPresenter as plain calls such as setName, setOffset,
 * selectSafetyPlane, addSafetyPlane and toggleVisible. The presenter pushes state back through the
 * BoundariesView setters. The constructor builds every widget before registering itself with the
 * presenter. activate and deactivate switch both the 3D view and the presenter, and form validity
 * is collected by UpdateParentWithFormState for the status listeners.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.Safety;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter;
import com.ur.safety.boundaries.externalapi.BoundariesPresenter.UIBoundary;
import com.ur.safety.boundaries.externalapi.BoundariesView;
import com.ur.safety.boundaries.externalapi.BoundaryInputBinder;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.util.infrastructure.SelectFeature;
import com.ur.safety.util.infrastructure.SelectSafetyLimit;
import com.ur.safety.workpiece.infrastructure.EditNameView;
import com.ur.safety.workpiece.infrastructure.NameLengthValidationStrategy;
import com.ur.swing.FormBuilder;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.number.NumberField;
import com.ur.view.gui.ViewContext;
import com.ur.view.help.HelpLoader;

import gui.polyscope.setup.ShowIcon;
import gui.polyscope.setup.safety.UpdateParentWithFormState;
import gui.tools.Errorable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

@Singleton
public class G5BoundariesPanel extends BoundariesPanel implements BoundariesView {
    /**
     * Public component names, set through setName on the matching widgets so they can be found by
     * name.
     */
    public static final String PLANES_PANEL = "PlanesPanel."+G5BoundariesPanel.class.getSimpleName();
    public static final String SAFETY_PLANES_LIST = "SafetyPlanesList."+G5BoundariesPanel.class.getSimpleName();
    public static final String FEATURES_COMBO_BOX = "FeaturesComboBox."+G5BoundariesPanel.class.getSimpleName();
    public static final String SAFETY_MODES_COMBO_BOX = "SafetyModesComboBox."+G5BoundariesPanel.class.getSimpleName();
    public static final String DISPLACEMENT_FIELD = "DISPLACEMENT."+G5BoundariesPanel.class.getSimpleName();

    /**
     * No separator is inserted here, so the value is "G5BoundariesPanelG5BoundariesPanel".
     */
    public static final String G5_BOUNDARIES_PANEL = "G5BoundariesPanel"+G5BoundariesPanel.class.getSimpleName();

    public static final String SHOW_BOUNDARY_LIMITS_ACTION = "ShowBoundaryLimitsAction." + G5BoundariesPanel.class.getSimpleName();

    /**
     * Background taken from the look-and-feel key CardPanel.background; it fills the gaps between
     * the card borders.
     */
    public static final Color BETWEEN_CARD_COLOR = UIManager.getColor("CardPanel.background");

    private final UpdateParentWithFormState formStatus;
    private RenamePlane renamePlane;
    private SelectFeature planeFeatures;
    private SelectSafetyLimit planeSafetyMode;
    private SetDisplacement displacement;
    private final BoundaryPlaneRenderer planeRenderer;
    private final BoundariesPresenter presenter; ///< This is a REQUIRED resource.
    private final BoundaryInputBinder binder; ///< This is a REQUIRED resource.
    private final SafetyTextResource text; ///< This is a REQUIRED resource.
    private SafetyPlanes safetyPlanes;
    private JCheckBox checkElbow;

    private final Boundaries3DViewPanel view3DPanel; ///< This is a REQUIRED resource.

    private JPanel planesPanel;

    private final ElbowSphereVisualizer elbowSphereVisualizer; ///< This is a REQUIRED resource.

    @Inject
    public G5BoundariesPanel(BoundariesPresenter presenter, BoundaryInputBinder binder, ViewContext view,
                             SafetyTextResource safetyTextResource, @Safety ShowIcon showIconForParent,
                             BoundaryPlaneRenderer planeRenderer, Boundaries3DViewPanel view3DPanel,
                             ElbowSphereVisualizer elbowSphereVisualizer) {

        this.presenter = presenter;
        this.binder = binder;
        text = safetyTextResource;
        this.planeRenderer = planeRenderer;
        // Reports this panel's overall form status and updates the parent's icon through
        // showIconForParent.
        formStatus = new UpdateParentWithFormState(showIconForParent, this);
        this.view3DPanel = view3DPanel;

        this.elbowSphereVisualizer = elbowSphereVisualizer;

        setName(G5_BOUNDARIES_PANEL);
        // Widgets are created before setView, so any setter the presenter calls once it holds the
        // view finds its fields already built.
        initComponents(view);
        presenter.setView(this);
    }

    @Override
    public void activate() {
        view3DPanel.setActive(true);
        // The 3D view is handed to the presenter on every activation, just before
        // presenter.activate.
        presenter.set3DView(view3DPanel);
        presenter.activate();
    }

    @Override
    public void deactivate() {
        view3DPanel.setActive(false);
        presenter.deactivate();
    }


    /**
     * Places a right column 320 px wide at EAST, with the planes list above the property form, and
     * puts the 3D view at CENTER. It also wires the elbow sphere, the zoom rendering and the help
     * ids.
     */
    private void initComponents(ViewContext view) {
        WidgetFactory widgetFactory = view.createWidgetFactory();
        setBackground(BETWEEN_CARD_COLOR);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Main
        setLayout(new BorderLayout(5, 5));

        // right column

        // planes
        safetyPlanes = new SafetyPlanes(widgetFactory);
        // items' properties
        renamePlane = new RenamePlane(widgetFactory, text);
        // The feature selector and the safety mode selector talk to the presenter directly. The
        // mode list is limited to SafetyLimitMode.valuesForPlane().
        planeFeatures = new SelectFeature(presenter, widgetFactory, text);
        planeSafetyMode = new SelectSafetyLimit(presenter, widgetFactory, SafetyLimitMode.valuesForPlane());
        displacement = new SetDisplacement(binder);
        checkElbow = widgetFactory.createCheckBox(text.safetyHeaderRestrictElbow());
        // The listener forwards every checkbox click to the presenter.
        checkElbow.addActionListener(RestrictElbowListener());

        // Build items' properties panel
        JPanel boundaryPlaneProperties = view.createFormBuilder()
             .component(renamePlane.panel, FormBuilder.PanelConstraints.SPAN_2_COLUMNS).end().end()
             .components(planeFeatures, FormBuilder.PanelConstraints.SPAN_2_COLUMNS).end()
             .label(text.safetyHeaderRestrictions(), FormBuilder.PanelConstraints.SPAN_2_COLUMNS).end()
             .components(planeSafetyMode, FormBuilder.PanelConstraints.SPAN_2_COLUMNS)
             .label(text.safetyHeaderDisplacement(), FormBuilder.PanelConstraints.SPAN_2_COLUMNS).end()
             .component(displacement.field).end()
             .component(checkElbow, FormBuilder.PanelConstraints.SPAN_2_COLUMNS).end()
             .getPanel();
        boundaryPlaneProperties.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // Build planes panel
        planesPanel = new JPanel(new BorderLayout());
        planesPanel.add(safetyPlanes.list);
        planesPanel.setName(PLANES_PANEL);
        planesPanel.setBorder(new CardBorder(text.safetyTabPlanes()));

        // Build properties panel and set it to a reasonable height
        JPanel propertiesPanel = new JPanel(new BorderLayout());
        propertiesPanel.add(boundaryPlaneProperties, BorderLayout.CENTER);
        propertiesPanel.setBorder(new CardBorder(text.properties()));
        // Fixes the form card's preferred height at 350 px; the planes list above it takes the
        // remaining height.
        propertiesPanel.setPreferredSize(new Dimension(320, 350));

        JPanel rightSideView = new JPanel(new BorderLayout(0, 5)); // vgap: 5px
        // A height of -1 leaves the height to BorderLayout, which stretches the EAST component
        // vertically and uses only its width.
        rightSideView.setMinimumSize(new Dimension(320, -1)); // minimum width: 320px
        rightSideView.setPreferredSize(new Dimension(320, -1)); // preferred width: 320px

        rightSideView.setBackground(BETWEEN_CARD_COLOR);

        rightSideView.add(planesPanel, BorderLayout.CENTER);
        rightSideView.add(propertiesPanel, BorderLayout.SOUTH);

        add(rightSideView, BorderLayout.EAST);


        // Add elbow sphere visualization
        RobotCanvas3D canvas3D = view3DPanel.getRobotCanvas3D();
        canvas3D.setShowTcp(true);
        // getElementNode runs here, before the per-frame updater is registered on the next line.
        // update depends on the groups that getElementNode creates.
        canvas3D.addNodeToScene(elbowSphereVisualizer.getElementNode());
        canvas3D.alwaysRun(new ElbowSphereVisualizer.Update(elbowSphereVisualizer));
        // Also gives the 3D panel the elbow visualizer as its element visualizer.
        view3DPanel.setElementVisualizers(elbowSphereVisualizer);

        // main 3D view
        add(view3DPanel, BorderLayout.CENTER);

        // zoom rendering and card border of the 3D view
        ViewBehaviorWrapper wrapper = new ViewBehaviorWrapper();
        // The zoom renderer and the per-frame UpdateZoomInCanvas share one ViewBehaviorWrapper.
        canvas3D.add(new ZoomRenderer(canvas3D, wrapper));
        canvas3D.alwaysRun(new UpdateZoomInCanvas(wrapper));
        view3DPanel.setBorder(new CardBorder(text.Robot()));


        // Hyperlink the panels:
        HelpLoader.assignHelpId(planesPanel, "gui:installation_safety_boundaries_select_boundary");
        // Each panel gets its own help topic id for context help.
        HelpLoader.assignHelpId(view3DPanel, "gui:installation_safety_boundaries_3d_view");
        HelpLoader.assignHelpId(propertiesPanel, "gui:installation_safety_safety_plane_configuration");
    }


    private ActionListener RestrictElbowListener() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Sends the current checked state, not a toggle, so the presenter always receives
                // the value the user now sees.
                presenter.setElbowRestricted(G5BoundariesPanel.this.checkElbow.isSelected());
            }
        };
    }

    @Override
    public void setBoundariesList(Iterable<UIBoundary> safetyPlanes) {
        this.safetyPlanes.setAvailablePlanes(safetyPlanes);
        // Every list change refreshes the "n of 8" count in the planes card title.
        updatePlanesCounter();
    }

    @Override
    public void addSafetyPlane(UIBoundary safetyPlane) {
        safetyPlanes.addSafetyPlane(safetyPlane);
        updatePlanesCounter();
    }

    @Override
    public void setSelectedSafetyPlane(UIBoundary selectedUIBoundary) {
        safetyPlanes.setSelectSafetyPlane(selectedUIBoundary);
        updatePlanesCounter();
    }

    private void updatePlanesCounter() {
        int countOfPlanes = safetyPlanes.getSafetyPlaneCount();
        // The count comes from the presenter and the limit of 8 is fixed here. For example, 3
        // planes gives the title text followed by " (3 of 8)".
        planesPanel.setBorder(new CardBorder(text.safetyTabPlanes() + " (" + countOfPlanes + " of 8)"));
    }

    @Override
    public void setPlaneProperties(String name, GeomFeature featureByUUID, SafetyLimitMode safetyLimitMode,
                                   double displacementValue, boolean elbowChecked) {
        renamePlane.setName(name);
        planeFeatures.setSelection(featureByUUID);
        planeSafetyMode.setSafetyMode(safetyLimitMode);
        displacement.setValue(displacementValue);

        // TRIGGER mode binds the field to trigger displacement support; every other mode uses
        // plane displacement support.
        displacement.setBoundaryDisplacement(safetyLimitMode != SafetyLimitMode.TRIGGER);
        checkElbow.setSelected(elbowChecked);
        planesPanel.repaint();
    }

    @Override
    public void setAvailableFeatures(Iterable<GeomFeature> availableFeatures) {
        planeFeatures.setFeatures(availableFeatures);
    }

    @Override
    public void setSelectedFeatureState(ElementDefinitionState definedState) {
        planeFeatures.setSelectedFeatureState(definedState);
    }

    @Override
    public void setShowElbowSphere(boolean showElbowSphere) {
        // Visibility goes straight to the sphere visualizer without a refresh; the per-frame
        // updater keeps its position current.
        elbowSphereVisualizer.setVisible(showElbowSphere);
    }

    @Override
    public void updateBoundaryPlaneToleranceLabel(SafetyLimitMode safetyMode) {
        // Not used in G5
    }

    @Override
    public void setEnabledAddRemovePlanes(boolean enableState) {
        safetyPlanes.setEnabled(enableState);
        // The cell renderer is enabled together with the list, and the counter title is rebuilt.
        planeRenderer.setEnabled(enableState);
        updatePlanesCounter();
    }

    @Override
    public void setEnabledRenamePlane(boolean enabled) {
        renamePlane.setEnabled(enabled);
    }

    @Override
    public void setEnabledSelectFeature(boolean enabled) {
        planeFeatures.setEnabledSelection(enabled);
    }

    @Override
    public void setEnabledSynchronizeFeature(boolean enabled) {
        planeFeatures.setEnabledSynchronization(enabled);
    }

    @Override
    public void setEnabledSelectSafetyMode(boolean enabled) {
        planeSafetyMode.setEnabled(enabled);
    }

    @Override
    public void setEnabledChangeOffset(boolean enabled) {
        displacement.setEnabled(enabled);
    }

    @Override
    public void setEnabledElbowRestriction(boolean enabled) {
        checkElbow.setEnabled(enabled);
    }

    /**
     * Unused.
     */
    @Override
    public int getNumberOfSafetyPlanesShowing() {
        // Always returns 0.
        return 0;
    }

    @Override
    public Errorable.Status getStatus() {
        return formStatus.getOverallStatus();
    }

    @Override
    public void addStatusListener(Errorable.StatusListener listener) {
        formStatus.addStatusListener(listener);
    }

    @Override
    public void removeStatusListener(Errorable.StatusListener listener) {
        formStatus.removeStatusListener(listener);
    }


    // <editor-fold desc="class RenamePlane">

    /**
     * Facade to access widgets for renaming the plane.
     */
    private class RenamePlane extends EditNameView {
        /**
         * Names are checked by NameLengthValidationStrategy before updateName forwards them.
         */
        public RenamePlane(WidgetFactory widgetFactory, SafetyTextResource text) {
            super(widgetFactory, new NameLengthValidationStrategy(text));
        }


        @Override
        protected void updateName(String text) {
            // Forwards the edited name unchanged to the presenter.
            presenter.setName(text);
        }
    }

    // </editor-fold>

    // <editor-fold desc="class SafetyPlanes">

    /**
     * Widgets to display planes and edit their state.
     */
    private class SafetyPlanes extends MouseAdapter {

        /**
         * Holds the UIBoundary entries in order. When adding is allowed, the
         * BoundaryPlaneRenderer.ADD_PLANE row is kept as the last element.
         */
        private final DefaultListModel model;
        final JList list;
        /**
         * -1 means nothing is selected yet. mouseReleased compares against this value to tell a
         * first click on a row (select) from a repeated click (run the clicked action).
         */
        private int selectedIndex = -1; ///< Previously selected element's index.

        /**
         * Starts false, so the ADD_PLANE row stays hidden until setEnabled(true) is called.
         */
        private boolean enabledForEdit;


        public SafetyPlanes(WidgetFactory widgetFactory) {
            list = widgetFactory.createList();
            list.setName(SAFETY_PLANES_LIST);
            list.setCellRenderer(planeRenderer);

            // The model is also kept in a field, so entries can be edited without casting
            // list.getModel().
            list.setModel(model = new DefaultListModel());
            list.addMouseListener(this);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }


        void setAvailablePlanes(Iterable<UIBoundary> planes) {
            model.removeAllElements();
            for (UIBoundary each : planes) {
                model.addElement(each);
            }
            // ADD_PLANE is re-added after the refill, and the remembered index is resynced with
            // the list's actual selection.
            showAddPlaneOption();
            selectedIndex = list.getSelectedIndex();
        }


        public void addSafetyPlane(UIBoundary safetyPlane) {
            // Inserts before the last entry, which is the ADD_PLANE row when it is shown. For
            // example, with 3 planes plus ADD_PLANE (size 4), the plane goes to index 3, the size
            // becomes 5, and index 3 is selected.
            model.insertElementAt(safetyPlane, model.getSize() - 1);
            list.setSelectedIndex(model.getSize() - 2);
            selectedIndex = model.getSize() - 2;
            // Re-evaluated after the insert, so ADD_PLANE disappears once the presenter reports
            // that no more planes can be added.
            showAddPlaneOption();
        }


        @Override
        public void mouseReleased(MouseEvent e) {
            // If list is empty, do nothing.
            if (model.isEmpty()) {
                return;
            }

            // JList maps the point to the nearest cell, so a click below the last row resolves to
            // the last row.
            int index = list.locationToIndex(e.getPoint());
            Object selection = list.getModel().getElementAt(index);

            // The sentinel is compared by identity; clicking it asks the presenter to create a
            // plane.
            if (selection == BoundaryPlaneRenderer.ADD_PLANE) {
                presenter.addSafetyPlane();
            } else if (selectedIndex != index) {
                // If this is a different element, then just select it.

                UIBoundary selectPlane = (UIBoundary)selection;

                presenter.selectSafetyPlane(selectPlane);
                selectedIndex = index;

                // And toggle visibility if that was what the user chose to do.
                if (planeRenderer.getAction(e.getPoint()) == BoundaryPlaneRenderer.Action.SHOW ) {
                    presenter.toggleVisible();
                }

            } else if (selection instanceof UIBoundary) {
                // Else the same, not CreatePlane element selected => either
                // toggle visibility, delete, or reselect.

                UIBoundary selectPlane = (UIBoundary)selection;

                // There is no default case, so any other renderer action on a repeated click does
                // nothing.
                switch (planeRenderer.getAction(e.getPoint())) {
                case SHOW:
                    presenter.toggleVisible();
                    break;
                case DELETE_SAFETY_PLANE:
                    presenter.removeSafetyPlane();
                    break;
                case SELECT:
                    selectedIndex = index;
                    presenter.selectSafetyPlane(selectPlane);
                    break;
                }
                
            }
        }



        public void setSelectSafetyPlane(UIBoundary selectUIBoundary) {
            // indexOf gives -1 when the plane is not in the model, which resets the remembered
            // selection.
            selectedIndex = model.indexOf(selectUIBoundary);
            list.setSelectedValue(selectUIBoundary, true);
        }


        /** Inquire the number of safety planes present.
         * 
         * @return The number of safety planes that have been added.
         */
        private int getSafetyPlaneCount() {
            // Uses the presenter's count, so the ADD_PLANE row is never counted.
            return presenter.getSafetyPlaneCount();
        }


        /**
         * Enables or disables planes for editing: Create Plane and Remove Plane
         * actions.
         *
         * Simply saves the state and calls {@link #showAddPlaneOption() }; does
         * not automatically update the disabled state. This enables widgets to
         * be enabled and disabled in the desired order.
         *
         * @param enabled {@code true} to enable {@code false} to disable.
         */
        public void setEnabled(boolean enabled) {
            enabledForEdit = enabled;
            showAddPlaneOption();
        }


        /**
         * Whether the given safety plane is selected.
         */
        public boolean isSelected(UIBoundary plane) {
            // Compares by identity, not equals.
            return list.getSelectedValue() == plane;
        }


        /**
         * Sets the {@link BoundaryPlaneRenderer#ADD_PLANE option} to create a plane iff more planes
         * may be added.
         *
         * Assumes the {@code enabledForEdit} property reflects that status, if planes
         * may be added and false if not.
         */
        private void showAddPlaneOption() {
            // ADD_PLANE is shown only when editing is enabled and the presenter allows more
            // planes. The contains check prevents a second sentinel, and removeElement does
            // nothing when the sentinel is already absent.
            if (enabledForEdit && presenter.canAddMore()) {
                if (!model.contains(BoundaryPlaneRenderer.ADD_PLANE)) {
                    model.addElement(BoundaryPlaneRenderer.ADD_PLANE);
                }
            } else {
                model.removeElement(BoundaryPlaneRenderer.ADD_PLANE);
            }
        }
    }

    // </editor-fold>


    private class SetDisplacement implements ActionListener {
        /**
         * Numeric text field for the plane displacement; its text is sent to the presenter on each
         * action event.
         */
        final NumberField field;

        private final BoundaryInputBinder binder;


        public SetDisplacement(BoundaryInputBinder binder) {
            this.binder = binder;
            field = new NumberField();
            field.setUnitWidth(70);
            field.addActionListener(this);
            field.setName(DISPLACEMENT_FIELD);

            // Starts with plane displacement support; setBoundaryDisplacement later rebinds it
            // according to the selected limit mode.
            binder.bindPlaneDisplacementSupport(field);

            // Shows "0.0" until the presenter supplies a real value.
            setValue(0);
        }

        public void setBoundaryDisplacement(boolean isBoundary){
            if(isBoundary)
                binder.bindPlaneDisplacementSupport(field);
            else
                binder.bindTriggerDisplacementSupport(field);
        }
        

        public void setValue(double value) {
            // Formats with Double.toString: 0.05 shows as "0.05", but 0.0001 shows as "1.0E-4".
            field.setText(value + "");
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            // Sends the raw field text; any parsing of the value is left to the presenter.
            presenter.setOffset(field.getText());
        }

        public void setEnabled(boolean enabled) {
            field.setEnabled(enabled);
        }
    }
}
