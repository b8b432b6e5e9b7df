/*
 * Values of the animEffect transition attribute; NONE omits it on output.
 */
package com.syterel.office.presentation;

public enum AnimationEffectTransition 
{
	IN,
	OUT,
	NONE
}
