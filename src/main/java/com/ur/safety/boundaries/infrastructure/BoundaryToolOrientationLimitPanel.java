/*
 * Shows one Swing row for the tool orientation limit: a name label, an icon for its safety mode,
 * and a toggle that shows or hides the limit in the 3D view. It edits the ToolOrientationLimit it
 * is given. Through updateVisualization it asks the assigned Boundaries3DViewPanel to draw the
 * limit while the limit is defined and either toggled visible or highlighted, and to clear it
 * otherwise. setToolOrientationLimit must run before the methods that read or change the limit,
 * and without assign3dView updateVisualization does nothing.
 */
package com.ur.safety.boundaries.infrastructure;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.swing.IconAndLabelProvider;

import java.awt.Color;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.UIManager;

public class BoundaryToolOrientationLimitPanel extends javax.swing.JPanel {

    /**
     * Toggle icons that enabledToggleButtonActionPerformed compares by identity to tell the
     * current state.
     */
    private static final Icon visible = ImageResource.safetyBoundaryVisible();
    private static final Icon hidden = ImageResource.safetyBoundaryHidden();

    private final SafetyTextResource textResource;

    /**
     * Captured during field initialisation, after the JPanel constructor, so highlight(false)
     * restores the look and feel background.
     */
    private final Color defaultBackgroundColor = getBackground();
    /**
     * Looked up once from UIManager; isHighlighted compares the background against this instance
     * by identity.
     */
    private final Color highlightBackgroundColor = UIManager.getDefaults().getColor("textHighlight");
    private ToolOrientationLimit tcpOrientationLimit;
    private Boundaries3DViewPanel view3dPanel;
    private final IconAndLabelProvider<SafetyLimitMode> safetyModeIconProvider;

    public BoundaryToolOrientationLimitPanel(SafetyTextResource textResource) {
        // Assigned before initComponents, which reads it for the name label text.
        this.textResource = textResource;
        initComponents();
        // The row starts with the hidden icon, the toggle unselected and the name grey until a
        // defined, non-disabled limit is set.
        enabledToggleButton.setIcon(hidden);
        enabledToggleButton.setName(BoundariesPanel.TOOL_VISIBILITY_TOGGLE);
        nameLabel.setForeground(Color.gray);
        safetyModeIconProvider = new SafetyModeIconAndTextProvider();
    }

    public void assign3dView(Boundaries3DViewPanel view3dPanel) {
        this.view3dPanel = view3dPanel;
    }

    /**
     * Stores the reference itself, so later edits through this panel change the caller's limit
     * object.
     */
    public void setToolOrientationLimit(ToolOrientationLimit tcpOrientationLimits) {
        this.tcpOrientationLimit = tcpOrientationLimits;
        updateMode(tcpOrientationLimits.getSafetyMode());
    }

    /**
     * Copies the feature into the current limit; an undefined result shows the disabled icon with
     * a grey name, otherwise the limit's own mode icon with a black name.
     */
    public void copyFeature(GeomFeature feature) {
        tcpOrientationLimit.copyFromGeomFeature(feature);
        if (tcpOrientationLimit.isUndefined()) {
            typeLabel.setIcon(safetyModeIconProvider.getIcon(SafetyLimitMode.DISABLED));
            nameLabel.setForeground(Color.gray);
        } else {
            typeLabel.setIcon(safetyModeIconProvider.getIcon(tcpOrientationLimit.getSafetyMode()));
            nameLabel.setForeground(Color.black);
        }
        updateVisualization();
    }

    /**
     * Draws when the limit is defined and the row is toggled visible or highlighted. A highlighted
     * row with the toggle off still draws a defined limit, and an undefined limit is always
     * cleared.
     */
    public void updateVisualization() {
        if (view3dPanel != null) {
            if ((isToolLimitVisible() || isHighlighted()) && !tcpOrientationLimit.isUndefined()) {
                view3dPanel.visualizeToolOrientationLimit(getToolOrientationLimit());
            } else {
                view3dPanel.clearToolOrientationLimitVisualization();
            }
        }
    }

    public UUID getFeatureId() {
        return tcpOrientationLimit.getSourceFeatureId();
    }

    public SafetyLimitMode getMode() {
        return tcpOrientationLimit.getSafetyMode();
    }

