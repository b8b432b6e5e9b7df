/*
 * Wedge transition with no settings: clone makes a fresh instance and toString always emits the
 * self-closing p:wedge element.
 */
package com.syterel.office.presentation;

/**
* Specifies Wedge Slide Transition.
*/
public class WedgeSlideTransition extends Transition
{
    public WedgeSlideTransition()
    {
        
    }

    public WedgeSlideTransition clone()
    {
        return new WedgeSlideTransition();
    }

    public String toString()
    {
        return "<p:wedge/>";
    }
}
