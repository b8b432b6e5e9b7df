/*
 * Kinds of chart subelement a build can target, plus NONE.
 */
package com.syterel.office.presentation;

/**
 * Chart subelement type.
 * 
 */
public enum ChartSubElementType
{
	CATEGORY,
	GRID_LEGEND,
	POINT_IN_CATEGORY,
	POINT_IN_SERIES,
	SERIES,
	NONE;
}
