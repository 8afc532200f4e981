/*
 * Common base for workpiece parsers of safety setup messages: it fixes WorkpieceConfiguration as
 * the parsed type and returns whatever a subclass stored in the shared field.
 */
package com.ur.safety.workpiece.domain;

import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

public abstract class WorkpieceParser extends SafetySetupMessage.ActiveParserTemplate<WorkpieceConfiguration> {
    
	/**
	 * Assigned by a subclass's parse; it stays null for a parser that never assigns it.
	 */
	protected WorkpieceConfiguration workpieceConfiguration;

	@Override
    public Class<WorkpieceConfiguration> getType() {
        return WorkpieceConfiguration.class;
    }

    @Override
    public WorkpieceConfiguration getResult() {
        return workpieceConfiguration;
    }


}
