/*
 * Names three splitter bar states plus NONE, four constants in all.
 */
package com.syterel.office.presentation;

public enum SplitterBarState
{
	MAXIMIZED,
	MINIMIZED,
	RESTORED,
	NONE
}
