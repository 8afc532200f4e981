/*
 * Names the two spherical angles, inclination and azimuth, used as coordinate keys.
 */
package com.ur.safety.toolorientation.externalapi;

public enum SphericalAngleCoordinates {
    INCLINATION, AZIMUTH
}
