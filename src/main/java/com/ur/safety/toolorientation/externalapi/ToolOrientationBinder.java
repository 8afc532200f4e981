/*
 * Joins deviation-input binding and spherical-angle coordinate binding into one binder type.
 */
package com.ur.safety.toolorientation.externalapi;

import com.ur.safety.util.externalapi.SetCoordinatesBinder;
import com.ur.safety.util.externalapi.SetDeviationBinder;

public interface ToolOrientationBinder extends SetDeviationBinder, SetCoordinatesBinder<SphericalAngleCoordinates> {}
