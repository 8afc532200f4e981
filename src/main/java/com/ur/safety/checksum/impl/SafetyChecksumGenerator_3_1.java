/*
 * Builds version 3.1 checksums with the 1.0 layout and byte counts. The exception is joint
 * positions, which are written from each Revolution's own revolution count and offset angle
 * instead of the legacy 3.0 helpers. The preset strings are inherited unchanged from the 1.0
 * generator.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.EndianConverter;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_1_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.view.constants.dev.SafetyMode;

import java.nio.ByteBuffer;

public class SafetyChecksumGenerator_3_1 extends SafetyChecksumGenerator_1_0 {
  public SafetyChecksumGenerator_3_1() {
    // Same order as 1.0; only the two joint-limit contributions are replaced.
    super(ChecksumVersion.VERSION_3_1, 
          new EndianConverter.LittleEndian(), 
          new MiscSetupChecksumContribution(), 
          new IOChecksumContribution(), 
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
   * Lets subclasses pass their own list while keeping this class's joint serialisation available.
   */
  SafetyChecksumGenerator_3_1(ChecksumVersion version, EndianConverter converter, ChecksumGeneratorContribution ... contributions) {
    super(version, converter, contributions);
  }

  static class JointLimitsChecksumContribution_3_1 extends JointLimitsChecksumContribution {
    /**
     * The parent's mode field is private, so this subclass keeps its own copy for the override
     * below.
     */
    private final SafetyMode mode;
    JointLimitsChecksumContribution_3_1(SafetyMode mode) {
      super(mode);
      this.mode = mode;
    }
    /**
     * Replaces only the byte content. getByteCount stays at the parent's 120, which matches six
     * speeds plus four six-value position passes.
     */
    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyLimitsComponent component) {
      SafetyLimits limits = mode == SafetyMode.NORMAL ? component.getNormalLimits() : component.getReducedLimits();
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        converter.convert(buffer, (float) limits.getMaxJointSpeeds()[i]);
      }
      
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution jointRevolution = limits.getMinJointPosition(JointType.fromJointNumber(i));
        // The revolution count is taken from the Revolution itself, converted, and written as a
        // four-byte int.
        buffer.putInt(converter.convert(jointRevolution.getRevolutions()));
      }

      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution jointRevolution = limits.getMinJointPosition(JointType.fromJointNumber(i));
        // The offset angle within the revolution is written as a float, after all six counts.
        converter.convert(buffer, (float) jointRevolution.getOffsetAngle());
      }
      
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution jointRevolution = limits.getMaxJointPosition(JointType.fromJointNumber(i));
        buffer.putInt(converter.convert(jointRevolution.getRevolutions()));
      }

      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution jointRevolution = limits.getMaxJointPosition(JointType.fromJointNumber(i));
        converter.convert(buffer, (float) jointRevolution.getOffsetAngle());
      }
    }
  }
}
