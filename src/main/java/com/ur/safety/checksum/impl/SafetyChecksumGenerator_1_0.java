/*
 * Computes a safety checksum by writing selected safety-setup values into a fixed-size byte buffer
 * and taking a CRC-32 of it, returned as an unsigned decimal string. Each contribution names the
 * component it reads, declares how many bytes it writes and appends them, and the order of the
 * constructor arguments fixes the byte layout. The buffer size is the sum of the declared counts,
 * so a contribution that writes more than it declares overflows the buffer. The preset methods
 * return fixed checksum strings per robot type. Subclasses reuse these contributions with
 * different lists.
 */
package com.ur.safety.checksum.impl;

import com.ur.lang.CRCUtils;
import com.ur.lang.EndianConverter;
import com.ur.math.Revolution;
import com.ur.monitor.model.JointType;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.SafetySetup;
import com.ur.safety.SafetySetupComponent;
import com.ur.safety.boundaries.domain.PlanesChecksumContribution_1_0;
import com.ur.safety.boundaries.domain.ToolOrientationChecksumContribution;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.checksum.SafetyChecksumGenerator;
import com.ur.safety.checksum.VersionComponent;
import com.ur.safety.generallimits.core.SafetyLimits;
import com.ur.safety.generallimits.core.SafetyLimitsComponent;
import com.ur.safety.io.SafetyIOConfiguration;
import com.ur.safety.misc.core.SafetyMiscConfiguration;
import com.ur.view.constants.dev.RobotType;
import com.ur.view.constants.dev.SafetyMode;

