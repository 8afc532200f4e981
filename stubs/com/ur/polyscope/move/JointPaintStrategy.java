// Stand-in for the host program's JointPaintStrategy.
package com.ur.polyscope.move;

/** How the Move tab draws the joints. */
public interface JointPaintStrategy {
    void hideTargetPositions();
}
