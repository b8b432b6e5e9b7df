/*
 * Values of the animClr dir attribute; NONE stands for an absent one.
 */
package com.syterel.office.presentation;

public enum AnimationColorDirection 
{
	COUNTER_CLOCKWISE,
	CLOCKWISE,
	NONE	
}
