/*
 * Checks two widgets from this package with stub collaborators. An edited coordinate field in
 * SetCoordinates reaches the value callback once, and selecting a TCP in SelectTCP through
 * setSelection does not call its presenter. Both tests count through calls.
 */
package com.ur.safety.util.infrastructure;

import static org.junit.Assert.assertEquals;

import com.ur.safety.impl.SafetyTextResourceImpl;
import com.ur.safety.toolorientation.externalapi.SphericalAngleCoordinates;
import com.ur.safety.util.externalapi.CoordinateInputs;
import com.ur.safety.util.externalapi.SelectTCPPresenter;
import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.swing.WidgetFactory;
import com.ur.swing.number.NumberField;
import com.ur.view.tcp.core.TCP;

import gui.installation.RobotInstallationLookupService;

import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import org.junit.Test;

public class CoordinatesAndTCPSelectionTest {

    /**
     * JUnit creates a new instance for each test method, so the counter starts at zero in both
     * tests.
     */
    private int calls;

    @Test
    public void anEditedCoordinateReachesThePresenterOnce() {
        final NumberField[] inclination = new NumberField[1];
        // The binder's bindCoordinates hands over the inputs, and the test keeps the inclination
        // field in a one-element array so the anonymous class can store it.
        new SetCoordinates<>(SphericalAngleCoordinates.class, value -> calls++, new SetCoordinatesBinder<SphericalAngleCoordinates>() {
            public int getLabelWidth() { return 100; }
            public int getUnitWidth() { return 50; }
            public String getLabelText(SphericalAngleCoordinates coordinate) { return coordinate.name(); }
            public void bindCoordinates(CoordinateInputs<SphericalAngleCoordinates> coordinates) {
                inclination[0] = (NumberField) coordinates.getInput(SphericalAngleCoordinates.INCLINATION);
            }
        }, new WidgetFactory());
        // Firing the field's action event once must run the value callback exactly once.
        inclination[0].postActionEvent();
        assertEquals(1, calls);
    }

    @Test
    public void selectingATCPFromTheProgramLeavesThePresenterAlone() {
        SelectTCP select = new SelectTCP(new SelectTCPPresenter() {
            public void selectTCP(TCP tcp) { calls++; }
            public void selectDefaultTCP() { calls++; }
            public void synchronizeTCP() { calls++; }
        }, new WidgetFactory(), new SafetyTextResourceImpl(() -> Locale.getDefault()), new RobotInstallationLookupService());
        TCP tcp = new TCP(UUID.randomUUID(), "tcp", null);
        select.setTCPs(Collections.singletonList(tcp));
        // Both selection calls come from code, one by definition and one by TCP, and none of the
        // three presenter methods may run.
        select.setSelection(SelectTCP.Definition.CUSTOM);
        select.setSelection(tcp);
        assertEquals(0, calls);
    }
}
