package com.ur.safety;

import javax.swing.Action;
import javax.swing.JComponent;

public interface SafetyActionFactory {

    /**
     * Component name used to locate the active safety limits action, for example in lookups by
     * name.
     */
    String ACTIVE_SAFETY_LIMITS = "activeSafetyLimits." + SafetyActionFactory.class.getSimpleName();

    /**
     * Creates an action which is used to show a custom pop-up window with active safety limits.
     * @param parent the parent Swing Component of the Action
     * @return the Action object for the Active Safety Limits
     */
    Action createShowActiveSafetyLimitsAction(JComponent parent);

}
