/*
 * Lists paragraph build kinds, with NONE as a fifth constant beside the four named kinds.
 */
package com.syterel.office.presentation;

public enum ParagraphBuildType
{
    ALL_AT_ONCE,
    CUSTOM,
    PARAGRAPH,
    WHOLE,
    NONE
}
