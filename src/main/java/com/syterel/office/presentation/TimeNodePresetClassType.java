/*
 * Preset class types for timing nodes, plus a NONE constant.
 */
package com.syterel.office.presentation;

public enum TimeNodePresetClassType 
{
	EMPHASIS, ENTRANCE, EXIT, MEDIA_CALL, PATH, VERB, NONE
}
