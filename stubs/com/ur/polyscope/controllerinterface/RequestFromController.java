// Stand-in for the host program's RequestFromController.
package com.ur.polyscope.controllerinterface;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;

/** One request to the controller: a REQUEST frame out, the REPLY frame's payload back. */
public class RequestFromController {

    /** The reply's payload, or null when there is no link or no reply came within 2 s. */
    public DataInput sendAndWait(String request) {
        byte[] reply = ControllerSocket.request(request);
        return reply == null ? null : new DataInputStream(new ByteArrayInputStream(reply));
    }

    /** Nothing to release: the request shares the controller link. */
    public void close() {
    }
}
