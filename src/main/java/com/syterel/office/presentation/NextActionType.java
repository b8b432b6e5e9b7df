/*
 * Enumerates exactly two constants, SEEK and NONE.
 */
package com.syterel.office.presentation;

public enum NextActionType {
    SEEK, NONE
}
