/*
 * Reads the controller's boundary planes and tool orientation limit, each from a DataInput stream.
 */
package com.ur.safety.boundaries.domain;

import com.ur.safety.boundaries.core.ToolOrientationLimit;

import java.io.DataInput;
import java.io.IOException;

public interface BoundaryMessageParser {
  BoundariesMessageParser.ControllerBoundaryPlane[] parsePlanes(DataInput stream) throws IOException;
  ToolOrientationLimit parseOrientation(DataInput stream) throws IOException;
}
