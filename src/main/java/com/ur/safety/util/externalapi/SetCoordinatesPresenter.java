/*
 * Presenter operation that receives a full set of coordinate values keyed by enum.
 */
package com.ur.safety.util.externalapi;

public interface SetCoordinatesPresenter<E extends Enum<E>> {
    public void setCoordinates(CoordinateValues<E> coordinates);
}
