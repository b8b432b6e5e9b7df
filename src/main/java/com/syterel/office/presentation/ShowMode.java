/*
 * Abstract base for a show mode, whose subclasses supply the clone that ShowProperties.clone uses.
 */
package com.syterel.office.presentation;

public abstract class ShowMode 
{
	
	/**
	 * Constructs a ShowMode.
	 * 
	 */
	public ShowMode()
	{		
	}
	
	public abstract ShowMode clone();
	
}
