// Stand-in for the host program's TCPSettings.
package com.ur.view.tcp.domain;

import com.ur.monitor.model.Vector3;
import com.ur.polyscope.viewfacade.installation.InstallationComponent;
import com.ur.view.tcp.core.TCP;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** The installation's TCPs; a new installation has one TCP at the flange. */
public class TCPSettings implements InstallationComponent {

    private final List<TCP> tcps = new ArrayList<TCP>();

    public TCPSettings() {
        UUID id = UUID.nameUUIDFromBytes("TCP".getBytes(StandardCharsets.UTF_8));
        tcps.add(new TCP(id, "TCP", new TCP.Offset(Vector3.ZERO, Vector3.ZERO)));
    }

    @Override
    public Class<?> getType() {
        return TCPSettings.class;
    }

    /** Null when no TCP has that id. */
    public TCP getTCPByUUID(UUID id) {
        for (TCP each : tcps) {
            if (each.getId().equals(id)) {
                return each;
            }
        }
        return null;
    }

    public List<TCP> getAllTCPs() {
        return Collections.unmodifiableList(tcps);
    }
}
