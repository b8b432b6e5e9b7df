package com.syterel.office.presentation;

/**
* Specifies Wedge Slide Transition.
*/
public class WedgeSlideTransition extends Transition
{
    public WedgeSlideTransition()
    {
        
    }

    /**
     * No state to copy; a new instance is equivalent.
     */
    public WedgeSlideTransition clone()
    {
        WedgeSlideTransition newWedgeSlideTransition = new WedgeSlideTransition();
        return newWedgeSlideTransition;
    }

    public String toString()
    {
        String result = "<p:wedge/>";
        return result;
    }
}
