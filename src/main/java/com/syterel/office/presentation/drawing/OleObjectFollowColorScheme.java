/*
 * Color-scheme choices for p:embed; NOT_DEFINED marks the attribute as unset.
 */
package com.syterel.office.presentation.drawing;

public enum OleObjectFollowColorScheme 
{
    FULL,
    NONE,
    TEXT_AND_BACKGROUND,
    NOT_DEFINED
}
