package com.syterel.office.drawing;

/**
 * How a shape is rendered in black and white mode (bwMode); NONE when the attribute is absent.
 */
public enum BlackWhiteMode
{
	AUTOMATIC, BLACK, BLACK_GRAY, BLACK_WHITE, COLOR, GRAY, GRAY_WHITE, HIDDEN, INVERSE_GRAY, LIGHT_GRAY, WHITE, NONE
}
