/*
 * Makes a file load wait until the controller confirms that it updated its safety setup.
 * preparingToLoad subscribes this object to SafetyChangeListener events and clears the flag,
 * safetyOnControllerUpdated sets it, and completed polls it. If the flag is not set within 15
 * seconds, completed throws. dispose releases the subscription, so preparingToLoad must have run
 * before dispose is called.
 */
package com.ur.safety.dashboardservercontributions;

import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySetup;
import com.ur.util.Waiting;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.installation.LoadFileCompleted;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Verifies that the file that was loaded was updated on the controller.
 */
public class FileUpdatedOnControllerVerifier extends SafetyChangeListener.Template
        implements LoadFileCompleted, Waiting.ItHappens {

    private final EventManager eventManager;
    /**
     * Cleared again on each preparingToLoad, so an update from an earlier load cannot satisfy the
     * next wait.
     */
    private boolean controllerUpdatedSuccessfully = false;
    private Subscription subscription;

    @Inject
    FileUpdatedOnControllerVerifier(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public boolean itHappened() {
        return controllerUpdatedSuccessfully;
    }

    @Override
    public void safetyOnControllerUpdated(SafetySetup safetySetup) {
        controllerUpdatedSuccessfully = true;
    }

    @Override
    public void preparingToLoad(String fileName) {
        subscription = eventManager.addWeakListener(this, SafetyChangeListener.class, this);
        controllerUpdatedSuccessfully = false;
    }

    @Override
    public void completed() throws Exception {
        // When controller is not connected there will be no update. Return in this case.
        if (!ControllerSocket.isConnected()) {
            return;
        }

        // Waiting.until uses this object as its condition, and itHappened returns the flag; a
        // false result after 15 seconds fails the load with an exception.
        if (!Waiting.until(this, 15, TimeUnit.SECONDS)) {
            throw new Exception("Safety validation from controller failed: Did not get " +
                    "'safetyOnControllerUpdated' event");
        }
    }

    @Override
    public void dispose() {
        subscription.dispose();
    }
}
