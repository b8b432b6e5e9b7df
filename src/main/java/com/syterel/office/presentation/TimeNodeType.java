/*
 * Kinds of timing node, from effects to roots, plus NONE.
 */
package com.syterel.office.presentation;

public enum TimeNodeType 
{
	AFTER_EFFECT, AFTER_GROUP, CLICK_EFFECT, CLICK_PARAGRAPH, INTERACTIVE_SEQUENCE, MAIN_SEQUENCE, TIMING_ROOT, WITH_EFFECT, WITH_GROUP, NONE
}
