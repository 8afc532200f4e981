// Stand-in for the host program's CompoundIcon.
package com.ur.util.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** A base icon with a superscript icon at its top right and a subscript icon at its bottom right. */
public class CompoundIcon implements Icon {
    private final int gap;
    private final Icon base;
    private final Icon superscript;
    private final Icon subscript;

    public CompoundIcon(int gap, Icon base, Icon superscript, Icon subscript) {
        this.gap = gap;
        this.base = base;
        this.superscript = superscript;
        this.subscript = subscript;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int height = getIconHeight();
        base.paintIcon(c, g, x, y + (height - base.getIconHeight()) / 2);
        int right = x + base.getIconWidth() + gap;
        superscript.paintIcon(c, g, right, y);
        subscript.paintIcon(c, g, right, y + height - subscript.getIconHeight());
    }

    @Override
    public int getIconWidth() {
        return base.getIconWidth() + gap + Math.max(superscript.getIconWidth(), subscript.getIconWidth());
    }

    @Override
    public int getIconHeight() {
        return Math.max(base.getIconHeight(), superscript.getIconHeight() + subscript.getIconHeight());
    }
}
