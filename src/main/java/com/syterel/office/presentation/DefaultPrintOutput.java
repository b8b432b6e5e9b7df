/*
 * Print output choices: handouts at six page counts, notes, outline, slides, plus NONE.
 */
package com.syterel.office.presentation;

public enum DefaultPrintOutput {
	HANDOUTS_1,
	HANDOUTS_2,
	HANDOUTS_3,
	HANDOUTS_4,
	HANDOUTS_6,
	HANDOUTS_9,
	NOTES,
	OUTLINE,
	SLIDES,
	NONE
}