    public void setMode(SafetyLimitMode safetyMode) {
        tcpOrientationLimit.setSafetyMode(safetyMode);
        updateMode(safetyMode);
    }

    public ToolOrientationLimit getToolOrientationLimit() {
        return tcpOrientationLimit;
    }

    /**
     * Stores the value as given and redraws; the cap is applied only when reading.
     */
    public void setToolOrientationDeviation(double deviation) {
        tcpOrientationLimit.setMaximumTcpOrientationDeviation(deviation);
        updateVisualization();
    }

    /**
     * A stored deviation above TOOL_ORIENTATION_DEVIATION_MAXIMUM reads back as that maximum.
     */
    public double getToolOrientationDeviation() {
        return Math.min(ToolOrientationLimit.TOOL_ORIENTATION_DEVIATION_MAXIMUM, tcpOrientationLimit.getMaximumTcpOrientationDeviation());
    }

    /**
     * Changes the icon and the toggle's selected state that isToolLimitVisible reads, and
     * redraws.
     */
    public void setToolOrientationLimitVisible(boolean enabled) {
        // setSelected does not fire the action listener, so the icon is updated here directly.
        enabledToggleButton.setSelected(enabled);
        if (enabled) {
            enabledToggleButton.setIcon(visible);
        } else {
            enabledToggleButton.setIcon(hidden);
        }
        updateVisualization();
    }

    /**
     * Identity comparison against the stored highlight colour.
     */
    public boolean isHighlighted() {
        return getBackground() == highlightBackgroundColor;
    }

    /**
     * Does not redraw; the 3D view reflects the new state only on the next updateVisualization.
     */
    public void highlight(boolean highlight) {
        if (highlight) {
            setBackground(highlightBackgroundColor);
        } else {
            setBackground(defaultBackgroundColor);
        }
    }

    public boolean isToolLimitVisible() {
        return enabledToggleButton.isSelected();
    }

    /**
     * An undefined limit always shows the disabled icon. The name turns black only for a defined,
     * non-disabled mode, and otherwise keeps its earlier colour.
     */
    private void updateMode(SafetyLimitMode safetyMode) {
        typeLabel.setIcon(tcpOrientationLimit.isUndefined() ? safetyModeIconProvider.getIcon(SafetyLimitMode.DISABLED) : safetyModeIconProvider.getIcon(safetyMode));
        
        if (safetyMode != SafetyLimitMode.DISABLED && !tcpOrientationLimit.isUndefined() ) {
            nameLabel.setForeground(Color.black);
        }
        
        updateVisualization();
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        typeLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        enabledToggleButton = new javax.swing.JToggleButton();

        // The row is a fixed 220 wide; AbsoluteLayout puts the name at x 0 to 165, the mode icon
        // at 167 and the toggle at 192.
        setMaximumSize(new java.awt.Dimension(220, 30));
        setMinimumSize(new java.awt.Dimension(220, 30));
        setPreferredSize(new java.awt.Dimension(220, 24));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        typeLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        typeLabel.setIcon(ImageResource.safetyLimitModeNormal());
        add(typeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(167, 0, -1, -1));

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        nameLabel.setText(textResource.safetyToolBoundary());
        add(nameLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 165, 25));

        nameLabel.getAccessibleContext().setAccessibleName("");

        enabledToggleButton.setFocusPainted(false);
        enabledToggleButton.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        enabledToggleButton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        enabledToggleButton.setMargin(new java.awt.Insets(0, 1, 0, 1));
        enabledToggleButton.setPreferredSize(new java.awt.Dimension(22, 22));
        enabledToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledToggleButtonActionPerformed(evt);
            }
        });
        add(enabledToggleButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(192, 1, 28, -1));
    }

    private void enabledToggleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Flips the icon by identity, in step with the selected state.
        if (enabledToggleButton.getIcon() == hidden) {
            enabledToggleButton.setIcon(visible);
        } else {
            enabledToggleButton.setIcon(hidden);
        }
        // By now the button has already changed its selected state, which updateVisualization
        // reads through isToolLimitVisible.
        updateVisualization();
    }

    private javax.swing.JToggleButton enabledToggleButton;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JLabel typeLabel;
}
