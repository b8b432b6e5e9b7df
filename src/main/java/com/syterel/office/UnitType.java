package com.syterel.office;

/**
 * Units a measure can be given in.
 */
public enum UnitType
{
	ENGLISH_METRIC_UNIT
}
