/*
 * Abstract base for the time intervals an Iterate can hold, requiring subclasses to return a copy
 * of their own type from clone.
 */
package com.syterel.office.presentation;

public abstract class IterateTimeInterval
{
    @Override
    public abstract IterateTimeInterval clone();
}
