/*
 * Units an iteration can step by. NONE means no type was given, and Iterate then leaves the
 * attribute out of its output.
 */
package com.syterel.office.presentation;

public enum IterateType 
{
	ELEMENT,
	LETTER,
	WORD,	
	NONE
}
