/*
 * Build types for bldChart; NONE marks the bld attribute as absent.
 */
package com.syterel.office.presentation;

public enum AnimationChartBuildType
{
    ALL_AT_ONCE,
    CATEGORY,
    CATEGORY_ELEMENT,
    SERIES,
    SERIES_ELEMENT,
    NONE
}
