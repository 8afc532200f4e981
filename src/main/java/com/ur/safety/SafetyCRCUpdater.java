/*
 * A command-line tool that recomputes and stores the safety checksum of installation files. The
 * constructor builds the injected services and reports both safety control boards as version 0.0.0
 * before any checksum is made. For each path, the installation is loaded and its SafetySetup's
 * checksum is generated through SafetySettingsLookupService. The checksum is written into the
 * setup's VersionComponent, and the installation is set on the installation site and saved.
 */
package com.ur.safety;

import com.ur.injection.Builder;
import com.ur.lang.Defense;
import com.ur.polyscope.version.Version;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import gui.configuration.RobotInstallationSite;
import gui.installation.RobotInstallation;
import gui.main.URGUI;

import java.io.File;
import java.io.IOException;

/**
 * Warning, this should only be used from the command line.
 */
public class SafetyCRCUpdater {

    private final Builder builder = URGUI.bindServices(null);

    private SafetyCRCUpdater() {
        Version safetyAVersion = new Version("URSafetyA", 0, 0, 0, "");
        Version safetyBVersion = new Version("URSafetyB", 0, 0, 0, "");
        builder.get(SafetyControlBoardVersionSite.class).setSafetyControlBoardVersions(safetyAVersion, safetyBVersion, true);
    }

    private void updateSafetyCRCInInstallation(File installationFile) throws IOException {
        RobotInstallation installation = RobotInstallation.load(installationFile);
        SafetySetup safetySetup = installation.getComponent(SafetySetup.class);
        String crc = builder.get(SafetySettingsLookupService.class).generateChecksum(safetySetup);
        // The CRC is stored in the setup's own version component, so it is persisted by the save
        // below.
        safetySetup.getComponent(VersionComponent.class).setCRCValue(crc);

        builder.get(RobotInstallationSite.class).setInstallation(installation);
        installation.save();
    }

    public static void main(String[] args) throws IOException
    {
        Defense.isCondition(args.length > 0,"At least one installation file path expected. \n" +
                "If generating test cases, argument must be a valid .xml file");

        SafetyCRCUpdater updater = new SafetyCRCUpdater();
        // Files are processed in argument order; an IOException from one file ends main, and later
        // files are left unchanged.
        for (String each : args) {
            updater.updateSafetyCRCInInstallation(new File(each));
        }
        System.exit(0);
    }

}
