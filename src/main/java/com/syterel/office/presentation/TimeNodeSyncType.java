/*
 * Sync types for timing nodes, with a NONE constant last.
 */
package com.syterel.office.presentation;

public enum TimeNodeSyncType 
{
	CAN_SLIP, LOCKED, NONE
}
