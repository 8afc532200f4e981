// Stand-in for the host program's SetVisibilityDecorator.
package com.ur.polyscope.visualizer;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;

/** Puts nodes under one detachable branch whose children can be shown or hidden together. */
public class SetVisibilityDecorator {
    private final BranchGroup root = new BranchGroup();
    private final Switch visibility = new Switch(Switch.CHILD_ALL);

    public SetVisibilityDecorator(Node[] nodes) {
        root.setCapability(BranchGroup.ALLOW_DETACH);
        visibility.setCapability(Switch.ALLOW_SWITCH_WRITE);
        visibility.setCapability(Switch.ALLOW_SWITCH_READ);
        for (Node node : nodes) {
            visibility.addChild(node);
        }
        root.addChild(visibility);
    }

    public Node getJ3DNode() {
        return root;
    }

    public void detach() {
        root.detach();
    }

    public void setVisible(boolean visible) {
        visibility.setWhichChild(visible ? Switch.CHILD_ALL : Switch.CHILD_NONE);
    }
}
