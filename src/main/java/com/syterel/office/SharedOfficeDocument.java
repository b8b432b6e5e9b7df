package com.syterel.office;

import com.syterel.office.presentation.Presentation;
import com.syterel.office.presentation.SharedPresentation;

/**
 * Gives the document being opened to the parts that read further parts of its package; it is the
 * presentation that SharedPresentation holds.
 */
public class SharedOfficeDocument
{
	private static SharedOfficeDocument instance;

	private SharedOfficeDocument()
	{
	}

	public static SharedOfficeDocument getInstance()
	{
		if (instance == null)
		{
			instance = new SharedOfficeDocument();
		}

		return instance;
	}

	public Presentation getOfficeDocument()
	{
		return SharedPresentation.getInstance().getPresentation();
	}
}
