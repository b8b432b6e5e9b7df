/*
 * Abstract base for animation targets, each supplying its own typed clone.
 */
package com.syterel.office.presentation;

public abstract class Target
{
	public abstract Target clone();
}
