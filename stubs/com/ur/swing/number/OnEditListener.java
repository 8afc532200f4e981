// Stand-in for the host program's OnEditListener.
package com.ur.swing.number;

/** Told when the user starts editing a number field and when the edit is committed. */
public interface OnEditListener {
    void requestEdit();
}
