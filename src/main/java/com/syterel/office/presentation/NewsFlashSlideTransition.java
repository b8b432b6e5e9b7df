/*
 * A transition with no settings: clone returns a fresh instance, and toString writes a bare
 * newsflash element.
 */
package com.syterel.office.presentation;

public class NewsFlashSlideTransition extends Transition {

    @Override
    public NewsFlashSlideTransition clone() {
        return new NewsFlashSlideTransition();
    }

    @Override
    public String toString() {
        return "<p:newsflash/>";
    }
}
