package com.syterel.office.drawing;

/**
 * The compression state of a picture (cstate); NONE when the attribute is absent or "none".
 */
public enum BlipCompressionType
{
	/**
	 * NONE must stay last: DrawingEnumUtil maps these ordinals onto its string table.
	 */
	EMAIL, HIGH_QUALITY_PRINTING, PRINT, SCREEN, NONE
}
