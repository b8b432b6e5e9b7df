package com.syterel.office.presentation;

/**
 * The dissolve transition has no attributes and always writes "<p:dissolve/>".
 */
public class DissolveSlideTransition extends Transition {

	public DissolveSlideTransition() {

	}

	/**
	 * There is no state to copy.
	 */
	public DissolveSlideTransition clone() {

		DissolveSlideTransition copy = new DissolveSlideTransition();

		return copy;
	}

	public String toString() {

		String elementXml = "<p:dissolve/>";

		return elementXml;
	}
}
