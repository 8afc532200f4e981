/*
 * Receives everything WorkpiecePresenter displays: the workpiece list, selection, name, center,
 * radius, the TCP choice and enablement flags.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.math.Length;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.domain.UIWorkpiece;
import com.ur.view.tcp.core.TCP;

import java.util.List;

public interface WorkpieceView
{
	void setWorkpieces(List<UIWorkpiece> workpieces);

	void notifyDeletionOfLastWorkpiece();

	void selectWorkpiece(final UIWorkpiece workpiece);

	/**
	 * The element is an index into the last list passed to setWorkpieces.
	 */
	void highlightSphere(int element);

	void setWorkpieceName(String name);

	void setTCPList(List<TCP> tcps);

	/**
	 * Used when the workpiece has no explicit TCP; the other overload receives a concrete TCP.
	 */
	void selectTCP(final SelectTCP.Definition definition);

	void selectTCP(final TCP tcp);

	void setSynchronizationPossible(boolean synchronizationPossible);

	void setWorkpieceCenter(CoordinateValues<PositionCoordinates> center);

	void setWorkpieceRadius(Length length);

	void enableWorkpieces(boolean isUnlocked);

	void enableProperties(boolean b);
}
