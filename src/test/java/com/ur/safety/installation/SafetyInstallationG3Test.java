/*
 * Exercises safety installation handling for a G3 UR5: saving and reloading setups, making an
 * installation current, refusing bad files, upgrading a 1.0 file and computing checksums. start
 * sets the generation, robot type, dialog answer and a temporary config directory before binding
 * services. It then registers one safetyLoaded listener that collects setups into the shared list,
 * and makes a fresh installation current. saveAndLoad writes a new installation, edits its text
 * and loads it back through the site, which lets tests corrupt a file on purpose. The builder,
 * site and list are static and shared by every test in the class.
 */
package com.ur.safety.installation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ur.injection.Builder;
import com.ur.math.Speed;
import com.ur.monitor.model.JointType;
import com.ur.polyscope.viewfacade.installation.InstallationStateListener;
import com.ur.polyscope.version.Version;
import com.ur.safety.SafetyChangeListener;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.checksum.ChecksumGenerator;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.checksum.impl.SafetyChecksumGenerator_3_1;
import com.ur.safety.generallimits.core.Limit;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.safety.version.SafetyControlBoardVersionSite;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.RobotType;

import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallation;
import gui.installation.RobotInstallationLookupService;
import gui.main.URGUI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** On G3: installation save/load, set and create, and the safety checksum. */
public class SafetyInstallationG3Test {

