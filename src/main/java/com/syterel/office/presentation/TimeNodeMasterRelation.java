/*
 * Master relation values for timing nodes, plus a NONE constant.
 */
package com.syterel.office.presentation;

public enum TimeNodeMasterRelation 
{
	LAST_CLICK, NEXT_CLICK, SAME_CLICK, NONE
}
