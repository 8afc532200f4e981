// Stand-in for the host program's InstallationComponentConversionStrategy.
package com.ur.view.polyscope.persistence.installation;

import com.ur.view.polyscope.persistence.PersistReader;
import com.ur.view.polyscope.persistence.PersistWriter;

import java.util.Map;

public interface InstallationComponentConversionStrategy<T> {

    void marshal(T component, PersistWriter writer);

    T unmarshal(PersistReader reader);

    /** Names the component is stored under in the installation file, with the class each stands for. */
    Map<String, Class<? extends T>> getClassAliases(boolean forMarshalling);
}
