/*
 * Base for timing nodes, whose subclasses must return typed copies.
 */
package com.syterel.office.presentation;

public abstract class TimeNode
{
	@Override
	abstract public TimeNode clone();
}
