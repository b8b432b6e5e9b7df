/*
 * Diamond slide transition with no settings: clone returns a new instance and toString a fixed
 * self-closing p:diamond element.
 */
package com.syterel.office.presentation;

public class DiamondSlideTransition extends Transition {

	public DiamondSlideTransition() {

	}

	public DiamondSlideTransition clone() {

		return new DiamondSlideTransition();
	}

	public String toString() {

		return "<p:diamond/>";
	}
}
