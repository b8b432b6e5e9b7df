/*
 * Common type for animation values that can copy themselves, with clone narrowed to return this
 * interface.
 */
package com.syterel.office.presentation;

public interface ITimeAnimationValue 
{
	public ITimeAnimationValue clone();
}
