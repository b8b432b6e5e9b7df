/*
 * Lists previous-action types: SKIP_TIMED plus NONE.
 */
package com.syterel.office.presentation;

public enum PreviousActionType
{
    SKIP_TIMED,
    NONE
}
