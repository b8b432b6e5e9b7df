/*
 * Enumerates behavior override settings: CHILD_STYLE, NORMAL and NONE.
 */
package com.syterel.office.presentation;

public enum BehaviorOverrideType
{
    CHILD_STYLE,
    NORMAL,
    NONE
}
