/*
 * Collects the boundary sections of a safety setup message into one SafetyBoundaries. Three
 * factory methods return adapters that share this object's fields: the trigger adapter reads
 * planes, and the normal and reduced adapters read planes and then an orientation limit from the
 * stream. Any adapter's getResult combines them, so all three sections must be parsed first, since
 * every plane array is indexed and both orientation limits are used. Each plane and the
 * orientation limit get a mode from which inputs are defined. Conflicting inputs fall back to
 * DISABLED and clear isValidBoundaryConfiguration.
 */
package com.ur.safety.boundaries.domain;

import com.ur.math.Length;
import com.ur.safety.SafetyLimitMode;
import com.ur.safety.boundaries.core.BoundaryPlane;
import com.ur.safety.boundaries.core.HessianNormalFormPlane;
import com.ur.safety.boundaries.core.SafetyBoundaries;
import com.ur.safety.boundaries.core.ToolOrientationLimit;
import com.ur.safety.checksum.ChecksumVersion;
import com.ur.safety.controllerinterface.SafetySetupMessage;
import com.ur.util.logging.Log;

import java.io.DataInput;
import java.io.IOException;

import javax.inject.Inject;

public class BoundariesMessageParser {

  private final BoundaryMessageParser boundaryMessageParser;

  private ControllerBoundaryPlane[] triggerReducedModePlanes;
  private ControllerBoundaryPlane[] normalModePlanes;
  private ControllerBoundaryPlane[] reducedModePlanes;
  private ToolOrientationLimit normalOrientation;
  private ToolOrientationLimit reducedOrientation;
  /**
   * Starts true and is only ever set false, so one conflict marks every later result from this
   * parser instance.
   */
  private boolean isValidBoundaryConfiguration = true;

  @Inject public BoundariesMessageParser(BoundaryMessageParser boundaryMessageParser) {
    this.boundaryMessageParser = boundaryMessageParser;
  }

  public SafetySetupMessage.Parser<SafetyBoundaries> triggerPlanesParser() {
    return new ParserAdapter() {
      @Override public void parse(DataInput stream, ChecksumVersion version) throws IOException {
        // The trigger section carries planes only, with no orientation limit.
        triggerReducedModePlanes = boundaryMessageParser.parsePlanes(stream);
      }
    };
  }

  public SafetySetupMessage.Parser<SafetyBoundaries> normalModeBoundariesParser() {
    return new ParserAdapter() {
      @Override public void parse(DataInput stream, ChecksumVersion version) throws IOException {
        normalModePlanes = boundaryMessageParser.parsePlanes(stream);
        // The orientation limit follows the planes in the stream, so the read order matters.
        normalOrientation = boundaryMessageParser.parseOrientation(stream);
      }
    };
  }

  public SafetySetupMessage.Parser<SafetyBoundaries> reducedModeBoundariesParser() {
    return new ParserAdapter() {
      @Override public void parse(DataInput stream, ChecksumVersion version) throws IOException {
        reducedModePlanes = boundaryMessageParser.parsePlanes(stream);
        reducedOrientation = boundaryMessageParser.parseOrientation(stream);
      }
    };
  }

  private SafetyBoundaries getResult() {
    BoundaryPlane[] boundaryPlanes = extractBoundaryPlanes(normalModePlanes, reducedModePlanes,
        triggerReducedModePlanes);

    ToolOrientationLimit toolOrientationLimit = extractToolOrientationLimit(normalOrientation,
        reducedOrientation);

    return new SafetyBoundaries(boundaryPlanes, toolOrientationLimit,
        isValidBoundaryConfiguration);
  }

  private BoundaryPlane[] extractBoundaryPlanes(ControllerBoundaryPlane[] normalModePlanes,
      ControllerBoundaryPlane[] reducedModePlanes, ControllerBoundaryPlane[] triggerReducedModePlanes) {
    // Each of the three arrays needs at least NUMBER_OF_BOUNDARY_PLANES entries.
    BoundaryPlane[] result = new BoundaryPlane[SafetyBoundaries.NUMBER_OF_BOUNDARY_PLANES];
    for (int i = 0; i < result.length; i++) {
      result[i] = extractBoundaryPlane(normalModePlanes[i], reducedModePlanes[i],
          triggerReducedModePlanes[i], i);
    }
    return result;
  }

