package com.syterel.office.presentation;

/**
 * NONE marks an unset direction.
 */
public enum TransitionCornerDirection 
{
	LEFT_DOWN, LEFT_UP, RIGHT_DOWN, RIGHT_UP, NONE
}
