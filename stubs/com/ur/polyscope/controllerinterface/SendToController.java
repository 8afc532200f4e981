// Stand-in for the host program's SendToController.
package com.ur.polyscope.controllerinterface;

import java.nio.charset.StandardCharsets;

/** Sends a command text to the controller as a SCRIPT frame. */
public class SendToController {

    public void send(String command) {
        ControllerSocket.send("SCRIPT", command.getBytes(StandardCharsets.UTF_8));
    }
}
