// Stand-in for the host program's RobotPositionVerificationPanel.
package gui.controllerinterface;

import com.ur.log.logentry.robotmessage.RobotMessage;

import java.awt.BorderLayout;

import javax.inject.Singleton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** The screen that asks the user to verify the robot's position after a protective stop. */
@Singleton
public class RobotPositionVerificationPanel extends JPanel {

    private final JLabel text = new JLabel("", SwingConstants.CENTER);

    public RobotPositionVerificationPanel() {
        super(new BorderLayout());
        add(text, BorderLayout.CENTER);
    }

    public void setProtectiveStopText(RobotMessage message) {
        text.setText(message.message);
    }
}
