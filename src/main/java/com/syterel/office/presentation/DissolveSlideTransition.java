/*
 * Dissolve slide transition with no settings: clone returns a new instance and toString a fixed
 * self-closing p:dissolve element.
 */
package com.syterel.office.presentation;

public class DissolveSlideTransition extends Transition {

	public DissolveSlideTransition() {

	}

	public DissolveSlideTransition clone() {

		return new DissolveSlideTransition();
	}

	public String toString() {

		return "<p:dissolve/>";
	}
}
