/*
 * Builds the tool orientation safety screen and acts as the view its presenter drives. A
 * fixed-width right column holds two card-bordered forms. One is for the limit: feature, safety
 * mode and deviation. The other is for the tool: TCP choice and orientation offset coordinates.
 * Both sit beside a 3D view that fills the centre. Each widget gets the presenter when it is
 * built, so user input goes there, while the presenter pushes state back through the view methods,
 * each of which forwards to one widget. activate hands the 3D panel to the presenter and activates
 * it, and deactivate reverses both.
 */
package com.ur.safety.toolorientation.framework;

import com.ur.domain.Settings;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.externalapi.ElementDefinitionState;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.UpdateZoomInCanvas;
import com.ur.safety.boundaries.infrastructure.ViewBehaviorWrapper;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;
import com.ur.safety.toolorientation.externalapi.ToolOrientationBinder;
import com.ur.safety.toolorientation.externalapi.ToolOrientationPresenter;
import com.ur.safety.toolorientation.externalapi.ToolOrientationView;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.safety.util.infrastructure.SelectFeature;
import com.ur.safety.util.infrastructure.SelectSafetyLimit;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.util.infrastructure.SetCoordinates;
import com.ur.safety.util.infrastructure.SetDeviation;
import com.ur.swing.FormBuilder;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.view.gui.ViewContext;
import com.ur.view.help.HelpLoader;
import com.ur.view.tcp.core.TCP;

