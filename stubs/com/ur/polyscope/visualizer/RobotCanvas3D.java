// Stand-in for the host program's RobotCanvas3D.
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The robot's 3D view, without drawing: it holds the scene's nodes and, while it is on screen,
 * runs the queued tasks once and the always-run tasks on every frame of a Swing timer.
 */
public class RobotCanvas3D extends JPanel {
    private static final int FRAME_MILLIS = 40;

    private final BranchGroup scene = new BranchGroup();
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final List<Runnable> alwaysRun = new CopyOnWriteArrayList<>();
    private final Timer frames = new Timer(FRAME_MILLIS, e -> runFrame());
    private JointPositionVector jointAngles;
    private Pose6d tcp;
    private boolean showTcp;

    public RobotCanvas3D() {
        scene.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        scene.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        setBackground(new Color(235, 235, 235));
        setPreferredSize(new Dimension(400, 300));
    }

    public void addNodeToScene(Node node) {
        scene.addChild(node);
    }

    /** Runs the task once, at the next frame. */
    public void addQueue(Runnable task) {
        queue.add(task);
    }

    /** Runs the task at every frame. */
    public void alwaysRun(Runnable task) {
        alwaysRun.add(task);
    }

    public void setJointAngleVector(JointPositionVector jointAngles) {
        this.jointAngles = jointAngles;
    }

    public void updateTCP(Pose6d tcp) {
        this.tcp = tcp;
    }

    public void setShowTcp(boolean showTcp) {
        this.showTcp = showTcp;
    }

    public void add(ZoomRenderer zoomRenderer) {
        addMouseWheelListener(zoomRenderer);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        frames.start();
    }

    @Override
    public void removeNotify() {
        frames.stop();
        super.removeNotify();
    }

    private void runFrame() {
        if (!isShowing()) {
            return;
        }
        Runnable task;
        while ((task = queue.poll()) != null) {
            task.run();
        }
        for (Runnable each : alwaysRun) {
            each.run();
        }
    }
}
