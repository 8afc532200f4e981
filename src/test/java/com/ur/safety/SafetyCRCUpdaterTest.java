/*
 * Checks the command-line checksum updater, running it under G3 in a separate JVM with the same
 * classpath and safety properties. The test saves a new installation with checksum version 3.2 and
 * then edits its maxForce in the saved text. Running the updater without arguments must fail and
 * print the usage message. With the file path it must succeed and keep both the edit and the
 * version, and the installation must then load again.
 */
package com.ur.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;

import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallation;
import gui.main.URGUI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command line re-stamps an installation's safety checksum from its own settings. */
public class SafetyCRCUpdaterTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void settings() throws Exception {
        System.setProperty("safety.generation", "G3");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", folder.newFolder("config").getPath());
    }

    private static int run(String... args) throws Exception {
        // Seven fixed slots come first: the java binary, -cp, the classpath, three -D properties
        // and the main class, followed by the caller's arguments.
        String[] command = new String[7 + args.length];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = "-Dsafety.configDir=" + System.getProperty("safety.configDir");
        command[4] = "-Dsafety.generation=G3";
        command[5] = "-Dsafety.dialogs=ok";
        command[6] = SafetyCRCUpdater.class.getName();
        System.arraycopy(args, 0, command, 7, args.length);
        // Merging stderr into stdout lets one read capture everything, and reading to the end
        // before waitFor keeps the child from stalling on a full output pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int code = process.waitFor();
        // The usage message is required only for the no-argument run; the captured output becomes
        // the failure message.
        assertTrue(output, args.length > 0 || output.contains("At least one installation file path expected"));
        return code;
    }

    @Test
    public void restampsAnEdited3_2InstallationAndNeedsAnArgument() throws Exception {
        Builder builder = URGUI.bindServices(null);
        RobotInstallationSite site = builder.get(RobotInstallationSite.class);
        RobotInstallation installation = site.createInstallation();
        installation.getComponent(SafetySetup.class).getComponent(VersionComponent.class).setChecksumVersion(ChecksumVersion.VERSION_3_2);
        installation.save();
        File file = installation.getFile();
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Changes the stored maxForce from 150.0 to 140.0 without touching the checksum, so the
        // file no longer matches its stamp until the updater runs.
        Files.write(file.toPath(), text.replace("maxForce = 150.0", "maxForce = 140.0").getBytes(StandardCharsets.UTF_8));

        // With no path the updater must exit with a nonzero code.
        assertNotEquals(0, run());
        assertEquals(0, run(file.getPath()));

        String updated = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(updated.contains("maxForce = 140.0") && updated.contains("version = \"3.2\""));
        // A true result means the re-stamped file is accepted when it is loaded.
        assertTrue(site.loadInstallation(file));
    }
}
