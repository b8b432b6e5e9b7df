/*
 * Values of the animClr clrSpc attribute; NONE leaves it unwritten.
 */
package com.syterel.office.presentation;

public enum AnimationColorSpace 
{
	HSL,
	RGB,
	NONE	
}