import gui.tools.URMath;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SafetyChecksumGenerator_1_0 implements SafetyChecksumGenerator {
  /**
   * One CRC helper shared by every instance of this class and its subclasses.
   */
  protected final static CRCUtils crc = new CRCUtils();
  private final ChecksumVersion version;
  /**
   * Fixed at construction; the iteration order is the order in which bytes are written.
   */
  private final Iterable<ChecksumGeneratorContribution> contributions;
  private final EndianConverter converter;
  
  public SafetyChecksumGenerator_1_0() {
    // Version 1.0 layout: misc flags, IO and trigger planes, then normal-mode limits, planes, tool
    // orientation and joints, then the same four groups for reduced mode. Reordering any entry
    // changes every checksum.
    this(ChecksumVersion.VERSION_1_0, 
         new EndianConverter.LittleEndian(), 
         new MiscSetupChecksumContribution(), 
         new IOChecksumContribution(), 
         new PlanesChecksumContribution_1_0(SafetyLimitMode.TRIGGER),
         new GeneralLimitsContribution(SafetyMode.NORMAL),
         new PlanesChecksumContribution_1_0(SafetyLimitMode.NORMAL),
         new ToolOrientationChecksumContribution(SafetyLimitMode.NORMAL),
         new JointLimitsChecksumContribution(SafetyMode.NORMAL),
         new GeneralLimitsContribution(SafetyMode.REDUCED),
         new PlanesChecksumContribution_1_0(SafetyLimitMode.REDUCED),
         new ToolOrientationChecksumContribution(SafetyLimitMode.REDUCED),
         new JointLimitsChecksumContribution(SafetyMode.REDUCED));
  }
  /**
   * Package-private so subclasses can supply their own version, converter and list. Arrays.asList
   * wraps the varargs array as a fixed-size view.
   */
  SafetyChecksumGenerator_1_0(ChecksumVersion version, EndianConverter converter, ChecksumGeneratorContribution ... contributions) {
    this.version = version;
    this.converter = converter;
    this.contributions = Arrays.asList(contributions);
  }
  
  @Override
  public ChecksumVersion checksumVersion() {
    return version;
  }

  @Override
  public String generateChecksum(SafetySetup safety) {
    try {
      // A fresh buffer is made on each call, and each contribution writes at the position the
      // previous one left.
      ByteBuffer buffer = allocateByteBuffer();
      for (ChecksumGeneratorContribution each : contributions) {
        addBytes(each, buffer, safety);
      }
      // CRC-32 over the filled buffer, seeded with -1, then rendered as an unsigned value.
      return asUnsignedInteger(crc.crc32Fast(-1, buffer));
    }
    catch (Exception e) {
      // Any failure is wrapped here, including a BufferOverflowException when a contribution
      // writes more than it declared. The message names the version stored in the setup's
      // VersionComponent, not this generator's version.
      throw new RuntimeException("Failed to generate Checksum for " + safety.getComponent(VersionComponent.class).getChecksumVersion(), e);
    }
  }
  /**
   * The generic method binds T, so the component fetched by the contribution's own type is passed
   * to it without a cast.
   */
  private <T extends SafetySetupComponent>  void addBytes(ChecksumGeneratorContribution<T> contribution, ByteBuffer buffer, SafetySetup safety) {
    contribution.addBytes(converter, buffer, safety.getComponent(contribution.getComponentType()));
  }
  private ByteBuffer allocateByteBuffer() {
    return ByteBuffer.allocate(getBufferSize());
  }

  /**
   * The sum of the declared byte counts. It must cover what every addBytes writes, or the buffer
   * overflows.
   */
  public int getBufferSize() {
    int bufferSize = 0;
    for (ChecksumGeneratorContribution each : contributions) {
      bufferSize += each.getByteCount();
    }
    return bufferSize;
  }
  
  public String asUnsignedInteger(int crc32Fast) {
    // The int goes into bytes 4 to 7 of a zeroed, big-endian 8-byte buffer, so reading a long from
    // byte 0 drops the sign. For example, -1 becomes 0x00000000FFFFFFFF, which prints as
    // 4294967295.
    return ByteBuffer.allocate(8).putInt(4, crc32Fast).getLong(0) + ""; 
  }
  
  /**
   * Two values: the teach-pendant flag, then the Euromap67 flag, each passed through the endian
   * converter.
   */
  static class MiscSetupChecksumContribution implements ChecksumGeneratorContribution<SafetyMiscConfiguration> {
    @Override
    public Class<SafetyMiscConfiguration> getComponentType() {
      return SafetyMiscConfiguration.class;
    }
    @Override
    public int getByteCount() {
      return 2;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyMiscConfiguration misc) {
      buffer.put(converter.convert(misc.getUseTeachPendant()));
      buffer.put(converter.convert(misc.getUseEuromap67()));
    }
  }

  /**
   * Sixteen single bytes: an A and a B value for each of eight input and output pairs.
   */
  static class IOChecksumContribution implements ChecksumGeneratorContribution<SafetyIOConfiguration> {
    @Override
    public Class<SafetyIOConfiguration> getComponentType() {
      return SafetyIOConfiguration.class;
    }
    @Override
    public int getByteCount() {
      return 16;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyIOConfiguration io) {
      // Each value is cast to byte, so only its low eight bits reach the checksum.
      buffer.put((byte) io.getEmergencyStopInputs().getA());
      buffer.put((byte) io.getEmergencyStopInputs().getB());
      buffer.put((byte) io.getReducedModeInputs().getA());
      buffer.put((byte) io.getReducedModeInputs().getB());
      buffer.put((byte) io.getSafeguardStopResetInputs().getA());
      buffer.put((byte) io.getSafeguardStopResetInputs().getB());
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
  

  /**
   * Four limit values written as floats, four bytes each, for the declared total of 16.
   */
  static class GeneralLimitsContribution implements ChecksumGeneratorContribution<SafetyLimitsComponent> {
    private final SafetyMode mode;
    GeneralLimitsContribution(SafetyMode mode) {
      this.mode = mode;
    }
    @Override
    public Class<SafetyLimitsComponent> getComponentType() {
      return SafetyLimitsComponent.class;
    }
    @Override
    public int getByteCount() {
      return 16;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyLimitsComponent component) {
      // Any mode other than NORMAL reads the reduced limits.
      SafetyLimits limits = mode == SafetyMode.NORMAL ? component.getNormalLimits() : component.getReducedLimits();
      converter.convert(buffer, (float) limits.getMaxToolSpeed());
      converter.convert(buffer, (float) limits.getMaxToolForce());
      converter.convert(buffer, (float) limits.getMaxPower());
      converter.convert(buffer, (float) limits.getMaxMomentum());
    }
  }


  /**
   * Thirty values over six joints: the speeds, then the minimum positions as a whole-turn int
   * followed by a normalised float angle, then the same pair of passes for the maximum positions.
   * At four bytes each, this is the 120 declared.
   */
  static class JointLimitsChecksumContribution implements ChecksumGeneratorContribution<SafetyLimitsComponent> {
    protected final static int NUMBER_OF_JOINTS = 6;
    protected static final int NUMBER_OF_BYTES_FOR_ALL_JOINTS = 120;
    private final SafetyMode mode;
    
    JointLimitsChecksumContribution(SafetyMode mode) {
      this.mode = mode;
    }
    
    @Override
    public Class<SafetyLimitsComponent> getComponentType() {
      return SafetyLimitsComponent.class;
    }
    @Override
    public int getByteCount() {
      return NUMBER_OF_BYTES_FOR_ALL_JOINTS;
    }

    @Override
    public void addBytes(EndianConverter converter, ByteBuffer buffer, SafetyLimitsComponent component) {
      SafetyLimits limits = mode == SafetyMode.NORMAL ? component.getNormalLimits() : component.getReducedLimits();
      
      // Expects getMaxJointSpeeds to hold at least six entries. Fewer throws
      // ArrayIndexOutOfBoundsException, which generateChecksum wraps.
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        converter.convert(buffer, (float) limits.getMaxJointSpeeds()[i]);
      }
      
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution v = limits.getMinJointPosition(JointType.fromJointNumber(i));
        // The revolution count comes from the legacy 3.0 helper, goes through the converter, and
        // is written as a four-byte int.
        buffer.putInt(converter.convert(URMath.revolutionsFromRadiansLegacy3_0(v.getTotalAngle())));
      }
      
      // A second pass over the same minimum positions writes the angles, so all six counts come
      // before all six angles.
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution v = limits.getMinJointPosition(JointType.fromJointNumber(i));
        converter.convert(buffer, (float) URMath.normalizeInRadiansLegacy3_0(v.getTotalAngle()));
      }
      
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution v = limits.getMaxJointPosition(JointType.fromJointNumber(i));
        buffer.putInt(converter.convert(URMath.revolutionsFromRadiansLegacy3_0(v.getTotalAngle())));
      }
      
      for (int i = 0; i < NUMBER_OF_JOINTS; i++) {
        Revolution v = limits.getMaxJointPosition(JointType.fromJointNumber(i));
        converter.convert(buffer, (float) URMath.normalizeInRadiansLegacy3_0(v.getTotalAngle()));
      }
    }
  }

  /**
   * addBytes must write no more than getByteCount bytes, because the generator sizes its buffer
   * from those counts.
   */
  public interface ChecksumGeneratorContribution<T extends SafetySetupComponent> {
    Class<T> getComponentType();
    int getByteCount();
    void addBytes(EndianConverter converter, ByteBuffer buffer, T component);
  }
  
  @Override
  public String getDefaultPreset(RobotType type) {
    // Fixed strings per robot type. Any other type throws IllegalStateException, and a null type
    // makes the enum switch throw NullPointerException.
    switch (type) {
      case UR10:
        return "3606044372";
      case UR5:
        return "3294984362";
      case UR3:
      	return "1499563949";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }

  @Override
  public String getFullSpeedPreset(RobotType type) {
    // Same per-type lookup and failure cases as getDefaultPreset.
    switch (type) {
      case UR10:
        return "1372384170";
      case UR5:
        return "1128680916";
      case UR3:
      	return "3728913107";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }

  @Override
  public String getLowSpeedPreset(RobotType type) {
    // Same per-type lookup and failure cases as getDefaultPreset.
    switch (type) {
      case UR10:
        return "2263489006";
      case UR5:
        return "2489368464";
      case UR3:
      	return "157565079";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }

  @Override
  public String getVerySafePreset(RobotType type) {
    // Same per-type lookup and failure cases as getDefaultPreset.
    switch (type) {
      case UR10:
        return "2814478369";
      case UR5:
        return "3041603167";
      case UR3:
      	return "676319576";
      default:
        throw new IllegalStateException("No robottype defined: " + type);
    }
  }
}
