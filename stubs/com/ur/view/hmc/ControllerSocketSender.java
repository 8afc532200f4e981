// Stand-in for the host program's ControllerSocketSender.
package com.ur.view.hmc;

import com.ur.polyscope.controllerinterface.ControllerSocket;
import com.ur.view.constants.runtime.PolyscopeFaultType;

import java.nio.charset.StandardCharsets;

/** Commands to the controller, each sent as one frame of the controller link (see ControllerSocket). */
public final class ControllerSocketSender {

    private ControllerSocketSender() {
    }

    public static void sendConfirmtionOfSafetySetup() {
        ControllerSocket.send("CONFIRM_SAFETY_SETUP", new byte[0]);
    }

    public static void sendPolyScopeFault(PolyscopeFaultType fault) {
        ControllerSocket.send("FAULT", fault.name().getBytes(StandardCharsets.UTF_8));
    }

    public static void sendRestartSCB() {
        ControllerSocket.send("RESTART_SAFETY", new byte[0]);
    }

    public static void sendUnlockProtectiveStop() {
        ControllerSocket.send("UNLOCK_PROTECTIVE_STOP", new byte[0]);
    }
}
