package com.syterel.office.charts;

/**
 * Maps chart attribute strings to values.
 */
public class ChartsEnumUtil
{
	private ChartsEnumUtil()
	{
	}

	/**
	 * Only "1" and "true" give true.
	 */
	public static boolean parseBoolean(String value)
	{
		return value != null && (value.equals("1") || value.equals("true"));
	}
}