import gui.installation.RobotInstallationLookupService;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ToolOrientationPanel extends ActivatablePanel implements ToolOrientationView {
    
    /**
     * Fixed width of the right hand side panel which allows editing 
     * the properties of the Tool orientation limit.
     */
    private static final int RIGHT_HAND_PANEL_WIDTH = 320;
    
    /**
     * Receives this panel as its view in the constructor, and every widget gets it when built.
     */
    private final ToolOrientationPresenter presenter;
    /**
     * Given only to the deviation and coordinate widgets, the two built with a binder.
     */
    private final ToolOrientationBinder binder;
    /**
     * Kept so that a development-mode activation can rebuild the widgets from the same context.
     */
    private final ViewContext viewContext;
    private final SafetyTextResource text;
    
    /**
     * Placed at CENTER; it is switched active on activate and inactive on deactivate.
     */
    private final Boundaries3DViewPanel view3DPanel;
    private final RobotInstallationLookupService installationLookup;
    /**
     * The widget fields are not final because initComponents replaces them on every
     * development-mode rebuild.
     */
    private SelectFeature toolFeatures;
    private SelectSafetyLimit toolSafetyMode;
    private SetDeviation deviation;
    private SelectTCP tcpSelection;
    private SetCoordinates<SphericalAngleCoordinates> orientationOffsetCoordinates;
    
    
    @Inject
    public ToolOrientationPanel( ToolOrientationPresenter presenter,
                                 ToolOrientationBinder binder,
                                 ViewContext viewContext,
                                 SafetyTextResource text,
                                 Boundaries3DViewPanel view3DPanel,
                                 RobotInstallationLookupService installationLookup ) {
        this.presenter = presenter;
        this.binder = binder;
        this.viewContext = viewContext;
        this.text = text;
        
        this.view3DPanel = view3DPanel;
        this.installationLookup = installationLookup;
        
        // Widgets are built before the presenter gets the view, so any view call made during
        // setView finds them in place rather than null.
        initComponents( viewContext );
        presenter.setView( this );
    }
    
    @Override
    public void activate() {
        // removeAll first drops the old children, so the container holds only the freshly built
        // components.
        if ( Settings.isRunningInDevelopmentMode() ) {
            // rebuild the components on every activation in development mode
            removeAll();
            initComponents( viewContext );
        }
        // The 3D panel is made active and handed to the presenter before presenter.activate, so
        // the presenter already has its 3D view when it activates.
        view3DPanel.setActive( true );
        presenter.set3DView( view3DPanel );
        presenter.activate();
    }

    @Override
    public void deactivate() {
        view3DPanel.setActive( false );
        presenter.deactivate();
    }
    
    private void initComponents(ViewContext viewContext) {
        setBackground( G5BoundariesPanel.BETWEEN_CARD_COLOR );
        setBorder( BorderFactory.createEmptyBorder() );
        setLayout( new BorderLayout(5, 5) );

        // One factory serves every widget built in this pass.
        WidgetFactory widgetFactory = viewContext.createWidgetFactory();
        deviation = new SetDeviation( presenter, binder );
        toolFeatures = new SelectFeature( presenter, widgetFactory, text );
        // Only the modes returned by valuesForTool are offered.
        toolSafetyMode = new SelectSafetyLimit( presenter, widgetFactory, 
                                                SafetyLimitMode.valuesForTool() );
        // The builder receives, in this order, the feature selector, the restrictions header, the
        // safety mode selector, the deviation header and the deviation input.
        JPanel rightSideView = viewContext.createFormBuilder()
                .components( toolFeatures )
                .label( text.safetyHeaderRestrictions() )
                .end()
                .components( toolSafetyMode )
                .label( text.safetyHeaderDeviation() )
                .end()
                .components( deviation )
                .getPanel();
        // Sets insets of 10 pixels on the top, left and right, and none at the bottom.
        rightSideView.setBorder( BorderFactory.createEmptyBorder( 10, 10, 0, 10 ) );
        
        tcpSelection = new SelectTCP( presenter, widgetFactory, text, installationLookup );
        // The class token carries the SphericalAngleCoordinates type at runtime, which the generic
        // parameter alone cannot do because of erasure.
        orientationOffsetCoordinates = new SetCoordinates<>(SphericalAngleCoordinates.class, presenter, binder, widgetFactory);
        // Every row of the tool form spans three form columns.
        JPanel toolPropertiesPanel = viewContext.createFormBuilder()
                .components(tcpSelection, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                .label(text.editOrientation(), FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                .end()
                .components(orientationOffsetCoordinates, FormBuilder.PanelConstraints.SPAN_3_COLUMNS)
                .getPanel();
        
        JPanel rightSidePanel = new JPanel( new BorderLayout(0, 5) );
        // Minimum and preferred widths are both 320, so BorderLayout gives the EAST column that
        // width; the -1 height is not used there, since EAST takes the container's height.
        rightSidePanel.setMinimumSize( new Dimension(RIGHT_HAND_PANEL_WIDTH, -1) );
        rightSidePanel.setPreferredSize( new Dimension(RIGHT_HAND_PANEL_WIDTH, -1) );
        rightSidePanel.setBackground( G5BoundariesPanel.BETWEEN_CARD_COLOR );
        
        // Reassigned to the card-bordered wrapper, so the help id set later lands on the card
        // rather than the inner form; the same holds for toolPropertiesPanel.
        rightSideView = wrapWithCardBorder( rightSideView, text.limitProperties());
        rightSidePanel.add( rightSideView, BorderLayout.CENTER );
        toolPropertiesPanel = wrapWithCardBorder( toolPropertiesPanel, text.toolProperties() );
        rightSidePanel.add( toolPropertiesPanel, BorderLayout.SOUTH );
        
        // now add zoomRenderer
        ViewBehaviorWrapper wrapper = new ViewBehaviorWrapper();
        // The same wrapper instance goes to both the ZoomRenderer and the task given to alwaysRun,
        // which links the two.
        RobotCanvas3D robotCanvas3D = view3DPanel.getRobotCanvas3D();
        robotCanvas3D.setShowTcp(true);
        robotCanvas3D.add(new ZoomRenderer(robotCanvas3D, wrapper));
        robotCanvas3D.alwaysRun(new UpdateZoomInCanvas(wrapper));
        
        // Uses the same CardBorder style as the two right-side cards, titled with the robot text.
        view3DPanel.setBorder(new CardBorder( text.Robot() ));
        
        // The right column keeps its fixed width at EAST, and the 3D view fills the remaining
        // space at CENTER.
        add( rightSidePanel, BorderLayout.EAST );
        add( view3DPanel, BorderLayout.CENTER );

        // Help ids go on the final containers; the strings are keys for HelpLoader.
        HelpLoader.assignHelpId( view3DPanel, "gui:installation_safety_boundaries_3d_view" );
        HelpLoader.assignHelpId( rightSideView, "gui:installation_safety_tool_limit_properties" );
        HelpLoader.assignHelpId( toolPropertiesPanel, "gui:installation_safety_tool_properties" );
    }
    
    /**
     * Returns a new BorderLayout panel with the given content at its centre, framed by a
     * CardBorder with the given title; it is used for both right-side forms.
     */
    private JPanel wrapWithCardBorder(JPanel limitProperties, String title) {

        // put limitProperties in a card border
        JPanel limitPropertiesPanel = new JPanel( new BorderLayout() );
        limitPropertiesPanel.setBorder( new CardBorder(title) );
        limitPropertiesPanel.add(limitProperties, BorderLayout.CENTER);
        
        return limitPropertiesPanel;
    }

    @Override
    public void setAvailableFeatures(Iterable<GeomFeature> features) {
        toolFeatures.setFeatures( features );
    }

    @Override
    public void setLimitProperties(GeomFeature feature, SafetyLimitMode safetyLimitMode, double deviationValue) {
        // Applies the three limit properties in one call, each to its own widget.
        toolFeatures.setSelection( feature );
        toolSafetyMode.setSafetyMode( safetyLimitMode );        
        deviation.setValue( deviationValue );
    }

    @Override
    public void setSelectedFeatureState(ElementDefinitionState definitionState) {
        toolFeatures.setSelectedFeatureState(definitionState);
    }
    
    @Override
    public void setTCPList(Iterable<TCP> tcps) {
        tcpSelection.setTCPs(tcps);
    }

    /**
     * Two overloads share one selector: this one selects by SelectTCP.Definition, and the next
     * selects a concrete TCP.
     */
    @Override
    public void selectTCP(SelectTCP.Definition definition) {
        tcpSelection.setSelection(definition);
    }
    
    @Override
    public void selectTCP(TCP tcp) {
        tcpSelection.setSelection(tcp);
    }

    @Override
    public void setCoordinates(CoordinateValues<SphericalAngleCoordinates> values) {
        orientationOffsetCoordinates.setCoordinate(values);
    }
    
    /**
     * Each enable setter switches one widget; feature selection and feature synchronization are
     * switched separately on the same selector.
     */
    @Override
    public void setEnabledSelectFeature(boolean enabled) {
        toolFeatures.setEnabledSelection( enabled );
    }

    @Override
    public void setEnabledSynchronizeFeature(boolean enabled) {
        toolFeatures.setEnabledSynchronization( enabled );
    }

    @Override
    public void setEnabledSelectSafetyMode(boolean enabled) {
        toolSafetyMode.setEnabled( enabled );
    }

    @Override
    public void setEnabledChangeDeviation(boolean enabled) {
        deviation.setEnabled( enabled );
    }

    @Override
    public void setEnabledSelectTCP(boolean enabled) {
        tcpSelection.setEnabled(enabled);
    }
    
    /**
     * Separate from setEnabledSelectTCP, this switches only whether TCP synchronization is
     * possible.
     */
    @Override
    public void setTCPSynchronizationPossible(boolean enabled) {
        tcpSelection.setSynchronizationPossible(enabled);
    }

    @Override
    public void setEnabledSetCoordinates(boolean enabled) {
        orientationOffsetCoordinates.setEnabled(enabled);
    }
}
