/*
 * Callback that receives the data-less event fired when the active checksum changes.
 */
package com.ur.safety.checksum;

public interface ActiveSafetyChecksumListener {

    void activeSafetyChecksumChanged(ActiveSafetyChecksumEvent activeSafetyChecksumEvent);

}
