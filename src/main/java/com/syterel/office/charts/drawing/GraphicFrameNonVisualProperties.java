package com.syterel.office.charts.drawing;

/**
 * Non-visual properties of a graphic frame (nvGraphicFramePr).
 */
public class GraphicFrameNonVisualProperties
{
	private GraphicFrameNonVisualProperties()
	{
	}

	/**
	 * Whether the written nvGraphicFramePr element, in any prefix, has no attribute or content.
	 */
	public static boolean isEmpty(String xml)
	{
		return xml.matches("<(\\w+:)?nvGraphicFramePr(/>|></(\\w+:)?nvGraphicFramePr>)");
	}
}
