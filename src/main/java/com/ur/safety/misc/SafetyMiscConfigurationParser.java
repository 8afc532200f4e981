/*
 * Reads the misc safety configuration from a safety setup message as two booleans, teach pendant
 * first and then Euromap67, so the field order must match the sender. getResult returns null until
 * parse has run, and each parse replaces the previous result.
 */
package com.ur.safety.misc;

import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.safety.misc.core.SafetyMiscConfiguration;

import java.io.DataInput;
import java.io.IOException;

public class SafetyMiscConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<SafetyMiscConfiguration> {
	private SafetyMiscConfiguration result;

	public void parse(DataInput stream, ChecksumVersion version) throws IOException {
		this.result = new SafetyMiscConfiguration();
		this.result.setUseTeachPendant(stream.readBoolean());
		this.result.setUseEuromap67(stream.readBoolean());
	}

	public Class<SafetyMiscConfiguration> getType() {
		return SafetyMiscConfiguration.class;
	}

	public SafetyMiscConfiguration getResult() {
		return this.result;
	}
}
