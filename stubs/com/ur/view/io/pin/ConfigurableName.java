// Stand-in for the host program's ConfigurableName.
package com.ur.view.io.pin;

/** Names that another part of the program gives to configurable pins. */
public interface ConfigurableName {
    boolean isNamed(ConfigurableIOPin pin);

    String getShortFunctionName(ConfigurableIOPin pin);

    String getFunctionName(ConfigurableIOPin pin);
}
