// Stand-in for the host program's Sphere.
package com.ur.monitor.model;

import com.ur.math.Length;

public final class Sphere {
    public static final Sphere ORIGIN = new Sphere(Vector3.ZERO, Length.ZERO);

    public final Vector3 center;
    public final Length radius;

    public Sphere(Vector3 center, Length radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Sphere)) {
            return false;
        }
        Sphere other = (Sphere) obj;
        return center.equals(other.center) && radius.equals(other.radius);
    }

    @Override
    public int hashCode() {
        return 31 * center.hashCode() + radius.hashCode();
    }
}
