package com.ur.safety.boundaries.infrastructure;

import com.ur.math.Length;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.swing.IconAndLabelProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class BoundaryPlanePanel extends JPanel
{
  /** Icon shown in the visibility toggle button when the plane is set to be visible in the view. */
  public static final Icon visible = ImageResource.safetyBoundaryVisible();

  /** Icon shown in the visibility toggle button when the plane is set to be hidden in the view. */
  public static final Icon hidden = ImageResource.safetyBoundaryHidden();

  /** Initial background color, used for returning back to the default instead of just setting it to <code>null</code>. */
  private Color                              defaultBackgroundColor;

  /** Background indicating plane is selected in the list and focused. */
  private Color                              highlightBackgroundColor;

  private int                                index;
  private BoundaryPlane                      boundaryPlane;
  private Boundaries3DViewPanel              view3dPanel;
  private BoundariesPanel                    boundariesPanel;
  private IconAndLabelProvider<SafetyLimitMode> safetyModeIconProvider;

  private ViewSelectionListener              viewSelectionListener = null;

  /**
   * Creates new form BoundaryPlanePanel
   */
  public BoundaryPlanePanel()
  {
    // Captured before any highlight is applied, so highlight state can be detected by reference
    // comparison with this exact Color object.
    defaultBackgroundColor = getBackground();
    // May be null if the look and feel defines no "textHighlight"; then highlighting sets a null
    // background and isHighlighted compares against null.
    highlightBackgroundColor = UIManager.getDefaults().getColor("textHighlight");
    // Stays -1 until assignIndex is called; visualizing or clearing with -1 passes that value
    // straight to the 3D view.
    index = -1;
    initComponents();

    // Starts hidden and grey to match the toggle button, which starts unselected.
    enabledToggleButton.setIcon(hidden);
    nameLabel.setForeground(Color.gray);

    safetyModeIconProvider = new SafetyModeIconAndTextProvider();
  }

  /**
   * Standard constructor that should be used.
   * 
   * @param boundariesPanel
   *          the panel containing this safety boundary panel
   */
  public BoundaryPlanePanel(BoundariesPanel boundariesPanel)
  {
    this();
    this.boundariesPanel = boundariesPanel;
  }

  /**
   * Assign the index of this panel in the list of BoundaryPlanePanels.
   * 
   * @param index
   *          the index of this to be assigned
   */
  public void assignIndex(int index)
  {
    this.index = index;
    // The index must be within the bounds of both name arrays, or an
    // ArrayIndexOutOfBoundsException is thrown.
    enabledToggleButton.setName(BoundariesPanel.PLANE_VISIBILITY_TOGGLE[index]);
    this.setName(BoundariesPanel.PLANE_PANEL[index]);
  }

  /**
   * Assign the 3D view used for boundary plane visualization to this panel.
   * 
   * @param view3dPanel
   *          the 3D view to be used for this
   */
  public void assign3dView(Boundaries3DViewPanel view3dPanel)
  {
    this.view3dPanel = view3dPanel;
  }

  /**
   * Get the index of this in the list of BoundaryPlanePanels.
   * 
   * @return the index of this
   */
  public int getIndex()
  {
    return index;
  }

  /**
   * Get the BoundaryPlane instance modelizing the safety boundary in this panel.
   * 
   * @return the boundaryPlane
   */
  public BoundaryPlane getBoundaryPlane()
  {
    return boundaryPlane;
  }

  /**
   * Set the boolean parameter indicating if the control of the panel should be visualized in 3d space.
   * 
   * @param on
   *          true to visualize the controls associated with the panel in 3d view, false to hide it
   */
  public void setVisulation(boolean on)
  {
    // Only changes the selection state; the icon and the 3D view are left as they were until
    // setSafetyPlaneVisible or updateVisualization is called.
    enabledToggleButton.setSelected(on);
  }

  /**
   * Set the BoundaryPlane instance that this panel will represent.
   * 
   * @param boundaryPlane
   *          boundary plane modelized by this panel
   */
  public void setBoundaryPlane(BoundaryPlane boundaryPlane)
  {
    this.boundaryPlane = boundaryPlane;
    setPlaneNameLabel(boundaryPlane.getName());
    // updateMode uses boundariesPanel, so the no-argument constructor leaves this method throwing
    // NullPointerException.
    updateMode(boundaryPlane.getSafetyMode());
  }

  /**
   * Take the given GeomFeature and copy its values to this panels BoundaryPlane object and update
   * presentation. If the GeomFeature has invalid values, then the BoundaryPlane object is assigned
   * as undefined and panel updated accordingly.
   * 
   * @param feature
   *          the feature containing the safety boundary plane description
   */
  public void copyFeature(GeomFeature feature)
  {
    boundaryPlane.copyFromGeomFeature(feature);
    // An undefined plane is always shown with the DISABLED icon and grey name, whatever its stored
    // safety mode.
    if (boundaryPlane.isUndefined())
    {
      typeLabel.setIcon(safetyModeIconProvider.getIcon(SafetyLimitMode.DISABLED));
      nameLabel.setForeground(Color.gray);
    }
    else
    {
      typeLabel.setIcon(safetyModeIconProvider.getIcon(boundaryPlane.getSafetyMode()));
      nameLabel.setForeground(Color.black);
    }
    updateVisualization();
  }

  /**
   * Toggle the visualization of the plane representation modelized by this panel. Should be called
   * to trigger update when anything changes that would affect the visualization of the plane (e.g.
   * position).
   */
  public void updateVisualization()
  {
    if (view3dPanel != null)
    {
      // An undefined plane is never drawn, even when it is highlighted or toggled visible.
      if ((isSafetyPlaneVisible() || isHighlighted()) && !boundaryPlane.isUndefined())
      {
        boolean highLightPlane = false;
        // With exactly one plane showing, and that plane visible, the highlight effect is skipped,
        // since it would not set that plane apart from any other.
        if (isHighlighted()
            && (boundariesPanel.getNumberOfSafetyPlanesShowing() > 1 || (boundariesPanel.getNumberOfSafetyPlanesShowing() == 1 && !isSafetyPlaneVisible())))
        {
          // highlight plane, because it is highlighted but not visualized or there are more than
          // one
          highLightPlane = true;
        }
        view3dPanel.visualizePlane(boundaryPlane, getIndex(), highLightPlane);
      }
      else
      {
        view3dPanel.clearPlaneVisualization(getIndex());
      }
    }
  }

  /**
   * Get the feature Id of the underlying boundary plane. This is the unique identification of the
   * GeomFeature this panel is showing.
   * 
   * @return the feature id
   */
  public UUID getFeatureId()
  {
    return boundaryPlane.getSourceFeatureId();
  }

  /**
   * Get the current displacement value for the boundary plane described by the panel, in meters.
   * 
   * @return currently set displacement [in m]
   */
  public double getDisplacement()
  {
    return boundaryPlane.getDisplacement().getIn(Length.Unit.SI);
  }

  /**
   * Set the displacement value for the boundary plane, description in meters.
   * 
   * @param displacement
   *          new displacement value [in m]
   */
  public void setDisplacement(double displacement)
  {
    boundaryPlane.setDisplacement(Length.from(displacement, Length.Unit.SI));
    updateVisualization();
  }

  /**
   * Get the name of the plane that is represented by this panel.
   * 
   * @return the name of the plane
   */
  public String getPlaneName()
  {
    // Returns the label text, which can differ from the model name after setPlaneNameLabel.
    return nameLabel.getText();
  }

  /**
   * Set the name of the plane but only update the label without affecting the BoundaryPlane object.
   * This should only be used if the synchronization between name change using the UI and fetching
   * data from the system, so that loops in that regard are prevented.
   * 
   * @param name
   *          the name of the plane
   */
  public void setPlaneNameLabel(String name)
  {
    nameLabel.setText(name);
    // Unlike setPlaneName, the model keeps its old name.
    nameLabel.repaint();
  }

  /**
   * Set the name of the plane to change.
   * 
   * @param name
   *          the new name of this plane
   */
  public void setPlaneName(String name)
  {
    setPlaneNameLabel(name);
    boundaryPlane.setName(name);
  }

  /**
   * Get the safety limit mode for the safety boundary plane described by the panel.
   * 
   * @return the safety mode assigned to the boundary plane
   */
  public SafetyLimitMode getMode()
  {
    return boundaryPlane.getSafetyMode();
  }

  /**
   * Set the safety limit mode of the safety boundary plane described by the panel and update the
   * label for the boundary in the panel.
   * 
   * @param safetyMode
   *          the safety limit mode to be set
   */
  public void setMode(SafetyLimitMode safetyMode)
  {
    boundaryPlane.setSafetyMode(safetyMode);
    updateMode(safetyMode);
  }

  /**
   * Set the safety plane visible status to described value, which is reflected by changing icon.
   * 
   * @param enabled
   *          boolean indicating if safety plane icon should be in "on" or "off" state.
   */
  public void setSafetyPlaneVisible(boolean enabled)
  {
    if (enabled)
    {
      enabledToggleButton.setIcon(visible);
    }
    else
    {
      enabledToggleButton.setIcon(hidden);
    }
  }

  /**
   * Return the boolean describing if the safety plane associated with this panel is presented by
   * the 3D view.
   * 
   * @return <code>true</code> if the plane should be visible in the 3D view
   */
  public boolean isSafetyPlaneVisible()
  {
    return enabledToggleButton.isSelected();
  }

  /**
   * Check if the safety plane associated with the panel is visualized in the 3d view, meaning that
   * it is beeing shown in the 3d view and is shown as defined in the panel.
   * 
   * @return <code>true</code> if the safety plane is visualized in the 3d view
   */
  public boolean isSafetyPlaneVisualized()
  {
    return enabledToggleButton.isSelected() && !boundaryPlane.isUndefined();
  }

  /**
   * Toggle the highlight of this plane in the panel list and in the 3d view.
   */
  public void toggleHighlight()
  {
    // A reference comparison, not equals, so any background other than the original object counts
    // as highlighted and toggles off.
    setHighlighted(getBackground() == defaultBackgroundColor);
  }

  /**
   * Set the plane highlight state to on or off, depending on the value of the parameter, for
   * current list as background as well as on the highlight depending on what other planes in this
   * and dependent lists are doing.
   * 
   * @param highlight
   *          boolean indicating the new state of the highlight on this plane
   */
  public void setHighlighted(boolean highlight)
  {
    if (highlight)
    {
      this.setBackground(highlightBackgroundColor);
    }
    else
    {
      this.setBackground(defaultBackgroundColor);
    }
  }

  /**
   * Check if this plane is currently highlighted in both list and the linked 3D view.
   * 
   * @return <code>true</code> if the plane is highlighted
   */
  public boolean isHighlighted()
  {
    // Reference comparison; stays true only while the background is this exact Color object.
    return getBackground() == highlightBackgroundColor;
  }

  /**
   * Update the presentation of the safety limit mode in the label so that updates to the underlying
   * model is reflected.
   * 
   * @param safetyMode
   *          the safety mode that the boundary plane is set to
   */
  private void updateMode(SafetyLimitMode safetyMode)
  {
    // The icon follows the model's undefined state, so the DISABLED icon wins over the requested
    // mode.
    typeLabel.setIcon(boundaryPlane.isUndefined() ? safetyModeIconProvider.getIcon(SafetyLimitMode.DISABLED) : safetyModeIconProvider
        .getIcon(safetyMode));

    // The name is turned black here but never turned grey again, so a later DISABLED mode keeps a
    // black name until copyFeature runs.
    if (safetyMode != SafetyLimitMode.DISABLED && !boundaryPlane.isUndefined())
    {
      nameLabel.setForeground(Color.black);
    }
    boundariesPanel.updateBoundaryPlaneToleranceLabel(safetyMode);
    updateVisualization();
  }

  // Variables declaration - do not modify
  private JToggleButton enabledToggleButton;
  private JLabel        nameLabel;
  private JLabel        typeLabel;

  // End of variables declaration

  private void initComponents()
  {

    typeLabel = new JLabel();
    nameLabel = new JLabel();
    enabledToggleButton = new JToggleButton();

    setMaximumSize(new Dimension(220, 30));
    setMinimumSize(new Dimension(220, 30));
    // Preferred height 24 is below the minimum of 30; which value applies depends on the enclosing
    // layout.
    setPreferredSize(new Dimension(220, 24));
    setLayout(new AbsoluteLayout());

    typeLabel.setHorizontalAlignment(SwingConstants.LEFT);
    typeLabel.setIcon(ImageResource.safetyLimitModeNormal());
    add(typeLabel, new AbsoluteConstraints(167, 0, -1, -1));

    nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
    // Placeholder text that is replaced when a plane is assigned.
    nameLabel.setText("WWWWWWWWWWWWWWW");
    add(nameLabel, new AbsoluteConstraints(0, 0, 165, 25));
    nameLabel.getAccessibleContext().setAccessibleName("");

    enabledToggleButton.setFocusPainted(false);
    enabledToggleButton.setHorizontalAlignment(SwingConstants.LEFT);
    enabledToggleButton.setHorizontalTextPosition(SwingConstants.LEFT);
    enabledToggleButton.setIconTextGap(0);
    enabledToggleButton.setMargin(new Insets(0, 1, 0, 1));
    enabledToggleButton.setPreferredSize(new Dimension(22, 22));
    enabledToggleButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        enabledToggleButtonActionPerformed(evt);
      }
    });
    add(enabledToggleButton, new AbsoluteConstraints(192, 1, 28, -1));

  }

  private void enabledToggleButtonActionPerformed(ActionEvent evt)
  {
    // The button's selection is already toggled when the listener runs, so the icon follows the
    // new state.
    enabledToggleButton.setIcon((enabledToggleButton.isSelected() ? visible : hidden));
    updateVisualization();
    // The listener is notified after the 3D view is updated, so it sees the new visualization.
    notifyViewSelectionChanged();
  }

  /**
   * just a helper method for "relaying" this occurrence to the listener
   */
  private void notifyViewSelectionChanged()
  {
    if (viewSelectionListener != null)
    {
      viewSelectionListener.onViewSelectionChanged(this);
    }
  }

  /**
   * 
   * @return view selection listener
   */
  public ViewSelectionListener getViewSelectionListener()
  {
    return viewSelectionListener;
  }

  /**
   * 
   * @param viewSelectionListener
   *          listener
   */
  public void setViewSelectionListener(ViewSelectionListener viewSelectionListener)
  {
    this.viewSelectionListener = viewSelectionListener;
  }

  public static interface ViewSelectionListener
  {
    /**
     * 
     * @param boundaryPlanePanel
     *          panel that originated event
     */
    public void onViewSelectionChanged(BoundaryPlanePanel boundaryPlanePanel);
  }
}
