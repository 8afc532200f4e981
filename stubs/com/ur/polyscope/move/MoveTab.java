// Stand-in for the host program's MoveTab.
package com.ur.polyscope.move;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JLabel;

/**
 * The Move tab card. It is entered with a mode (such as a safety mode); the first bound
 * MoveTabPointStrategy that uses that mode takes over the tab until it is left.
 */
@Singleton
public class MoveTab extends CardPanel {

    private final Set<MoveTabPointStrategy> strategies;
    private final MoveTabPanel moveTabPanel = new MoveTabPanel();
    private final JLabel targetPositions = new JLabel("Target position");
    private MoveTabPointStrategy activeStrategy;

    @Inject
    public MoveTab(Set<MoveTabPointStrategy> strategies) {
        this.strategies = strategies;
        setLayout(new BorderLayout());
        add(targetPositions, BorderLayout.NORTH);
        add(moveTabPanel, BorderLayout.SOUTH);
    }

    @Override
    public void enter(Object mode) {
        targetPositions.setVisible(true);
        for (MoveTabPointStrategy each : strategies) {
            if (each.useStrategy(mode)) {
                activeStrategy = each;
                each.onEnter(mode, new JointPaintStrategy() {
                    @Override
                    public void hideTargetPositions() {
                        targetPositions.setVisible(false);
                    }
                }, moveTabPanel);
                return;
            }
        }
    }

    @Override
    public Object exit() {
        if (activeStrategy != null) {
            activeStrategy.onExit();
            activeStrategy = null;
        }
        return super.exit();
    }
}
