// Stand-in for the host program's DialogReturnValue.
package com.ur.swing.dialog;

public enum DialogReturnValue {
    OK,
    CANCEL
}
