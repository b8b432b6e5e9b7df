/*
 * Abstract base for animClr by-transforms, such as HSL and RGB, with typed clone.
 */
package com.syterel.office.presentation;

public abstract class AnimationColorTransform 
{
	@Override
	public abstract AnimationColorTransform clone();
}
