package com.syterel.office.presentation;

/**
 * NONE marks an unset direction.
 */
public enum TransitionSideDirection 
{
	DOWN, LEFT, RIGHT, UP, NONE
}
