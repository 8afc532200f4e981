/*
 * Shared width values used to lay out rows in the right sidebar of safety screens.
 */
package com.ur.safety.util.infrastructure;

public class SafetyGUIConstants
{
	public static final int RIGHT_SIDEBAR_WIDTH = 320;
	public static final int SPACE_AROUND_NUMBER_FIELD_IN_RIGHT_SIDEBAR = 190;
	public static final int NUMBER_FIELD_WIDTH = 100;
}
