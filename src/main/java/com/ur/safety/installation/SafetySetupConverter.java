/*
 * Converts one safety setup component type to G5 and lists, using the text resource, the affected
 * G3 safety items.
 */
package com.ur.safety.installation;

import com.ur.safety.SafetySetupComponent;
import com.ur.safety.SafetyTextResource;

import java.util.List;

public interface SafetySetupConverter<T extends SafetySetupComponent>  {

    Class<T> getComponentType();

    void convertToG5(T component);

    List<String> getAffectedG3SafetyItems(T component, SafetyTextResource textResource);
}
