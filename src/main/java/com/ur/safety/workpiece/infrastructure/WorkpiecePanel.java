/*
 * Builds the Swing screen for editing safety tool spheres. A sidebar holds the workpiece list and
 * a form for name, radius, TCP and center position, and a 3D robot canvas showing the spheres sits
 * beside it. The panel is a passive view: user actions in the nested helpers go straight to
 * WorkpiecePresenter, and the presenter pushes state back through the WorkpieceView methods below.
 * The constructor builds every widget before registering the panel with the presenter. activate
 * and deactivate switch the 3D panel and the presenter on and off together.
 */
package com.ur.safety.workpiece.infrastructure;

import com.ur.domain.Settings;
import com.ur.math.Length;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.infrastructure.Boundaries3DViewPanel;
import com.ur.safety.boundaries.infrastructure.G5BoundariesPanel;
import com.ur.safety.boundaries.infrastructure.UpdateZoomInCanvas;
import com.ur.safety.boundaries.infrastructure.ViewBehaviorWrapper;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.ActivatablePanel;
import com.ur.safety.util.infrastructure.SafetyGUIConstants;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.util.infrastructure.SetCoordinates;
import com.ur.safety.workpiece.domain.UIWorkpiece;
import com.ur.safety.workpiece.externalapi.PositionCoordinates;
import com.ur.safety.workpiece.externalapi.WorkpieceInputBinder;
import com.ur.safety.workpiece.externalapi.WorkpiecePresenter;
import com.ur.safety.workpiece.externalapi.WorkpieceView;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.FormBuilder;
import com.ur.swing.WidgetFactory;
import com.ur.swing.g5.CardBorder;
import com.ur.swing.number.NumberField;
import com.ur.swing.units.Units;
import com.ur.swing.units.UnitsConverter;
import com.ur.swing.units.UnitsValueConverterFactory;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.swing.ActionableListCellRenderer;
import com.ur.view.gui.ViewContext;
import com.ur.view.help.HelpLoader;
import com.ur.view.tcp.core.TCP;

import gui.installation.RobotInstallationLookupService;
import gui.tools.Errorable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The user interface for configuring tools.
 */
