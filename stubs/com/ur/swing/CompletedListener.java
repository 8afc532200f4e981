// Stand-in for the host program's CompletedListener.
package com.ur.swing;

public interface CompletedListener {

    /** Called when the user applies the value entered in a picker. */
    void requestApply();

    class Template implements CompletedListener {
        @Override
        public void requestApply() {
        }
    }
}
