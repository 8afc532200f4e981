/*
 * Asks the controller for its safety setup, parses the reply and passes the result to the
 * caretaker of the settings lookup service, reporting success as a boolean. Each call gets a fresh
 * RequestFromController and SafetySetupMessage from the providers, so no parse state carries over
 * between requests. The request object is closed in the finally block whatever the outcome.
 */
package com.ur.safety.controllerinterface.impl;

import com.ur.polyscope.controllerinterface.RequestFromController;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.controllerinterface.SafetyRequestFromController;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.util.logging.Log;

import java.io.DataInput;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetyRequestFromControllerImpl implements SafetyRequestFromController {
    private final SafetySettingsLookupService safetySettingsLookupService;
	private final Provider<SafetySetupMessage> safetySetupMessageProvider;
	private final Provider<RequestFromController> requestFromControllerProvider;

    @Inject
	private SafetyRequestFromControllerImpl(SafetySettingsLookupService safetySettingsLookupService,
            Provider<SafetySetupMessage> safetySetupMessageProvider,
			Provider<RequestFromController> requestFromController) {
        this.safetySettingsLookupService = safetySettingsLookupService;
		this.safetySetupMessageProvider = safetySetupMessageProvider;
		this.requestFromControllerProvider = requestFromController;
	}

	@Override
	public boolean requestSafetySetup() {
		RequestFromController requestFromController = requestFromControllerProvider.get();
		try {
			try {
				// Blocks until the controller replies; a null reply returns false, and the finally
				// block still closes the request.
				DataInput dis = requestFromController.sendAndWait("request_safety_setup()");

				SafetySetupMessage ssm = safetySetupMessageProvider.get();

				if (dis == null) return false;
				ssm.parseMessage(dis);

				// A message that parses but yields no result counts as failure, so the caretaker
				// keeps its earlier setup.
				if (ssm.getResult() == null) return false;

				safetySettingsLookupService.getCaretaker().setSafetySetupFromController(ssm.getResult());

				if (Log.canLog(Log.Level.TRACE)) Log.trace("HMC.requestSafetySetup: Safety setup received from controller: \n" + ssm.getResult().writeAsString());
				
			} catch (Exception e) {
				// Errors from sending, parsing or storing are logged and become false instead of
				// reaching the caller.
				Log.error("HMC.requestSafetySetup: Parse error (or similar) ", e);
				return false;
			} 
		}
		finally {
			requestFromController.close();
		}
		return true;
	}

}
