/*
 * Enumerates behavior transform settings: IMAGE, POINT and NONE.
 */
package com.syterel.office.presentation;

public enum BehaviorTransformType
{
    IMAGE,
    POINT,
    NONE
}
