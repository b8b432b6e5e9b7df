/*
 * Transition with no settings: clone returns a fresh instance, and toString always gives
 * <p:random/>.
 */
package com.syterel.office.presentation;

public class RandomSlideTransition extends Transition {

	public RandomSlideTransition() {

	}

	public RandomSlideTransition clone() {
		return new RandomSlideTransition();
	}

	public String toString() {
		return "<p:random/>";
	}
}
