/*
 * Reads the two safety control board revisions and the three-position-switch flag, and turns each
 * revision into a Version. It records the versions with the version site and puts both into the
 * robot message text.
 */
package com.ur.safety.controllerinterface;

import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageConsumer;
import com.ur.polyscope.version.Version;
import com.ur.safety.version.SafetyControlBoardVersionSite;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class SafetyVersionMessageConsumer implements RobotMessageConsumer {

	/**
	 * Two int revisions plus one flag byte make 9 bytes; consume always returns this, whatever
	 * messageLength says.
	 */
	private static final int BASE_MESSAGE_LENGTH = 4 + 4 + 1;

	private final SafetyControlBoardVersionSite site;
	
	@Inject 
	private SafetyVersionMessageConsumer(SafetyControlBoardVersionSite site) {
		this.site = site;
	}
	
	@Override
	public boolean sendNotification() {
		return true;
	}

	@Override
	public int consume(DataInput stream, int messageLength, RobotMessage robotMessage) throws IOException {
		int safetyARevision = stream.readInt();
		int safetyBRevision = stream.readInt();
		// Any positive byte means supported; zero or negative means not.
		boolean supportsThreePositionSwitch = stream.readByte() > 0;
		
		Version safetyAVersion = buildVersion("URSafetyA", safetyARevision); 
		Version safetyBVersion = buildVersion("URSafetyB", safetyBRevision);
		
		robotMessage.message = safetyAVersion.toString() + ": " + safetyBVersion.toString();
		site.setSafetyControlBoardVersions(safetyAVersion, safetyBVersion, supportsThreePositionSwitch);
		return BASE_MESSAGE_LENGTH;
	}

	protected Version buildVersion(String projectName, int revisionFromScb) {
		int majorVersion = 0;
		int minorVersion = 0;
		int patchVersion;
		
		// Revisions below 10000 carry only the patch version
		if (revisionFromScb < 10000) {
			patchVersion = revisionFromScb;
		} else {
			// Packed as major*10000 + minor*100 + patch: 30512 gives major 3, minor (30512 -
			// 30000) / 100 = 5, patch 12.
			majorVersion = revisionFromScb / 10000;
			minorVersion = (revisionFromScb - (majorVersion * 10000)) / 100;
			patchVersion = revisionFromScb % 100;
		}
		
		return new Version(projectName, majorVersion, minorVersion, patchVersion, "");
	}
}
