// Stand-in for the host program's J3DLabel.
package com.ur.polyscope.visualizer;

import java.awt.Color;

/** A text box overlaid on a 3D view. */
public class J3DLabel extends J3DComponent {
    private final String text;
    private Color borderColor;

    public J3DLabel(String text) {
        this.text = text;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }
}
