/*
 * Fill types a timing node can take, plus NONE.
 */
package com.syterel.office.presentation;

public enum TimeNodeFillType 
{
	FREEZE, HOLD, REMOVE, TRANSITION, NONE
}
