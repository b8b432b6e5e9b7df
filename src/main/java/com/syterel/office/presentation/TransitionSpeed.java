package com.syterel.office.presentation;

/**
 * NONE marks an unset speed.
 */
public enum TransitionSpeed 
{
	FAST, MEDIUM, SLOW, NONE
}
