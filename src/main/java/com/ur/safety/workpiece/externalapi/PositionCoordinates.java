/*
 * Names the three axes used to key a workpiece center's coordinates.
 */
package com.ur.safety.workpiece.externalapi;

public enum PositionCoordinates
{
	X, Y, Z;
}
