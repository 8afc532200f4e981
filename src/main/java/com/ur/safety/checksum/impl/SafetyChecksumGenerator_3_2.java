/*
 * Builds version 3.2 checksums with the 3.1 layout, except for a 20-byte IO block that adds
 * three-position enabling and operational-mode input pairs. The buffer therefore grows by four
 * bytes, and all four preset lookups are overridden with their own strings per robot type.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_1_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

public class SafetyChecksumGenerator_3_2 extends SafetyChecksumGenerator_3_1 {
  public SafetyChecksumGenerator_3_2() {
    // Only the IO contribution differs from 3.1; joints still use the 3.1 serialisation.
    super(ChecksumVersion.VERSION_3_2, 
          new EndianConverter.LittleEndian(), 
          new MiscSetupChecksumContribution(), 
          new IOChecksumContribution_3_2(), 
          new PlanesChecksumContribution_1_0(SafetyLimitMode.TRIGGER),
          new GeneralLimitsContribution(SafetyMode.NORMAL),
          new PlanesChecksumContribution_1_0(SafetyLimitMode.NORMAL),
          new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL),
          new JointLimitsChecksumContribution_3_1(SafetyMode.NORMAL),
          new GeneralLimitsContribution(SafetyMode.REDUCED),
          new PlanesChecksumContribution_1_0(SafetyLimitMode.REDUCED),
          new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
          new JointLimitsChecksumContribution_3_1(SafetyMode.REDUCED));
  }
  
  /**
   * Package-private, so a further version can supply its own list on top of this class.
   */
  SafetyChecksumGenerator_3_2(ChecksumVersion version, EndianConverter converter, ChecksumGeneratorContribution ... contributions) {
    super(version, converter, contributions);
  }

  /**
   * Twenty single bytes: an A and a B value for each of ten pairs, with the two new input pairs
   * placed after the safeguard-stop reset inputs.
   */
  static class IOChecksumContribution_3_2 implements ChecksumGeneratorContribution<SafetyIOConfiguration> {
    @Override
    public Class<SafetyIOConfiguration> getComponentType() {
      return SafetyIOConfiguration.class;
    }
    @Override
    public int getByteCount() {
      return 20;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyIOConfiguration io) {
      // Each value is cast to byte, keeping only its low eight bits.
      buffer.put((byte) io.getEmergencyStopInputs().getA());
      buffer.put((byte) io.getEmergencyStopInputs().getB());
      buffer.put((byte) io.getReducedModeInputs().getA());
      buffer.put((byte) io.getReducedModeInputs().getB());
      buffer.put((byte) io.getSafeguardStopResetInputs().getA());
      buffer.put((byte) io.getSafeguardStopResetInputs().getB());
      // These two pairs are new in 3.2. They push every output byte four places later than in 1.0
      // and 3.1.
      buffer.put((byte) io.getThreePositionEnablingInputs().getA());
      buffer.put((byte) io.getThreePositionEnablingInputs().getB());
      buffer.put((byte) io.getOperationalModeInputs().getA());
      buffer.put((byte) io.getOperationalModeInputs().getB());
      buffer.put((byte) io.getSystemEmergencyStopOutputs().getA());
      buffer.put((byte) io.getSystemEmergencyStopOutputs().getB());
      buffer.put((byte) io.getRobotMovingOutputs().getA());
      buffer.put((byte) io.getRobotMovingOutputs().getB());
      buffer.put((byte) io.getRobotNotStoppingOutputs().getA());
      buffer.put((byte) io.getRobotNotStoppingOutputs().getB());
      buffer.put((byte) io.getReducedModeOutputs().getA());
      buffer.put((byte) io.getReducedModeOutputs().getB());
      buffer.put((byte) io.getNotReducedModeOutputs().getA());
      buffer.put((byte) io.getNotReducedModeOutputs().getB());
    }
  }


  @Override
  public String getFullSpeedPreset(RobotType type) {
    // Replaces the inherited strings. Unlisted types throw IllegalStateException, and a null type
    // makes the switch throw NullPointerException.
    switch (type) {
      case UR10:
    	return "267235810";
      case UR5:
        return "493295516";
      case UR3:
      	return "2154031259";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }

  @Override
  public String getDefaultPreset(RobotType type) {
    // Same per-type lookup and failure cases as getFullSpeedPreset, with this version's default
    // strings.
    switch (type) {
      case UR10:
    	return "2295235740";
      case UR5:
        return "2588156642";
      case UR3:
      	return "121691621";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }

  @Override
  public String getLowSpeedPreset(RobotType type) {
    // Same per-type lookup and failure cases as getFullSpeedPreset, with this version's low-speed
    // strings.
    switch (type) {
      case UR10:
    	return "3637199782";
      case UR5:
        return "3393316312";
      case UR3:
      	return "1464146655";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }

  @Override
  public String getVerySafePreset(RobotType type) {
    // Same per-type lookup and failure cases as getFullSpeedPreset, with this version's very-safe
    // strings.
    switch (type) {
      case UR10:
    	return "4192260713";
      case UR5:
        return "3949622295";
      case UR3:
      	return "1986956048";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }
}
