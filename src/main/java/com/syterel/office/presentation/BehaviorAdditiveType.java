/*
 * Enumerates behavior additive settings: five modes plus NOT_DEFINED.
 */
package com.syterel.office.presentation;

public enum BehaviorAdditiveType
{
    BASE,
    MULTIPLY,
    NONE,
    REPLACE,
    SUM,
    NOT_DEFINED
}
