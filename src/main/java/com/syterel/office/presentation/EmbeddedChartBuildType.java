/*
 * Ways to build an embedded chart: all at once, by category or series, per element of either, or
 * NONE.
 */
package com.syterel.office.presentation;

public enum EmbeddedChartBuildType {
	ALL_AT_ONCE,
	CATEGORY,
	CATEGORY_ELEMENT,
	SERIES,
	SERIES_ELEMENT,
	NONE
}
