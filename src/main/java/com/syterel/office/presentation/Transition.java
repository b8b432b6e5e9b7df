package com.syterel.office.presentation;

/**
 * Base for slide transitions; subclasses must supply a deep clone.
 */
public abstract class Transition 
{
	@Override
	abstract public Transition clone();
}
