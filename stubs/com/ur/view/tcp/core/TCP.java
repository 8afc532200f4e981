// Stand-in for the host program's TCP.
package com.ur.view.tcp.core;

import com.ur.monitor.model.Vector3;

import java.util.UUID;

/** A named tool center point: its offset from the tool flange. */
public class TCP {

    private final UUID id;
    private final String name;
    private final Offset offset;

    public TCP(UUID id, String name, Offset offset) {
        this.id = id;
        this.name = name;
        this.offset = offset;
    }

    public UUID getId() {
        return id;
    }

    public Offset getOffset() {
        return offset;
    }

    /** The name, as TCP lists show it. */
    @Override
    public String toString() {
        return name;
    }

    /** Position (m) and rotation vector (rad) of the TCP relative to the flange. */
    public static class Offset {
        private final Vector3 position;
        private final Vector3 rotation;

        public Offset(Vector3 position, Vector3 rotation) {
            this.position = position;
            this.rotation = rotation;
        }

        public Vector3 getPosition() {
            return position;
        }

        public Vector3 getRotation() {
            return rotation;
        }
    }
}
