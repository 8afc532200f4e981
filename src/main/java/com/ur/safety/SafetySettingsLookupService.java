/*
 * Gives access to the edited safety setup and its components, plus the controller's setup and
 * components as Optionals that may be absent. It also provides compliance tolerances, the
 * caretaker and checksum generation.
 */
package com.ur.safety;

import com.ur.safety.tolerances.SafetyComplianceTolerances;
import com.ur.util.Optional;

public interface SafetySettingsLookupService {

    <T extends SafetySetupComponent> T getSafetyComponent(Class<T> clazz);

    <T extends SafetySetupComponent> Optional<T> getControllerComponent(Class<T> clazz);

    /**
     * The edited setup, unlike getControllerSafetySetup, which returns the controller's and may be
     * empty.
     */
    SafetySetup getSafetySetup();

    Optional<SafetySetup> getControllerSafetySetup();

    SafetyComplianceTolerances getSafetyComplianceTolerances();

    SafetySettingsCaretaker getCaretaker();

    String generateChecksum(SafetySetup safetySetup);

    boolean isSameAsActive(SafetySetup safetySetup);

}