  private BoundaryPlane extractBoundaryPlane(ControllerBoundaryPlane normalModePlane,
      ControllerBoundaryPlane reducedModePlane, ControllerBoundaryPlane triggerPlane, int planeNo) {
    // Bit 1 marks a normal plane, bit 2 a reduced plane and bit 4 a trigger plane. For example,
    // normal and reduced give 3, trigger alone gives 4, and trigger with normal gives 5.
    int safetyLimitModeInt =
        (HessianNormalFormPlane.isDefined(normalModePlane.planeParameters) ? 0x01 : 0) +
            (HessianNormalFormPlane.isDefined(reducedModePlane.planeParameters) ? 0x02 : 0) +
            (HessianNormalFormPlane.isDefined(triggerPlane.planeParameters) ? 0x04 : 0);

    switch (safetyLimitModeInt) {
      case 0:
        return createBoundaryPlane(SafetyLimitMode.DISABLED, planeNo, normalModePlane);
      case 1:
        return createBoundaryPlane(SafetyLimitMode.NORMAL, planeNo, normalModePlane);
      case 2:
        return createBoundaryPlane(SafetyLimitMode.REDUCED, planeNo, reducedModePlane);
      case 3:
        // Normal and reduced planes merge into BOTH only when they match within 1e-05. Otherwise
        // the plane is disabled but keeps the normal plane's data.
        if (!normalModePlane.planeParameters.epsilonEquals(reducedModePlane.planeParameters, 1e-05)) {
          isValidBoundaryConfiguration = false;
          Log.warning("Reduced and normal mode boundary plane"
              + " differ!");
          return createBoundaryPlane(SafetyLimitMode.DISABLED, planeNo, normalModePlane);
        }
        return createBoundaryPlane(SafetyLimitMode.BOTH, planeNo, normalModePlane);
      case 4:
        return createBoundaryPlane(SafetyLimitMode.TRIGGER, planeNo, triggerPlane);
      // Covers 5, 6 and 7.
      default:
        // trigger is mutually exclusive from the other two modes
        isValidBoundaryConfiguration = false;
        Log.warning("Plane defined as both trigger and normal and/or "
            + "reduced mode boundary!");
        return createBoundaryPlane(SafetyLimitMode.DISABLED, planeNo, normalModePlane);
    }

  }

  private BoundaryPlane createBoundaryPlane(SafetyLimitMode mode, int planeNo,
      ControllerBoundaryPlane controllerPlane) {
    // Default names count from 1, so index 0 gets the name for plane 1.
    return new BoundaryPlane(mode, SafetyBoundaries.getDefaultPlaneName(planeNo + 1), controllerPlane.planeParameters,
        Length.ZERO, controllerPlane.extension);
  }

  private ToolOrientationLimit extractToolOrientationLimit(ToolOrientationLimit normalModeLimit,
      ToolOrientationLimit reducedModeLimit) {
    // Bit 1 is set when the normal limit differs from default, and bit 2 when the reduced limit
    // does.
    int safetyLimitModeInt = (normalModeLimit.isDifferentFromDefault() ? 0x01 : 0) +
        (reducedModeLimit.isDifferentFromDefault() ? 0x02 : 0);

    switch (safetyLimitModeInt) {
      // Cases 0 and 1 and a merged case 3 return the normal limit. Only case 2 returns the reduced
      // one.
      case 0:
        normalModeLimit.setSafetyMode(SafetyLimitMode.DISABLED);
        break;
      case 1:
        normalModeLimit.setSafetyMode(SafetyLimitMode.NORMAL);
        break;
      case 2:
        reducedModeLimit.setSafetyMode(SafetyLimitMode.REDUCED);
        return reducedModeLimit;
      case 3:
        // could be BOTH if both limits are the same. Otherwise DISABLED, use
        // normal mode config
        if (!normalModeLimit.limitDataEquals(reducedModeLimit)) {
          isValidBoundaryConfiguration = false;
          Log.warning("Reduced and normal mode tool orientation"
              + " limits differ!");

          normalModeLimit.setSafetyMode(SafetyLimitMode.DISABLED);
          return normalModeLimit;
        }

        normalModeLimit.setSafetyMode(SafetyLimitMode.BOTH);

        break;
      default:
        isValidBoundaryConfiguration = false;

        normalModeLimit.setSafetyMode(SafetyLimitMode.DISABLED);
        return normalModeLimit;
    }
    return normalModeLimit;
  }

  /**
   * One plane as read from the controller message, with its parameters and optional extension.
   */
  static class ControllerBoundaryPlane {
    final HessianNormalFormPlane planeParameters;
    public final BoundaryPlane.Extension extension;

    ControllerBoundaryPlane(HessianNormalFormPlane planeParameters,
        BoundaryPlane.Extension controllerExtension) {
      this.planeParameters = planeParameters;
      this.extension = controllerExtension;
    }
  }

  /**
   * Fixes the result type to SafetyBoundaries. getResult is built from the outer parser's shared
   * fields at call time, so every adapter from one parser gives the same combined result.
   */
  private abstract class ParserAdapter extends SafetySetupMessage.ActiveParserTemplate<SafetyBoundaries> {
    @Override public Class<SafetyBoundaries> getType() {
      return SafetyBoundaries.class;
    }

    @Override public SafetyBoundaries getResult() {
      return BoundariesMessageParser.this.getResult();
    }
  }
}
