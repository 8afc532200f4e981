/*
 * Single-method callback for showing a given text as a tooltip.
 */
package com.ur.safety;

public interface SafetyToolTip {
    void showTooltip(String text);
}
