// Stand-in for the host program's TextHolder.
package com.ur.swing.text;

/** Where a text picker reads the current text and puts the chosen one. */
public interface TextHolder {
    String getText();

    void setText(String text);
}
