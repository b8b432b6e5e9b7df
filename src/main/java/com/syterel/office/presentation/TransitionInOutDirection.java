package com.syterel.office.presentation;

/**
 * NONE marks an unset direction.
 */
public enum TransitionInOutDirection 
{
	IN, OUT, NONE
}
