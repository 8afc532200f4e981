// Stand-in for the library class org.freehep.j3d.SphereSegment.
package org.freehep.j3d;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 * The part of a spherical shell between radii rMin and rMax, azimuth phi (around z, from x) and
 * elevation theta (from the xy-plane towards +z), angles in degrees, as a closed triangle mesh
 * with n divisions per direction and outward normals.
 */
public class SphereSegment extends Shape3D {

    private interface Surface {
        Point3d at(double u, double v);
    }

    public SphereSegment(double rMin, double rMax, double phiMin, double phiMax, double thetaMin, double thetaMax,
                         int n, Appearance appearance) {
        double p0 = Math.toRadians(phiMin);
        double p1 = Math.toRadians(phiMax);
        double t0 = Math.toRadians(thetaMin);
        double t1 = Math.toRadians(thetaMax);
        List<Point3d> corners = new ArrayList<>();
        // Each surface is listed with the parameter order that makes its normal point out of the solid.
        mesh(corners, n, p0, p1, t0, t1, (phi, theta) -> point(rMax, phi, theta));
        mesh(corners, n, t0, t1, p0, p1, (theta, phi) -> point(rMin, phi, theta));
        mesh(corners, n, p0, p1, rMin, rMax, (phi, r) -> point(r, phi, t0));
        mesh(corners, n, rMin, rMax, p0, p1, (r, phi) -> point(r, phi, t1));
        if (p1 - p0 < 2 * Math.PI) {
            mesh(corners, n, rMin, rMax, t0, t1, (r, theta) -> point(r, p0, theta));
            mesh(corners, n, t0, t1, rMin, rMax, (theta, r) -> point(r, p1, theta));
        }

        TriangleArray triangles = new TriangleArray(Math.max(3, corners.size()), TriangleArray.COORDINATES | TriangleArray.NORMALS);
        for (int i = 0; i < corners.size(); i += 3) {
            Vector3f normal = normal(corners.get(i), corners.get(i + 1), corners.get(i + 2));
            for (int k = 0; k < 3; k++) {
                triangles.setCoordinate(i + k, corners.get(i + k));
                triangles.setNormal(i + k, normal);
            }
        }
        setGeometry(triangles);
        setAppearance(appearance);
    }

    private static Point3d point(double r, double phi, double theta) {
        return new Point3d(r * Math.cos(theta) * Math.cos(phi), r * Math.cos(theta) * Math.sin(phi), r * Math.sin(theta));
    }

    /** Two triangles per grid cell of the surface over [u0,u1] x [v0,v1]; cells of zero area are left out. */
    private static void mesh(List<Point3d> corners, int n, double u0, double u1, double v0, double v1, Surface surface) {
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                double ua = u0 + (u1 - u0) * i / n;
                double ub = u0 + (u1 - u0) * (i + 1) / n;
                double va = v0 + (v1 - v0) * j / n;
                double vb = v0 + (v1 - v0) * (j + 1) / n;
                triangle(corners, surface.at(ua, va), surface.at(ub, va), surface.at(ub, vb));
                triangle(corners, surface.at(ua, va), surface.at(ub, vb), surface.at(ua, vb));
            }
        }
    }

    private static void triangle(List<Point3d> corners, Point3d a, Point3d b, Point3d c) {
        if (normal(a, b, c) != null) {
            corners.add(a);
            corners.add(b);
            corners.add(c);
        }
    }

    private static Vector3f normal(Point3d a, Point3d b, Point3d c) {
        Vector3f ab = new Vector3f((float) (b.x - a.x), (float) (b.y - a.y), (float) (b.z - a.z));
        Vector3f ac = new Vector3f((float) (c.x - a.x), (float) (c.y - a.y), (float) (c.z - a.z));
        Vector3f normal = new Vector3f();
        normal.cross(ab, ac);
        if (normal.length() < 1e-12f) {
            return null;
        }
        normal.normalize();
        return normal;
    }
}
