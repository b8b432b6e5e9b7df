/*
 * Common base for build entries; each subclass must return its own typed copy from clone.
 */
package com.syterel.office.presentation;

public abstract class AnimationBuildObject
{
    @Override
    public abstract AnimationBuildObject clone();
}
