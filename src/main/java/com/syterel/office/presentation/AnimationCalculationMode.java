/*
 * Calculation modes for an animation; NONE marks the calcmode attribute as absent.
 */
package com.syterel.office.presentation;

public enum AnimationCalculationMode
{
    DISCRETE,
    FORMULA,
    LINEAR,
    NONE
}
