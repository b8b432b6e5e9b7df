/*
 * Horizontal or vertical orientation, plus NONE.
 */
package com.syterel.office.presentation;

public enum Direction {
	HORIZONTAL,
	VERTICAL,
	NONE
}
