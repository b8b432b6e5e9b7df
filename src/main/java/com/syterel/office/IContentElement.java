package com.syterel.office;

/**
 * An element of a document's content that a graphic object can list.
 */
public interface IContentElement
{
}
