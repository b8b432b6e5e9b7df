/*
 * Enumerates animation value kinds: color, number, string and NONE.
 */
package com.syterel.office.presentation;

public enum AnimationValueType
{
    COLOR,
    NUMBER,
    STRING,
    NONE
}
