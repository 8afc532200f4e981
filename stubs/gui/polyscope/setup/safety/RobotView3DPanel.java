// Stand-in for the host program's RobotView3DPanel.
package gui.polyscope.setup.safety;

import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel showing the robot in a 3D view. Its element visualizers are initialised when the panel
 * becomes active and cleared when it stops being active.
 */
public class RobotView3DPanel extends JPanel {
    protected final RobotCanvas3D robotCanvas3D;
    private ElementsVisualizer[] elementVisualizers = new ElementsVisualizer[0];

    public RobotView3DPanel(RobotCanvas3DFactory robotCanvas3DFactory) {
        super(new BorderLayout());
        robotCanvas3D = robotCanvas3DFactory.create();
        add(robotCanvas3D, BorderLayout.CENTER);
    }

    public RobotCanvas3D getRobotCanvas3D() {
        return robotCanvas3D;
    }

    public void setElementVisualizers(ElementsVisualizer... elementVisualizers) {
        this.elementVisualizers = elementVisualizers.clone();
    }

    public void setActive(boolean active) {
        for (ElementsVisualizer each : elementVisualizers) {
            if (active) {
                each.initialize();
            } else {
                each.clearVisualization();
            }
        }
    }
}
