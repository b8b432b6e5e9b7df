/*
 * Values of the animMotion origin attribute; NONE omits it on output.
 */
package com.syterel.office.presentation;

public enum AnimationMotionOrigin 
{
	LAYOUT,
	PARENT, 
	NONE
}
