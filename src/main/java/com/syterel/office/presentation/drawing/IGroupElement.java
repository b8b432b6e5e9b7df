/*
 * Requires implementers to return a copy typed as IGroupElement.
 */
package com.syterel.office.presentation.drawing;

public interface IGroupElement
{
    IGroupElement clone();
}
