/*
 * Shows the current safety operational mode as a 30 by 30 pixel icon in a panel that switches
 * between two cards: an empty card and a card holding the icon label. The constructor builds the
 * components first and then registers an operational mode listener with the event manager, so each
 * modeChanged event calls updateIndicator with the new mode. The empty card is added first, so
 * CardLayout shows it until the first mode event arrives.
 */
package com.ur.safety.threepositionenablement;

import com.ur.polyscope.viewfacade.swing.SafetyOperationalModeIndicator;
import com.ur.resources.ImageResource;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.util.event.EventManager;
import com.ur.view.help.HelpLoader;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SafetyOperationalModeIndicatorImpl implements SafetyOperationalModeIndicator {
    private static final Icon RUNNING_MODE_INDICATOR = ImageResource.operationalModeRunning();
    private static final Icon PROGRAMMING_MODE_INDICATOR = ImageResource.operationalModeProgramming();
    private static final Dimension INDICATOR_SIZE = new Dimension(30, 30);

    /**
     * The same strings passed to add() must be passed to CardLayout.show(), since show() looks the
     * card up by this name.
     */
    private static final String INDICATOR_CARD = "INDICATOR_CARD";
    private static final String NO_INDICATOR_CARD = "NO_INDICATOR_CARD";

    private JLabel indicatorLabel;
    private JPanel indicatorPanel;
    private CardLayout indicatorPanelLayout;

    @Inject
    public SafetyOperationalModeIndicatorImpl(EventManager eventManager) {
        initComponents();
        HelpLoader.assignHelpId(indicatorLabel, "gui:installation_safety_3_position_switch");
        eventManager.addWeakListener(this, SafetyOperationalModeService.OperationalModeListener.class,
                new SafetyOperationalModeService.OperationalModeListener() {
            @Override
            public void modeChanged(SafetyOperationalMode oldOperationalMode,
                    SafetyOperationalMode newOperationalMode) {
                updateIndicator(newOperationalMode);
            }
        });
    }

    /**
     * Returns the one panel built in the constructor, so each call hands back the same instance
     * rather than a new component.
     */
    public JComponent createIndicator() {
        return indicatorPanel;
    }

    private void initComponents() {
        indicatorLabel = new JLabel();
        indicatorLabel.setIconTextGap(0);

        indicatorPanelLayout = new CardLayout();

        indicatorPanel = new JPanel();
        indicatorPanel.setOpaque(false);
        indicatorPanel.setPreferredSize(INDICATOR_SIZE);
        indicatorPanel.setMaximumSize(INDICATOR_SIZE);
        indicatorPanel.setMinimumSize(INDICATOR_SIZE);
        // The negative top inset of 2 pixels pulls the content up by 2 pixels inside the fixed 30
        // by 30 size.
        indicatorPanel.setBorder(BorderFactory.createEmptyBorder(-2, 0, 0, 0));
        indicatorPanel.setLayout(indicatorPanelLayout);
        // The order of these two adds matters: the first card added is the one CardLayout shows at
        // first, so the indicator starts hidden.
        indicatorPanel.add(createPanel(), NO_INDICATOR_CARD);
        indicatorPanel.add(createPanel(indicatorLabel), INDICATOR_CARD);
    }

    /**
     * With no labels passed, as for the empty card, the loop adds nothing and a bare transparent
     * panel is returned.
     */
    private JPanel createPanel(JLabel... label) {
        JPanel result = new JPanel();
        result.setOpaque(false);

        for (JLabel each : label) {
            result.add(each);
        }

        return result;
    }

    /**
     * AUTOMATIC maps to the running icon and MANUAL to the programming icon. NONE falls to default
     * and shows the empty card, which leaves the last icon set on the hidden label.
     */
    private void updateIndicator(SafetyOperationalMode operationalMode) {
        switch (operationalMode) {
        case AUTOMATIC:
            indicatorLabel.setIcon(RUNNING_MODE_INDICATOR);
            indicatorPanelLayout.show(indicatorPanel, INDICATOR_CARD);
            break;

        case MANUAL:
            indicatorLabel.setIcon(PROGRAMMING_MODE_INDICATOR);
            indicatorPanelLayout.show(indicatorPanel, INDICATOR_CARD);
            break;

        default:
            indicatorPanelLayout.show(indicatorPanel, NO_INDICATOR_CARD);
            break;
        }
    }
}
