// Stand-in for the host program's EmptyIcon.
package com.ur.util.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** An icon that paints nothing, to keep room in a layout. */
public final class EmptyIcon implements Icon {
    public static final EmptyIcon _12X12 = new EmptyIcon(12, 12);

    private final int width;
    private final int height;

    private EmptyIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
