/*
 * Lists print color modes: black and white, color, grayscale, and NONE.
 */
package com.syterel.office.presentation;

public enum PrintColorMode
{
    BLACK_WHITE,
    COLOR,
    GRAYSCALE,
    NONE
}
