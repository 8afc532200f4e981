/*
 * Decodes a safety I/O configuration from a binary stream into a new SafetyIOConfiguration, which
 * getResult returns. Each function takes two unsigned bytes, A then B, read in enum declaration
 * order: inputs first, skipping those the checksum version does not support, then all outputs.
 */
package com.ur.safety.io;

import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;

import java.io.DataInput;
import java.io.IOException;

public class SafetyIOConfigurationParser extends SafetySetupMessage.ActiveParserTemplate<SafetyIOConfiguration> {
  private SafetyIOConfiguration safetyIO;
  @Override
  public void parse(DataInput stream,
                    ChecksumVersion checksumVersion) throws IOException {
    safetyIO = new SafetyIOConfiguration();
    for (SafetyIOConfiguration.InputFunction each : SafetyIOConfiguration.InputFunction.valuesToPersist()) {
      if (each.isSupported(checksumVersion)) {
        // Java evaluates arguments left to right, so the first byte becomes A. Because setInput
        // clears by A pin, a pair read now can reset an earlier one, including the constructor's
        // default (0,1) for safeguard reset.
        SafetyIOConfiguration.IOPair value = new SafetyIOConfiguration.IOPair(stream.readUnsignedByte() , stream.readUnsignedByte());
        safetyIO.setInput(value,each);
      }
    }
    for (SafetyIOConfiguration.OutputFunction each : SafetyIOConfiguration.OutputFunction.valuesToPersist()) {
      SafetyIOConfiguration.IOPair value = new SafetyIOConfiguration.IOPair(stream.readUnsignedByte() , stream.readUnsignedByte());
      safetyIO.setOutput(value,each);
    }
  }

  @Override
  public Class<SafetyIOConfiguration> getType() {
    return SafetyIOConfiguration.class;
  }

  @Override
  public SafetyIOConfiguration getResult() {
    // Null until parse has run. Each parse replaces the result with a new object.
    return safetyIO;
  }

}
