package com.ur.safety.workpiece.core;

import java.util.Objects;
import java.util.UUID;

/**
 * The tool direction, and the TCP it was taken from; a null id means it was typed in.
 */
public final class ToolOrientation {

    public final UUID sourceTCPId;
    public final SphericalUnitVector sphericalDirection;

    public ToolOrientation(UUID sourceTCPId, SphericalUnitVector sphericalDirection) {
        this.sourceTCPId = sourceTCPId;
        this.sphericalDirection = sphericalDirection;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ToolOrientation)) {
            return false;
        }
        ToolOrientation other = (ToolOrientation) obj;
        // Uses the exact SphericalUnitVector.equals, so the same direction given by other angles
        // is a different orientation. A different source TCP id alone also makes them unequal.
        return Objects.equals(sourceTCPId, other.sourceTCPId) && Objects.equals(sphericalDirection, other.sphericalDirection);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceTCPId, sphericalDirection);
    }
}
