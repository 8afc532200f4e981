/*
 * Maps a configurable I/O pin to the name of the safety function it is wired to. Each call looks
 * up the current safety setup, preferring the controller's when present, then tests the pin
 * against each function's pair in a fixed order. The first pair holding the pin decides the name,
 * and the empty string means no match. Short names are fixed English labels, while full names come
 * from the text resource.
 */
package com.ur.safety.io;

import com.ur.i18n.TextResource;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetySetup;
import com.ur.util.Optional;
import com.ur.view.io.pin.ConfigurableIOPin;
import com.ur.view.io.pin.ConfigurableName;

import javax.inject.Inject;

public class SafetyNameProvider implements ConfigurableName{
  private TextResource resource;
  private SafetySettingsLookupService lookupService;

  @Inject
  public SafetyNameProvider(TextResource textResource, SafetySettingsLookupService lookupService) {
    this.resource = textResource;
    this.lookupService = lookupService;
  }

  /**
   * Checks only whether any pair of the matching direction holds the pin number, ignoring which
   * function owns it.
   */
  public boolean isNamed(ConfigurableIOPin pin) {
    if (pin.isInput()) {
      return ioConfiguration().isInputAssigned(pin.getPin());
    } else {
      return ioConfiguration().isOutputAssigned(pin.getPin());
    }
  }

  /**
   * Checks run in the order shown. setInput and setOutput clear only by A pin, so a B pin can sit
   * in two pairs, and in that case the earlier check wins.
   */
  public String getShortFunctionName(ConfigurableIOPin pin) {
    if (pin.isUnassigned()) {
      return "";
    }
    SafetyIOConfiguration ioConfiguration = ioConfiguration();
    if (pin.isInput()) {
      if (ioConfiguration.getEmergencyStopInputs().hasPin(pin.getPin())) {
        return "E-Stop";
      } else if (ioConfiguration.getReducedModeInputs().hasPin(pin.getPin())) {
        return "Reduced";
      } else if (ioConfiguration.getSafeguardStopResetInputs().hasPin(pin.getPin())) {
        return "S-Guard";
      } else if (ioConfiguration.getThreePositionEnablingInputs().hasPin(pin.getPin())) {
        return "3-Position";
      } else if (ioConfiguration.getOperationalModeInputs().hasPin(pin.getPin())) {
        return "Mode-Select";
      }
    } else {
      if (ioConfiguration.getRobotMovingOutputs().hasPin(pin.getPin())) {
        return "Moving";
      } else if (ioConfiguration.getRobotNotStoppingOutputs().hasPin(pin.getPin())) {
        return "Not Stopping";
      } else if (ioConfiguration().getSystemEmergencyStopOutputs().hasPin(pin.getPin())) {
        return "E-Stop";
      } else if (ioConfiguration().getReducedModeOutputs().hasPin(pin.getPin())) {
        return "Reduced";
      } else if (ioConfiguration().getNotReducedModeOutputs().hasPin(pin.getPin())) {
        return "Not Reduced";
      }
    }
    return "";
  }

  /**
   * Uses the same order of checks as getShortFunctionName, but returns localized text. The reduced
   * mode input and output share one text. Unassigned pins give the empty string before any check
   * runs.
   */
  public String getFunctionName(ConfigurableIOPin pin) {
    SafetyIOConfiguration ioConfiguration = ioConfiguration();
    if (pin.isUnassigned()) {
      return "";
    }
    if (pin.isInput()) {
      if (ioConfiguration.getEmergencyStopInputs().hasPin(pin.getPin())) {
        return resource.emergencyStop();
      } else if (ioConfiguration.getReducedModeInputs().hasPin(pin.getPin())) {
        return resource.reducedMode();
      } else if (ioConfiguration.getSafeguardStopResetInputs().hasPin(pin.getPin())) {
        return resource.safeGuardReset();
      } else if (ioConfiguration.getThreePositionEnablingInputs().hasPin(pin.getPin())) {
        return resource.threePositionEnablingInput();
      } else if (ioConfiguration.getOperationalModeInputs().hasPin(pin.getPin())) {
        return resource.operationalModeInput();
      }
    } else {
      if (ioConfiguration.getRobotMovingOutputs().hasPin(pin.getPin())) {
        return resource.robotMoving();
      } else if (ioConfiguration.getRobotNotStoppingOutputs().hasPin(pin.getPin())) {
        return resource.robotNotStopping();
      } else if (ioConfiguration().getSystemEmergencyStopOutputs().hasPin(pin.getPin())) {
        return resource.systemEmergencyStop();
      } else if (ioConfiguration().getReducedModeOutputs().hasPin(pin.getPin())) {
        return resource.reducedMode();
      } else if (ioConfiguration().getNotReducedModeOutputs().hasPin(pin.getPin())) {
        return resource.notReducedMode();
      }
    }
    return "";
  }

  private SafetyIOConfiguration ioConfiguration() {
    return getSafetySetup().getComponent(SafetyIOConfiguration.class);
  }

  /**
   * The controller's setup takes precedence. The lookup service's own setup is used only when that
   * Optional is empty.
   */
  private SafetySetup getSafetySetup() {
    Optional<SafetySetup> controllerSafetySetup = lookupService.getControllerSafetySetup();
    if (controllerSafetySetup.isPresent()) {
      return controllerSafetySetup.get();
    } else {
      return lookupService.getSafetySetup();
    }
  }
}
