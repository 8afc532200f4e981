// Stand-in for the host program's RecoveryMovePanel.
package gui.main;

import com.ur.swing.CardPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/** The card for moving the robot back inside its limits. */
public class RecoveryMovePanel extends CardPanel {

    public RecoveryMovePanel() {
        setLayout(new BorderLayout());
        add(new JLabel("Recovery: move the robot back within the safety limits"), BorderLayout.NORTH);
    }
}
