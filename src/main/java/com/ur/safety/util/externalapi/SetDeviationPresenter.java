/*
 * Receives the deviation as the entered text rather than as a parsed number.
 */
package com.ur.safety.util.externalapi;

public interface SetDeviationPresenter {
    void setDeviation(String deviation);
}
