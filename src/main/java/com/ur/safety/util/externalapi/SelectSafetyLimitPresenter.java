/*
 * Presenter operation that receives the chosen safety limit mode.
 */
package com.ur.safety.util.externalapi;

import com.ur.safety.SafetyLimitMode;

public interface SelectSafetyLimitPresenter {
    void setSafetyLimitMode(SafetyLimitMode safetyLimitMode);
}
