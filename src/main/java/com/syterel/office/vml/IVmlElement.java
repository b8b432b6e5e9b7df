package com.syterel.office.vml;

/**
 * A top-level element of a VML drawing: a shape, shape type or shape layout.
 */
public interface IVmlElement
{
}
