/*
 * Checks, under G5, that saving a program stamps it with the installation's safety checksum and
 * that loading compares the stored value against it. Save and load are simulated by firing
 * ProgramEventListener callbacks directly. A load sends the file first and then the program node,
 * in that order. start binds the services once and sets the installation checksum to "12345",
 * which is the value every matching case uses. Each test begins with the program marked unchanged
 * and the mode set to manual.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ur.injection.Builder;
import com.ur.polyscope.security.OperationalMode;
import com.ur.polyscope.security.OperationalModeSource;
import com.ur.polyscope.security.UserAccessControl;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.safety.checksum.VersionComponent;
import com.ur.util.event.EventNotificationService;

import gui.installation.RobotInstallationLookupService;
import gui.installation.services.ProgramLookupService;
import gui.main.URGUI;
import gui.program.ErrorMessageException;
import gui.program.ProgramRootNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** On G5: the program is stamped on save and checked on load through the ProgramEventListeners. */
public class ProgramChecksumTest {

    private static Builder builder;
    private static File folder;
    /**
     * Fetched fresh before each test from the program lookup service.
     */
    private ProgramRootNode program;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.dialogs", "ok");
        folder = Files.createTempDirectory("safety").toFile();
        System.setProperty("safety.configDir", folder.getPath());
        builder = URGUI.bindServices(null);
        SafetySetup setup = (SafetySetup) builder.get(RobotInstallationLookupService.class).getInstallation().getComponent(SafetySetup.class);
        // The installation checksum that save copies into the program and that a loaded crcValue
        // is compared with.
        setup.getComponent(VersionComponent.class).setCRCValue("12345");
    }

    @Before
    public void freshProgram() {
        program = builder.get(ProgramLookupService.class).getProgramRootNode();
        // Clears the changed flag that the assertions read, and resets the mode to manual because
        // the automatic-mode test leaves it set to automatic.
        program.setChanged(false);
        builder.get(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_UI, OperationalMode.MANUAL);
    }

    @Test
    public void saveStampsTheInstallationChecksum() {
        EventNotificationService.notify(ProgramEventListener.class, listener -> listener.onPreProgramSave());
        assertEquals("12345", program.getCrcValue());
    }

    @Test
    public void matchingOrMissingChecksumLoadsUnchanged() throws Exception {
        // A matching crcValue and an absent crcValue must both leave the program unchanged.
        load(plain("<URProgram name=\"a\" crcValue=\"12345\"/>"));
        assertFalse(program.isChanged());
        load(plain("<URProgram name=\"a\"/>"));
        assertFalse(program.isChanged());
    }

    @Test
    public void mismatchInManualModeWarnsAndMarksTheProgramChanged() throws Exception {
        // A gzip-compressed file with a mismatching value is still read; in manual mode the load
        // goes on, but the program is marked changed.
        load(gzip("<URProgram crcValue=\"999\"/>"));
        assertTrue(program.isChanged());
    }

    @Test
    public void mismatchInAutomaticModeStopsTheLoad() throws Exception {
        // In automatic mode the mismatch raises ErrorMessageException out of notify, and fail
        // triggers if the load returns normally instead.
        builder.get(UserAccessControl.class).setOperationalMode(OperationalModeSource.SAFETY_UI, OperationalMode.AUTOMATIC);
        try {
            load(plain("<URProgram crcValue=\"999\"/>"));
            fail("loaded");
        } catch (ErrorMessageException expected) {
        }
    }

    /**
     * The file is announced before the program node is handed over, so the checksum in the file is
     * available by the time the program is checked.
     */
    private void load(final File file) {
        EventNotificationService.notify(ProgramEventListener.class, listener -> listener.onPrePreNewProgram(file));
        EventNotificationService.notify(ProgramEventListener.class, listener -> listener.onPostPostNewProgram(program));
    }

    private static File plain(String xml) throws Exception {
        File file = File.createTempFile("program", ".urp", folder);
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static File gzip(String xml) throws Exception {
        File file = File.createTempFile("program", ".urp", folder);
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }
}
