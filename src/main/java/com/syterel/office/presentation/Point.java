package com.syterel.office.presentation;

/**
 * A point of an animation, x and y in percent; a value of -1 or below is unset and not written.
 */
public abstract class Point
{
	/**
	 * Both start at -1, unset, until a coordinate is given.
	 */
	protected double x = -1;
	protected double y = -1;
}
