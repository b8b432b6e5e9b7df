/*
 * Enumerates behavior accumulate settings: ALWAYS, NONE and NOT_DEFINED.
 */
package com.syterel.office.presentation;

public enum BehaviorAccumulateType
{
    ALWAYS,
    NONE,
    NOT_DEFINED
}
