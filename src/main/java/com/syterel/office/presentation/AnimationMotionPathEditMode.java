/*
 * Values of the animMotion pathEditMode attribute; NONE omits it when written.
 */
package com.syterel.office.presentation;

public enum AnimationMotionPathEditMode 
{
	FIXED,
	RELATIVE, 
	NONE
}
