/*
 * Placeholder sizes; NONE marks the size as unset, so no sz attribute is written.
 */
package com.syterel.office.presentation.drawing;

public enum PlaceholderSize {
    FULL,
    HALF,
    QUARTER,
    NONE
}