public class WorkpiecePanel extends ActivatablePanel
    implements WorkpieceView, Errorable {

  // Constants
  // ---------------------------------------------------------------------------------------------------------------
  public static final String TCP_COMBO_BOX = "tcpComboBox.WorkpiecePanel";
  /**
   * Passed to the WorkpieceList as its component name.
   */
  private static final String WORKPIECE_LIST = "workpieceList.WorkpiecePanel";
  /**
   * Applied with setName at the end of initComponents, so every rebuild of the panel carries this
   * name.
   */
  public static final String WORKPIECE_PANEL = "workpiecePanel.Workpiecepanel";

  // Fields
  // ---------------------------------------------------------------------------------------------------------------
  private final WorkpiecePresenter presenter;
  private final WorkpieceInputBinder inputBinder;
  private final ViewContext viewContext;
  private final SafetyTextResource text;
  private final RobotInstallationLookupService installationLookupService;
  private final Boundaries3DViewPanel boundaries3DViewPanel;
  private final ToolSphereVisualizer toolSphereVisualizer;
  /**
   * These widget fields are not final because initComponents assigns them again whenever activate
   * rebuilds the panel in development mode.
   */
  private JPanel workpiecesPanel;
  private WorkpieceCellRenderer workpieceRenderer;
  private WorkpieceList workpieces;
  private EditNameView workpieceName;
  private SelectTCP tcpSelection;
  private SetCoordinates<PositionCoordinates> workpieceCenter;
  private WorkpieceRadius workpieceRadius;

  // Constructors
  // ---------------------------------------------------------------------------------------------------------------
  @Inject
  public WorkpiecePanel(WorkpiecePresenter presenter,
                        WorkpieceInputBinder inputBinder,
                        ViewContext viewContext,
                        SafetyTextResource text,
                        RobotInstallationLookupService installationLookupService,
                        Boundaries3DViewPanel boundaries3DViewPanel,
                        ToolSphereVisualizer toolSphereVisualizer) {
    this.presenter = presenter;
    this.inputBinder = inputBinder;
    this.viewContext = viewContext;
    this.text = text;
    this.installationLookupService = installationLookupService;
    this.boundaries3DViewPanel = boundaries3DViewPanel;
    this.toolSphereVisualizer = toolSphereVisualizer;
    // The widgets are built before the presenter receives this view, so every widget field is
    // already set once the presenter holds a reference to the panel.
    initComponents(viewContext);

    presenter.setView(this);
  }

  @Override
  public void activate() {
    // In development mode each activation removes all children and rebuilds the whole tree,
    // replacing every widget field; otherwise the tree built in the constructor is reused.
    if (Settings.isRunningInDevelopmentMode()) {
      this.removeAll();
      initComponents(viewContext);
    }
    boundaries3DViewPanel.setActive(true);
    presenter.activate();
  }

  @Override
  public void deactivate() {
    // Mirrors activate by switching off the 3D panel and then the presenter.
    boundaries3DViewPanel.setActive(false);
    presenter.deactivate();
  }

  // Construction Helper Methods
  // ---------------------------------------------------------------------------------------------------------------
  @SuppressWarnings({"OverlyLongMethod"})
  private void initComponents(ViewContext viewContext) {
    // Used only for the radius label: the fixed cap of 0.3 in meters is converted into this
    // converter's unit, so the number and the unit name shown next to it agree.
    UnitsConverter lengthConverter = Units.getMetersConverter();
    WidgetFactory widgetFactory = viewContext.createWidgetFactory();

    setBackground(G5BoundariesPanel.BETWEEN_CARD_COLOR);
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    setLayout(new BorderLayout(5, 5));
    // The renderer must exist before the list that paints with it; ListView.ADD_ELEMENT is the
    // marker it receives for the add-entry row.
    workpieceRenderer = new WorkpieceCellRenderer(ListView.ADD_ELEMENT, widgetFactory, presenter, text);
    workpieces = new WorkpieceList(widgetFactory, WORKPIECE_LIST, workpieceRenderer, presenter, text);
    workpiecesPanel = new JPanel(new BorderLayout());
    // Only the list view's inner list component goes into the card panel, where it fills the
    // center.
    workpiecesPanel.add(workpieces.list);
    workpieceName = new RenameWorkpiece(widgetFactory, new NameLengthValidationStrategy(text), presenter);
    tcpSelection = new SelectTCP(presenter, widgetFactory, text, installationLookupService);
    workpieceCenter = new SetCoordinates<>(PositionCoordinates.class, presenter, inputBinder, widgetFactory);
    workpieceRadius = new WorkpieceRadius(widgetFactory, inputBinder, presenter);

    // From top to bottom the form shows the name editor, the radius label and field, the TCP
    // selection, the position label, and the center coordinate fields.
    JPanel propertiesForm = viewContext
        .createFormBuilder()
        .component(workpieceName.panel)
        .end()
        .end()
        .label(text.radiusWithMax(lengthConverter.convertFrom(0.3d), lengthConverter.getUnit()))
        .end()
        .component(workpieceRadius.radius)
        .end()
        .end()
        .components(tcpSelection)
        .label(text.editPosition())
        .end()
        .components(workpieceCenter)
        .getPanel();
    workpiecesPanel.setBorder(new CardBorder(text.tool()));
    // The fixed preferred height keeps the form at its size at the bottom of the sidebar, while
    // the list above it takes any extra height.
    propertiesForm.setPreferredSize(new Dimension(320, 366));

    // The sidebar goes to the panel's east side and the 3D view to its center, so the view takes
    // whatever width the sidebar leaves.
    JPanel rightSideView = new JPanel(new BorderLayout(5, 5));
    rightSideView.setBackground(G5BoundariesPanel.BETWEEN_CARD_COLOR);
    rightSideView.add(workpiecesPanel, BorderLayout.CENTER);
    rightSideView.add(propertiesForm, BorderLayout.SOUTH);
    add(rightSideView, BorderLayout.EAST);

    // Shows the TCP, adds the sphere node to the scene and registers the sphere update to run on
    // the canvas continuously.
    RobotCanvas3D robotCanvas3D = boundaries3DViewPanel.getRobotCanvas3D();
    robotCanvas3D.setShowTcp(true);
    robotCanvas3D.addNodeToScene(toolSphereVisualizer.getElementNode());
    robotCanvas3D.alwaysRun(new ToolSphereVisualizer.Update(toolSphereVisualizer));
    add(boundaries3DViewPanel, BorderLayout.CENTER);

    // The zoom renderer and the zoom update share this one ViewBehaviorWrapper, which links the
    // zoom drawing to its per-frame update.
    ViewBehaviorWrapper view = new ViewBehaviorWrapper();
    boundaries3DViewPanel.getRobotCanvas3D().add(new ZoomRenderer(boundaries3DViewPanel.getRobotCanvas3D(), view));
    boundaries3DViewPanel.getRobotCanvas3D().alwaysRun(new UpdateZoomInCanvas(view));
    boundaries3DViewPanel.setBorder(new CardBorder(text.Robot()));

    boundaries3DViewPanel.setElementVisualizers(toolSphereVisualizer);

    setName(WORKPIECE_PANEL);

    // The list and the properties form point to the same help topic.
    HelpLoader.assignHelpId(boundaries3DViewPanel, "gui:installation_safety_boundaries_3d_view");
    HelpLoader.assignHelpId(workpiecesPanel, "gui:installation_safety_tool_position");
    HelpLoader.assignHelpId(propertiesForm, "gui:installation_safety_tool_position");
  }

  // Implements WorkpieceView
  // ---------------------------------------------------------------------------------------------------------------
  @Override
  public void setWorkpieces(List<UIWorkpiece> workpieces) {
    // The card title is refreshed each time the list contents are replaced.
    this.workpieces.setAvailableElements(workpieces);
    updateWorkpiecesCount();
  }

  @Override
  public void selectWorkpiece(UIWorkpiece workpiece) {
    // Selecting an entry also refreshes the card title with the current count.
    workpieces.setSelectedElement(workpiece);
    updateWorkpiecesCount();
  }

  /**
   * The count comes from presenter.workpieceCount(), not from the list model; for example, with
   * two workpieces and a tool text of "Tool" the title reads "Tool (2 of 3)". The "of 3" part is
   * fixed text.
   */
  private void updateWorkpiecesCount() {
    int countOfWorkpieces = workpieces.getWorkpieceCount();
    workpiecesPanel.setBorder(new CardBorder(text.tool() + " (" + countOfWorkpieces + " of 3)"));
  }

  @Override
  public void highlightSphere(int highlight) {
    toolSphereVisualizer.highlight(highlight);
  }

  @Override
  public void notifyDeletionOfLastWorkpiece() {
    workpieces.displayNotificationOfLastWorkpieceRemoved();
  }

  @Override
  public void setTCPList(List<TCP> allTcpsNames) {
    tcpSelection.setTCPs(allTcpsNames);
  }

  @Override
  public void setWorkpieceName(String name) {
    // The list is repainted because its rows take their text from each UIWorkpiece's name, so a
    // new name appears without replacing the list model.
    workpieceName.setName(name);
    workpieces.list.repaint();
  }

  @Override
  public void selectTCP(SelectTCP.Definition selectTCP) {
    // One overload takes a SelectTCP.Definition and the other a concrete TCP; both only change the
    // selection shown in the TCP widget.
    tcpSelection.setSelection(selectTCP);
  }

  @Override
  public void selectTCP(TCP selectTCP) {
    tcpSelection.setSelection(selectTCP);
  }

  @Override
  public void setWorkpieceCenter(CoordinateValues<PositionCoordinates> workpieceCenter) {
    this.workpieceCenter.setCoordinate(workpieceCenter);
  }

  @Override
  public void setSynchronizationPossible(boolean synchronizationPossible) {
    tcpSelection.setSynchronizationPossible(synchronizationPossible);
  }

  @Override
  public void setWorkpieceRadius(Length radius) {
    this.workpieceRadius.setRadius(radius);
  }

  @Override
  public void enableWorkpieces(boolean enabled) {
    // The renderer's enabled flag is set as well as the list's own, and the repaint makes the
    // cells show the new state straight away.
    workpieces.setEnabled(enabled);
    workpieceRenderer.setEnabled(enabled);
    workpiecesPanel.repaint();
  }

  @Override
  public void enableProperties(boolean enabled) {
    // The four property editors are always enabled or disabled together.
    workpieceRadius.setEnabled(enabled);
    workpieceCenter.setEnabled(enabled);
    workpieceName.setEnabled(enabled);
    tcpSelection.setEnabled(enabled);
  }

  // Implement Errorable
  // ---------------------------------------------------------------------------------------------------------------
  @Override
  public Status getStatus() {
    return null;
  }

  @Override
  public void addStatusListener(StatusListener listener) {
  }

  @Override
  public void removeStatusListener(StatusListener listener) {
  }

  // Inner Classes
  // ---------------------------------------------------------------------------------------------------------------
  private static class RenameWorkpiece extends EditNameView {
    /**
     * Name edits are checked by the validation strategy given to the superclass; updateName then
     * passes the result to the presenter.
     */
    private final WorkpiecePresenter presenter;

    RenameWorkpiece(WidgetFactory widgetFactory,
                    ValidationStrategy nameValidationStrategy, WorkpiecePresenter presenter) {
      super(widgetFactory, nameValidationStrategy);
      this.presenter = presenter;
    }

    @Override
    protected void updateName(String name) {
      presenter.setName(name);
    }
  }

  /**
   * A thin adapter that turns list gestures into presenter calls; it keeps no workpiece state of
   * its own.
   */
  private static class WorkpieceList extends ListView<UIWorkpiece> {
    private final WorkpiecePresenter presenter;
    private final SafetyTextResource text;

    WorkpieceList(WidgetFactory widgetFactory, String name, ActionableListCellRenderer renderer,
                  WorkpiecePresenter presenter, SafetyTextResource text) {
      super(widgetFactory, name, renderer);
      this.presenter = presenter;
      this.text = text;
    }

    @Override
    protected void selectElement(UIWorkpiece workpiece) {
      presenter.selectWorkpiece(workpiece);
    }

    /**
     * Nothing happens here; the renderer is built with ShowVisibilityToggle.NO, so this list
     * offers no visibility toggle.
     */
    @Override
    protected void setVisible() {
    }

    @Override
    protected void addElement() {
      // The limit is checked again at click time, so pressing add when the presenter refuses does
      // nothing rather than fail.
      if (presenter.canAddMore()) {
        presenter.addWorkpiece();
      }
    }

    @Override
    protected void removeElement() {
      // Deletion only goes ahead if the presenter allows it; otherwise the click is ignored.
      if (presenter.canDelete()) {
        presenter.deleteWorkpiece();
      }
    }

    @Override
    protected boolean canAddMore() {
      return presenter.canAddMore();
    }

    void displayNotificationOfLastWorkpieceRemoved() {
      // Shows an information message attached to the list, telling the user that deleting the last
      // entry resets it to the default.
      DisplayMessageFactory.inform(list, text.deleteLastResetsToDefault());
    }

    /**
     * Private, but the enclosing panel can still call it through the field it holds.
     */
    private int getWorkpieceCount() {
      return presenter.workpieceCount();
    }
  }

  private static class WorkpieceCellRenderer extends ListViewCellRenderer<UIWorkpiece> {
    private final WorkpiecePresenter presenter;
    private final SafetyTextResource text;

    WorkpieceCellRenderer(Object addElement, WidgetFactory widgetFactory,
                          WorkpiecePresenter presenter, SafetyTextResource text) {
      // ShowVisibilityToggle.NO leaves the visibility toggle out of the rows.
      super(addElement, widgetFactory, ShowVisibilityToggle.NO);
      this.presenter = presenter;
      this.text = text;
    }

    @Override
    protected String getText(UIWorkpiece workpiece) {
      return workpiece.getName();
    }

    @Override
    protected boolean isVisible(UIWorkpiece workpiece) {
      return workpiece.isVisible();
    }

    @Override
    protected boolean canDelete(UIWorkpiece workpiece) {
      // Whether a row can be deleted depends only on presenter.canDelete(); the workpiece argument
      // is not used, so every row gives the same answer.
      return presenter.canDelete();
    }

    @Override
    public boolean showDeleteIcon() {
      return presenter.canDelete();
    }

    @Override
    protected String getAddElementText() {
      return text.addWorkpiece();
    }
  }

  /**
   * A non-static inner class that owns the radius field and is that field's action listener, so
   * edits come back to actionPerformed.
   */
  private class WorkpieceRadius implements ActionListener {
    final NumberField radius;
    private final WorkpiecePresenter presenter;

    WorkpieceRadius(WidgetFactory widgetFactory, WorkpieceInputBinder inputBinder, WorkpiecePresenter presenter) {
      this.presenter = presenter;
      // The length converter sets how the field reads and shows values; passing this as listener
      // ties the field's actions to actionPerformed.
      radius = widgetFactory
          .createNumberField(this, UnitsValueConverterFactory.getLengthConverter());
      radius.setNumberFieldWidth(SafetyGUIConstants.RIGHT_SIDEBAR_WIDTH, SafetyGUIConstants.NUMBER_FIELD_WIDTH);
      // The input binder receives the field so it can attach its radius support to it.
      inputBinder.bindWorkpieceRadiusSupport(radius);
    }

    public void setRadius(Length radius) {
      // Sets the value shown in the field for a radius coming from the presenter.
      this.radius.setValue(radius);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // The field's value is cast to Length before it goes to the presenter, so the field's
      // converter must produce Length values.
      presenter.setRadius((Length)radius.getValue());
    }

    public void setEnabled(boolean enabled) {
      this.radius.setEnabled(enabled);
    }
  }
}
