/*
 * Abstract base for animation target elements, such as p:dgm, with typed clone.
 */
package com.syterel.office.presentation;

public abstract class AnimationElement 
{
	@Override
	public abstract AnimationElement clone();
}
