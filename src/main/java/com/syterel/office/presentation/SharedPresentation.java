/*
 * Lazily created single holder of a Presentation. Code with no reference to the presentation can
 * set and fetch the current one through getInstance.
 */
package com.syterel.office.presentation;

public class SharedPresentation 
{
	private Presentation presentation;
	private static SharedPresentation instance;

	private SharedPresentation() 
	{

	}

	public static SharedPresentation getInstance() 
	{
		if (instance == null) 
		{
			instance = new SharedPresentation();
		}

		return instance;
	}

	public Presentation getPresentation()
	{
		return presentation;
	}


	public void setPresentation(Presentation presentation)
	{
		this.presentation = presentation;
	}

}
