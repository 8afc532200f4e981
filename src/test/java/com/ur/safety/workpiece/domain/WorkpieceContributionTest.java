/*
 * These tests check that WorkpieceContribution keeps a workpiece configuration intact when it is
 * written into a fresh Options with copyToOptions and read back with readFromOptions. The
 * roundTrip helper does both steps, reading with ChecksumVersion.VERSION_5_0. The first test
 * round-trips a custom list of spheres and a tool orientation. The second round-trips the default
 * component. The third shows that renaming a sphere breaks completelyEquals but leaves equals
 * true.
 */
package com.ur.safety.workpiece.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ur.math.Length;
import com.ur.monitor.model.Sphere;
import com.ur.monitor.model.Vector3;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.workpiece.core.SphericalUnitVector;
import com.ur.safety.workpiece.core.Workpiece;
import com.ur.safety.workpiece.core.WorkpieceConfiguration;

import gui.program.Options;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class WorkpieceContributionTest {

    /**
     * The angles read back are compared within this tolerance rather than exactly.
     */
    private static final double ANGLE_TOLERANCE = 1e-12;

    /**
     * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
     * contribution.
     */
    private final WorkpieceContribution contribution = new WorkpieceContribution();

    @Test
    public void toolSpheresAndToolOrientationSurviveTheCopyToOptionsAndBack() {
        UUID tcpId = UUID.randomUUID();
        // The three entries cover a null name and id, a name with an id, and a name without an id,
        // so the copy must keep nulls as well as values.
        List<Workpiece> workpieces = Arrays.asList(
                new Workpiece(null, null, Sphere.ORIGIN),
                new Workpiece("Gripper", UUID.randomUUID(), sphere(0.01, -0.02, 0.15, 0.05)),
                new Workpiece("Camera", null, sphere(-0.1, 0.0, 0.3, 0.025)));
        WorkpieceConfiguration original = contribution.createDefaultComponent();
        original.setWorkpieces(workpieces);
        // The assertions below read 0.3 back as the inclination and -1.2 as the azimuth, which
        // fixes the argument order.
        original.updateToolOrientation(tcpId, SphericalUnitVector.fromSphericalCoordinates(0.3, -1.2));

        WorkpieceConfiguration copy = roundTrip(original);

        // There is one tool sphere per workpiece, 3 here.
        assertEquals(workpieces.size(), copy.getNumberOfToolSpheres());
        for (int i = 0; i < workpieces.size(); i++) {
            Workpiece expected = workpieces.get(i);
            Workpiece actual = copy.getWorkpieces().get(i);
            assertEquals(expected.name, actual.name);
            assertEquals(expected.id, actual.id);
            // The spheres are read from getToolSpheres by the same index i, so that list runs
            // parallel to getWorkpieces.
            assertSphere(expected.sphere, copy.getToolSpheres().get(i));
        }
        assertEquals(tcpId, copy.getToolOrientation().sourceTCPId);
        assertEquals(0.3, copy.getToolOrientation().sphericalDirection.inclination.asDouble(), ANGLE_TOLERANCE);
        assertEquals(-1.2, copy.getToolOrientation().sphericalDirection.azimuth.asDouble(), ANGLE_TOLERANCE);
        assertTrue(original.equals(copy));
        assertTrue(original.completelyEquals(copy));
    }

    @Test
    public void defaultIsOneUnnamedSphereAtTheOriginPointingAlongZAndSurvivesTheCopy() {
        WorkpieceConfiguration copy = roundTrip(contribution.createDefaultComponent());

        assertEquals(1, copy.getNumberOfToolSpheres());
        assertNull(copy.getWorkpieces().get(0).name);
        assertSphere(Sphere.ORIGIN, copy.getToolSpheres().get(0));
        assertNull(copy.getToolOrientation().sourceTCPId);
        // The direction is checked with isEquivalentTo rather than equals.
        assertTrue(SphericalUnitVector.Z_AXIS.isEquivalentTo(copy.getToolOrientation().sphericalDirection));
    }

    @Test
    public void renamedSphereIsNoLongerCompletelyEqualButStillEqualForTheController() {
        WorkpieceConfiguration original = contribution.createDefaultComponent();
        WorkpieceConfiguration renamed = roundTrip(original);
        // This keeps the same sphere and null id as the default and changes only the name.
        renamed.setWorkpieces(Arrays.asList(new Workpiece("Renamed", null, Sphere.ORIGIN)));

        assertTrue(original.equals(renamed));
        assertFalse(original.completelyEquals(renamed));
    }

    private WorkpieceConfiguration roundTrip(WorkpieceConfiguration configuration) {
        Options options = new Options();
        // A new Options is used each time, so nothing from an earlier copy can leak into the
        // result.
        contribution.copyToOptions(configuration, options);
        return contribution.readFromOptions(ChecksumVersion.VERSION_5_0, options);
    }

    private static Sphere sphere(double x, double y, double z, double radius) {
        return new Sphere(new Vector3(x, y, z), Length.from(radius, Length.Unit.SI));
    }

    /**
     * This compares the centre coordinates and the SI radius within 1e-12, not the two Sphere
     * objects themselves.
     */
    private static void assertSphere(Sphere expected, Sphere actual) {
        assertEquals(expected.center.x(), actual.center.x(), 1e-12);
        assertEquals(expected.center.y(), actual.center.y(), 1e-12);
        assertEquals(expected.center.z(), actual.center.z(), 1e-12);
        assertEquals(expected.radius.getIn(Length.Unit.SI), actual.radius.getIn(Length.Unit.SI), 1e-12);
    }
}
