/*
 * Restart types a timing node can take, plus NONE.
 */
package com.syterel.office.presentation;

public enum TimeNodeRestartType 
{
	ALWAYS, NEVER, WHEN_NOT_ACTIVE, NONE
}
