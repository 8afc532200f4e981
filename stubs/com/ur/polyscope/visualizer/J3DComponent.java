// Stand-in for the host program's J3DComponent.
package com.ur.polyscope.visualizer;

import java.awt.Color;
import java.awt.Font;

/** A 2D overlay element that the host draws on top of a 3D view. */
public abstract class J3DComponent {
    private boolean visible = true;
    private int x;
    private int y;
    private int width;
    private int height;
    private Color background;
    private Font font;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Width and height; 0 lets the content decide. */
    public void setBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
