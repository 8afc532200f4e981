/*
 * Gives the numeric value for each constant of a coordinate enum.
 */
package com.ur.safety.util.externalapi;

public interface CoordinateValues<E extends Enum<E>> {
    double getValue(E coordinate);
}
