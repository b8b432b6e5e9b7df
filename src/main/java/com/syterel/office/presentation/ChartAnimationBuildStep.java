/*
 * Steps by which a chart animation can build, with NONE meaning none.
 */
package com.syterel.office.presentation;

/**
 * Animation build step.
 * 
 */
public enum ChartAnimationBuildStep
{	
	ALL_POINTS,
	CATEGORY,
	GRID_LEGEND,
	CATEGORY_POINTS,
	SERIES_POINTS,
	SERIES,
	NONE;
}
