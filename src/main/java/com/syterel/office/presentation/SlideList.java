package com.syterel.office.presentation;

/**
 * A choice of slides: all of them, a range or a custom show.
 */
public abstract class SlideList
{
	/**
	 * Abstract, so each kind of slide list supplies its own copy.
	 */
	public abstract SlideList clone();
}
