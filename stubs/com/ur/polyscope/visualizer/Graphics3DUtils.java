// Stand-in for the host program's Graphics3DUtils.
package com.ur.polyscope.visualizer;

import javax.media.j3d.LineArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public final class Graphics3DUtils {

    private Graphics3DUtils() {
    }

    /**
     * Line arrow from start to end. The head has four barbs from the end point to the points that
     * lie at the given fraction of the shaft, the given distance away along +-axis1 and +-axis2.
     */
    public static LineArray getArrowFromPointToPoint(Vector3d start, Vector3d end, Vector3d axis1, Vector3d axis2,
                                                     double arrowEndPointProjectionOnLine,
                                                     double arrowEndPointDistanceToLine) {
        Vector3d base = new Vector3d();
        base.sub(end, start);
        base.scale(arrowEndPointProjectionOnLine);
        base.add(start);

        Vector3d[] offsets = {unit(axis1, 1), unit(axis1, -1), unit(axis2, 1), unit(axis2, -1)};
        LineArray lines = new LineArray(2 + 2 * offsets.length, LineArray.COORDINATES);
        lines.setCoordinate(0, new Point3d(start));
        lines.setCoordinate(1, new Point3d(end));
        int index = 2;
        for (Vector3d offset : offsets) {
            Point3d barbEnd = new Point3d(base);
            barbEnd.scaleAdd(arrowEndPointDistanceToLine, offset, barbEnd);
            lines.setCoordinate(index++, new Point3d(end));
            lines.setCoordinate(index++, barbEnd);
        }
        return lines;
    }

    private static Vector3d unit(Vector3d axis, double sign) {
        Vector3d result = new Vector3d(axis);
        result.normalize();
        result.scale(sign);
        return result;
    }
}
