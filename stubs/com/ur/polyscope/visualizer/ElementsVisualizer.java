// Stand-in for the host program's ElementsVisualizer.
package com.ur.polyscope.visualizer;

import com.ur.monitor.model.Pose6d;

import javax.media.j3d.Node;

/** Something a 3D view shows: its node goes into the scene, and it follows the TCP pose it is given. */
public interface ElementsVisualizer {

    Node getElementNode();

    void initialize();

    void clearVisualization();

    void displayProximity(Pose6d tcpPose);
}
