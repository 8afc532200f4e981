/*
 * Parses a safety setup message from the controller into a new SafetySetup. A leading boolean
 * tells whether the message is valid. If it is, every parser in the injected Parsers list reads
 * its part of the stream in order, and then the active ones install their results as components.
 * The checksum version is taken from the current setup and given both to the new setup and to each
 * parser.
 */
package com.ur.safety.controllerinterface;

import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.VersionComponent;
import com.ur.util.logging.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Provider;

public class SafetySetupMessage {
	
	private final SafetySettingsLookupService lookupService;
	private final Parsers parsers;
	private final Provider<SafetySetup> safetySetupProvider;
	private SafetySetup safetySetup;
	
	@Inject
	protected SafetySetupMessage(SafetySettingsLookupService lookupService, Provider<SafetySetup> safetySetupProvider, Parsers parsers) {
		this.lookupService = lookupService;
		this.safetySetupProvider = safetySetupProvider;
		this.parsers = parsers;
	}
	
	/*
	 * Returns the SafetySetup produced by the last parseMessage call (see SafetySetupBroadcastMessageConsumer),
	 * or null if the controller did not send a valid message.
	 */
	public SafetySetup getResult() {
		return this.safetySetup;
	}
	
	public int parseMessage(DataInput originalStream) throws IOException {
		safetySetup = safetySetupProvider.get();
		ChecksumVersion checksumVersion = lookupService.getSafetyComponent(VersionComponent.class).getChecksumVersion();
		safetySetup.getComponent(VersionComponent.class).setChecksumVersion(checksumVersion);
		
		// Counting wraps the stream so the caller learns the bytes consumed, the leading boolean
		// included.
		CountingDataInput stream = new CountingDataInput(originalStream);
		boolean initializeSetups = stream.readBoolean();
		if (initializeSetups) {
			// All parsers read before any result is used, and inactive ones read too, so each
			// later parser starts after the bytes of those before it.
			for (Parser each : parsers) {
				each.parse(stream, checksumVersion);
			}
			for (Parser each : parsers) {
				if (each.isActive()) {
					setComponent(safetySetup, each);
				}
			}
		}
		else {
			Log.warning("SAFETY_SETUP: URControl did not generate a valid message");
			safetySetup = null;
		}
		// When the flag is false, only its one byte is counted.
		return stream.getBytesRead();
	}

	/**
	 * Binds type and result through the same T, which the raw Parser in the loop can't express.
	 */
	private <T extends SafetySetupComponent> void setComponent(SafetySetup safetySetup, Parser<T> each) {
		safetySetup.setComponent(each.getType(), each.getResult());
	}
	
	public static abstract class ActiveParserTemplate<T extends SafetySetupComponent> implements Parser<T> {
		@Override
		public boolean isActive() {
			return true;
		}
	}
	
	public interface Parser<T extends SafetySetupComponent> {
		void parse(DataInput stream, ChecksumVersion checksumVersion) throws IOException;
		Class<T> getType();
		T getResult();
		boolean isActive();
		
	}
	
	public static class Parsers implements Iterable<Parser> {
		private final Iterable<Parser> parsers;
		
		public Parsers(Parser... parsers) {
			this.parsers = Arrays.asList(parsers);
		}
		
		@Override
		public Iterator<Parser> iterator() {
			return parsers.iterator();
		}
	}
}
