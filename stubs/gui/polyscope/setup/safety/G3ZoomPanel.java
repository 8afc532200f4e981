// Stand-in for the host program's G3ZoomPanel.
package gui.polyscope.setup.safety;

import gui.configuration.Configuration;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/** Zoom-in and zoom-out buttons beside a 3D view; each frame a held button moves the camera one step. */
public class G3ZoomPanel extends JPanel implements Runnable {
    private static final double ZOOM_STEP = 0.05;

    private final JButton zoomIn = new JButton("+");
    private final JButton zoomOut = new JButton("-");

    public G3ZoomPanel() {
        super(new GridLayout(2, 1));
        add(zoomIn);
        add(zoomOut);
    }

    public void addZoomPanel(RobotView3DPanel view) {
        view.add(this, BorderLayout.EAST);
    }

    @Override
    public void run() {
        double zoom = zoomIn.getModel().isPressed() ? -ZOOM_STEP : zoomOut.getModel().isPressed() ? ZOOM_STEP : 0;
        if (zoom != 0) {
            Configuration.getInstance().getInstallation().getFeatureContainer().getCameraView().moveView(zoom, 0, 0);
        }
    }
}
