/*
 * Declares a single request for the safety setup that answers with a boolean.
 */
package com.ur.safety.controllerinterface;

public interface SafetyRequestFromController {
	boolean requestSafetySetup();
}
