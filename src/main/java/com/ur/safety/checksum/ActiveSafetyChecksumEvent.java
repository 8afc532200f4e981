/*
 * Empty notification object fired when the active safety checksum changes.
 */
package com.ur.safety.checksum;

public class ActiveSafetyChecksumEvent {

}
