package com.syterel.office.drawing;

/**
 * An element holding one colour choice.
 */
public abstract class Color
{
	/**
	 * Set only by subclasses; this class never assigns it itself.
	 */
	protected ColorChoice colorChoice;
}
