/*
 * Abstract base for a ShapeTarget's element, whose subclasses supply the clone that
 * ShapeTarget.clone uses.
 */
package com.syterel.office.presentation;

public abstract class ShapeTargetElement 
{
	
	/**
	 * Constructs a ShapeTargetElement.
	 * 
	 */
	public ShapeTargetElement()
	{		
	}
	
	public abstract ShapeTargetElement clone();
	
}
