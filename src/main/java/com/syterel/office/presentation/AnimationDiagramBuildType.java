/*
 * Lists four diagram build modes and a NONE member.
 */
package com.syterel.office.presentation;

public enum AnimationDiagramBuildType 
{
	ALL_AT_ONCE,
	EACH_LEVEL_AT_ONCE,
	LEVEL_ONE_BY_ONE,
	ELEMENTS_ONE_BY_ONE,
	NONE
}
