package com.ur.safety.workpiece.core;

import com.ur.math.Length;
import com.ur.monitor.model.Sphere;

import java.util.Objects;
import java.util.UUID;

/**
 * A tool sphere: its name (null for the default sphere at the origin), the id of the TCP it was
 * taken from (null when none), and the sphere in the tool flange frame. Two workpieces are equal
 * when all three are equal.
 */
public final class Workpiece {

    public final String name;
    public final UUID id;
    public final Sphere sphere;

    public Workpiece(String name, UUID id, Sphere sphere) {
        this.name = name;
        this.id = id;
        this.sphere = sphere;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Workpiece)) {
            return false;
        }
        Workpiece other = (Workpiece) obj;
        // No tolerance applies. Double.compare makes NaN centers equal, so two entries like
        // DISABLED_WORKPIECE with the same name and id are equal. The radius is compared in SI
        // units.
        return Objects.equals(name, other.name) && Objects.equals(id, other.id)
                && Double.compare(sphere.center.x(), other.sphere.center.x()) == 0
                && Double.compare(sphere.center.y(), other.sphere.center.y()) == 0
                && Double.compare(sphere.center.z(), other.sphere.center.z()) == 0
                && Double.compare(sphere.radius.getIn(Length.Unit.SI), other.sphere.radius.getIn(Length.Unit.SI)) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the values equals compares. The boxed doubles hash consistently with
        // Double.compare, so equal workpieces hash alike.
        return Objects.hash(name, id, sphere.center.x(), sphere.center.y(), sphere.center.z(), sphere.radius.getIn(Length.Unit.SI));
    }
}
