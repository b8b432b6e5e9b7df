package com.syterel.office.drawing;

import com.syterel.office.Unit;

/**
 * A point of two coordinates; null leaves a coordinate unset.
 */
public abstract class Point2D
{
	/**
	 * Each coordinate may be null on its own; this class never sets them.
	 */
	protected Unit x;
	protected Unit y;
}