    /**
     * A class rule, so the folder is made once before start and deleted after the last test; the
     * config directory lives inside it.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static Builder builder;
    private static RobotInstallationSite site;
    /**
     * Filled by the listener registered in start on every safetyLoaded event and never emptied by
     * it; tests that count events clear it first.
     */
    private static final List<SafetySetup> loaded = new ArrayList<SafetySetup>();

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("safety.generation", "G3");
        System.setProperty("safety.robotType", "UR5");
        System.setProperty("safety.dialogs", "ok");
        System.setProperty("safety.configDir", folder.newFolder("config").getPath());
        builder = URGUI.bindServices(null);
        site = builder.get(RobotInstallationSite.class);
        // The listener stays registered for the whole class, so setups loaded by any test land in
        // the list.
        EventNotificationService.register(null, SafetyChangeListener.class, new SafetyChangeListener.Template() {
            @Override
            public void safetyLoaded(SafetySetup safetySetup) {
                loaded.add(safetySetup);
            }
        });
        // Makes a fresh installation current before any test runs; setInstallation reports success
        // as a boolean.
        assertTrue(site.setInstallation(site.createInstallation()));
    }

    private static SafetySetup setupOf(RobotInstallation installation) {
        return installation.getComponent(SafetySetup.class);
    }

    /**
     * The checksum string the lookup service computes for a setup, used as the expected value
     * wherever a stored CRC is compared.
     */
    private static String crcOf(SafetySetup setup) {
        return builder.get(SafetySettingsLookupService.class).generateChecksum(setup);
    }

    /** Saves a new installation under the given version, replaces text pairs (from, to) in the file, then loads it. */
    private static boolean saveAndLoad(ChecksumVersion version, String... edits) throws Exception {
        RobotInstallation installation = site.createInstallation();
        setupOf(installation).getComponent(VersionComponent.class).setChecksumVersion(version);
        installation.save();
        File file = installation.getFile();
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Edits come as (from, to) pairs, so i steps by two, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last from. String.replace changes every
        // occurrence, and a from that is absent leaves the text as it was.
        for (int i = 0; i < edits.length; i += 2) {
            text = text.replace(edits[i], edits[i + 1]);
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The return value is the site's verdict on the edited file, not a check that the edits
        // matched anything.
        return site.loadInstallation(file);
    }

    @Test
    public void savedInstallationLoadsAsAnEqualSetupAndIsStampedOnSave() throws Exception {
        RobotInstallation installation = site.createInstallation();
        SafetySetup setup = setupOf(installation);
        setup.getComponent(SafetyLimitsComponent.class).setMaximumToolSpeed(
                new Limit<Speed>(Speed.from(1.1, Speed.Unit.SI), Speed.from(0.6, Speed.Unit.SI)));
        setup.getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.WRIST3, false);
        setup.getComponent(SafetyIOConfiguration.class).setOutput(new SafetyIOConfiguration.IOPair(2, 3),
                SafetyIOConfiguration.OutputFunction.REDUCED_MODE);
        setup.getComponent(SafetyMiscConfiguration.class).setUseTeachPendant(false);
        builder.get(RobotInstallationLookupService.class).setInstallation(installation);
        installation.save();

        String text = new String(Files.readAllBytes(installation.getFile().toPath()), StandardCharsets.UTF_8);
        // The saved file must hold the section header, the version line and the crc line in
        // exactly this order, separated by single newlines, with both values in double quotes.
        assertTrue(text.contains("[Safety Checksum]\nversion = \"" + setup.getComponent(VersionComponent.class).getChecksumVersion()
                + "\"\ncrc = \"" + crcOf(setup) + "\""));
        // After save, the loaded CRC value matches the checksum of the edited setup rather than
        // that of the defaults it was created with.
        assertEquals(crcOf(setup), setup.getComponent(VersionComponent.class).getLoadedCRCValue());
        // Reading the file into a separate installation must give a setup equal, by equals, to the
        // one saved.
        assertEquals(setup, setupOf(RobotInstallation.load(installation.getFile())));
    }

    @Test
    public void newInstallationHasAValidChecksumAndSettingItFiresSafetyLoaded() {
        RobotInstallation installation = site.createInstallation();
        SafetySetup setup = setupOf(installation);
        assertEquals(crcOf(setup), setup.getComponent(VersionComponent.class).getLoadedCRCValue());
        // Cleared just before setInstallation, so that exactly one safetyLoaded event carrying
        // this same setup object can be counted.
        loaded.clear();
        assertTrue(site.setInstallation(installation));
        assertEquals(1, loaded.size());
        assertSame(setup, loaded.get(0));

        // Reverted to the controller's setup, an edit still marks the installation changed.
        SafetySettingsLookupService lookupService = builder.get(SafetySettingsLookupService.class);
        lookupService.getCaretaker().setSafetySetupFromController(setup);
        lookupService.getCaretaker().revertToControllerState();
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local; the listener writes into its slot.
        boolean[] changed = {false};
        EventNotificationService.register(null, InstallationStateListener.class, new InstallationStateListener.Template() {
            @Override
            public void installationChanged() {
                changed[0] = true;
            }
        });
        // The edit must fire installationChanged synchronously, since changed is read right after
        // the call with no wait.
        setup.getComponent(SafetyLimitsComponent.class).getNormalLimits().setMaxPower(310);
        assertTrue(changed[0]);
    }

    @Test
    public void setInstallationRefusesACorruptedChecksumAndIncompatibleJointLimits() throws Exception {
        // Prefixing 1 to the stored crc digits leaves a checksum that no longer matches the file's
        // contents, so the load is refused.
        assertFalse(saveAndLoad(ChecksumVersion.VERSION_3_1, "crc = \"", "crc = \"1"));
        // Changing a value without updating crc is refused too. This relies on the saved text
        // containing maxForce = 150.0, since otherwise the replace does nothing.
        assertFalse(saveAndLoad(ChecksumVersion.VERSION_3_1, "maxForce = 150.0", "maxForce = 149.0"));

        RobotInstallation installation = site.createInstallation();
        // Here the crc is recomputed after base position limits are turned off, so the checksum is
        // valid and the refusal comes from the joint limit setting alone.
        setupOf(installation).getComponent(SafetyLimitsComponent.class).setWithPositionLimits(JointType.BASE, false);
        setupOf(installation).getComponent(VersionComponent.class).setCRCValue(crcOf(setupOf(installation)));
        assertFalse(site.setInstallation(installation));
    }

    @Test
    public void aValid1_0InstallationIsUpgradedTo3_2() throws Exception {
        // Both safety control board versions are set to 0.0.0 before the 1.0 file is loaded.
        builder.get(SafetyControlBoardVersionSite.class).setSafetyControlBoardVersions(
                new Version("URSafetyA", 0, 0, 0, ""), new Version("URSafetyB", 0, 0, 0, ""), true);
        // 1.0 files store each joint limit as one total angle
        String zeros = "[0.0, 0.0, 0.0, 0.0, 0.0, 0.0]";
        // turn is 2π as Java prints the double, 6.283185307179586, and turns lists it six times,
        // one entry per joint.
        String turn = String.valueOf(2 * Math.PI);
        String turns = "[" + String.join(", ", turn, turn, turn, turn, turn, turn) + "]";
        // The min list is turns with each entry negated by replace, so every joint gets -2π to 2π
        // in place of the saved zeros. This relies on the saved file using that exact list text.
        assertTrue(saveAndLoad(ChecksumVersion.VERSION_1_0, "minJointPosition = " + zeros,
                "minJointPosition = " + turns.replace(turn, "-" + turn), "maxJointPosition = " + zeros, "maxJointPosition = " + turns));
        // A successful load makes the loaded installation current, so its setup is read back from
        // the lookup service.
        SafetySetup setup = setupOf(builder.get(RobotInstallationLookupService.class).getInstallation());
        assertEquals(ChecksumVersion.VERSION_3_2, setup.getComponent(VersionComponent.class).getChecksumVersion());
        // The upgraded setup's loaded CRC equals a fresh checksum of the same setup under 3.2.
        assertEquals(crcOf(setup), setup.getComponent(VersionComponent.class).getLoadedCRCValue());
    }

    @Test
    public void postSetWithoutInstallationNotifiesNobody() {
        loaded.clear();
        // postLoad with a null installation must not emit safetyLoaded.
        builder.get(NotifySafetyListenersOnPostSetInstallation.class).postLoad(null);
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void checksumFollowsControllerValuesOnlyAndShowsFourLetters() {
        SafetySetup setup = setupOf(site.createInstallation());
        String before = crcOf(setup);
        // The verified flag is not part of the checksum input: setting it leaves the value
        // unchanged, while the tool speed change below does change it.
        setup.getComponent(VersionComponent.class).setVerified(true);
        assertEquals(before, crcOf(setup));
        setup.getComponent(SafetyLimitsComponent.class).setMaximumToolSpeed(
                new Limit<Speed>(Speed.from(1.2, Speed.Unit.SI), Speed.from(0.5, Speed.Unit.SI)));
        String after = crcOf(setup);
        assertNotEquals(before, after);
        // crc strings are decimal, so each is parsed, printed as eight zero-padded upper-case hex
        // digits and cut to four. For example, 305419896 becomes 12345678 and shows as 1234.
        assertEquals(String.format("%08X", Long.parseLong(after)).substring(0, 4),
                ChecksumGenerator.generateCheckSum(setup).getString());
    }

    @Test
    public void presetChecksumsShowAsAAAAToDDDD() {
        RobotInstallation installation = site.createInstallation();
        // The presets are checked with a 3.1 installation made current, and each UR5 preset from
        // the 3.1 generator must show its fixed four-letter string.
        setupOf(installation).getComponent(VersionComponent.class).setChecksumVersion(ChecksumVersion.VERSION_3_1);
        builder.get(RobotInstallationLookupService.class).setInstallation(installation);
        SafetyChecksumGenerator_3_1 presets = new SafetyChecksumGenerator_3_1();
        assertEquals("AAAA", ChecksumGenerator.generateCheckSumString(presets.getVerySafePreset(RobotType.UR5)));
        assertEquals("BBBB", ChecksumGenerator.generateCheckSumString(presets.getLowSpeedPreset(RobotType.UR5)));
        assertEquals("CCCC", ChecksumGenerator.generateCheckSumString(presets.getDefaultPreset(RobotType.UR5)));
        assertEquals("DDDD", ChecksumGenerator.generateCheckSumString(presets.getFullSpeedPreset(RobotType.UR5)));
    }
}
