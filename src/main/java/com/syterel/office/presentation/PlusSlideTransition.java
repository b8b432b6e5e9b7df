/*
 * Carries no settings: clone returns a new instance and toString always yields the fixed empty
 * element <p:plus/>.
 */
package com.syterel.office.presentation;

public class PlusSlideTransition extends Transition
{
    public PlusSlideTransition()
    {

    }

    @Override
    public PlusSlideTransition clone()
    {
        return new PlusSlideTransition();
    }

    @Override
    public String toString()
    {
        return "<p:plus/>";
    }
}
