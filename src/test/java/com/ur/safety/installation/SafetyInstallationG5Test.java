/*
 * Covers installation files on a G5 UR5. A saved setup must reload equal and carry a workpiece
 * section, and a G3 file bundled as a test resource is converted to checksum version 5.0 only when
 * the load is confirmed. start sets the system properties and binds services into a shared builder
 * and site. current reads the SafetySetup of whichever installation the lookup service holds. The
 * conversion test switches safety.dialogs to cancel and sets it back to ok before its second load.
 */
package com.ur.safety.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.math.Speed;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;

import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;
import gui.main.URGUI;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** On G5: save/load with the workpiece section, and the confirmed G3 to G5 conversion. */
public class SafetyInstallationG5Test {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static Builder builder;
    private static RobotInstallationSite site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("safety.generation", "G5");
        System.setProperty("safety.robotType", "UR5");
        System.setProperty("safety.configDir", folder.newFolder("config").getPath());
        System.setProperty("safety.dialogs", "ok");
        builder = URGUI.bindServices(null);
        site = builder.get(RobotInstallationSite.class);
    }

    /**
     * Reads through the lookup service on each call, so after a load it returns the setup of the
     * newly current installation.
     */
    private static SafetySetup current() {
        return builder.get(RobotInstallationLookupService.class).getInstallation().getComponent(SafetySetup.class);
    }

    @Test
    public void savedInstallationLoadsAsAnEqualSetup() throws Exception {
        RobotInstallation installation = site.createInstallation();
        SafetySetup setup = installation.getComponent(SafetySetup.class);
        setup.getComponent(SafetyLimitsComponent.class).setMaximumElbowSpeed(
                new Limit<Speed>(Speed.from(1.1, Speed.Unit.SI), Speed.from(0.6, Speed.Unit.SI)));
        builder.get(RobotInstallationLookupService.class).setInstallation(installation);
        installation.save();
        String text = new String(Files.readAllBytes(installation.getFile().toPath()), "UTF-8");
        // The two contains checks are separate, so the version line may appear anywhere in the
        // file, not necessarily under the workpiece section.
        assertTrue(text.contains("[WorkpieceConfiguration]") && text.contains("version = \"5.0\""));
        assertEquals(setup, RobotInstallation.load(installation.getFile()).getComponent(SafetySetup.class));
    }

    @Test
    public void aG3InstallationIsConvertedOnlyAfterTheUserConfirms() throws Exception {
        File file = folder.newFile("g3.installation");
        // Copies the resource found next to this class on the classpath into the temp folder; if
        // the resource is missing, getResourceAsStream gives null and the copy fails.
        Files.copy(getClass().getResourceAsStream("g3.installation"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        SafetySetup before = current();
        System.setProperty("safety.dialogs", "cancel");
        assertFalse(site.loadInstallation(file));
        // A refused load must leave the very same setup object current, not merely an equal copy.
        assertSame(before, current());

        System.setProperty("safety.dialogs", "ok");
        assertTrue(site.loadInstallation(file));
        assertEquals(ChecksumVersion.VERSION_5_0, current().getComponent(VersionComponent.class).getChecksumVersion());
        // The converted setup comes back not verified, even though the load succeeded.
        assertFalse(current().getComponent(VersionComponent.class).isVerified());
    }
}
