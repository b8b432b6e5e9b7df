package com.syterel.office.presentation;

/**
 * NONE means toString() omits the rtn child.
 */
public enum TriggerRuntimeNode 
{
	ALL, FIRST, LAST, NONE
}
