/*
 * A callback that the presenter fires after each state change, passing its shared wrapper.
 */
package com.ur.safety.toolorientation.externalapi;

public interface ToolOrientationVisualization {
	
	void updateToolOrientation(ToolOrientationPresenter.UIToolOrientation uiToolOrientation);

}
