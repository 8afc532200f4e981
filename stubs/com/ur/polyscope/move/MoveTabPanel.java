// Stand-in for the host program's MoveTabPanel.
package com.ur.polyscope.move;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The Move tab's controls; the OK/Cancel row is shown only when a mode asks for it. */
public class MoveTabPanel extends JPanel {

    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    private final JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public MoveTabPanel() {
        okButton.setName("ok.MoveTabPanel");
        cancelButton.setName("cancel.MoveTabPanel");
        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);
        okCancelPanel.setVisible(false);
        add(okCancelPanel);
    }

    public void showOkCancelPanel() {
        okCancelPanel.setVisible(true);
    }

    public void setOKCancelEnabled(boolean okEnabled, boolean cancelEnabled) {
        okButton.setEnabled(okEnabled);
        cancelButton.setEnabled(cancelEnabled);
    }
}
