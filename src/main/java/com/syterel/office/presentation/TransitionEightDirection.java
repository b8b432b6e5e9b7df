package com.syterel.office.presentation;

/**
 * NONE marks an unset direction.
 */
public enum TransitionEightDirection 
{
	LEFT_DOWN, LEFT_UP, RIGHT_DOWN, RIGHT_UP, DOWN, LEFT, RIGHT, UP, NONE
}
