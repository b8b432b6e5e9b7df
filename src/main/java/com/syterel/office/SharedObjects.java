package com.syterel.office;

import com.syterel.office.diagrams.Diagram;
import com.syterel.office.drawing.GraphicObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Process-wide collector of the package parts that elements register while a part is written:
 * charts, diagrams, embedded OLE objects and images, each under the relationship that the written
 * XML refers to. The document writing the part adds them to the part's relationships and to the
 * package, then clears the collector.
 */
public class SharedObjects
{
	private static SharedObjects instance;

	private final Map<RelationshipItem, GraphicObject> charts = new LinkedHashMap<RelationshipItem, GraphicObject>();
	private final Map<RelationshipItem, Diagram> diagrams = new LinkedHashMap<RelationshipItem, Diagram>();
	private final Map<RelationshipItem, byte[]> embeddedOleObjects = new LinkedHashMap<RelationshipItem, byte[]>();
	private final Map<RelationshipItem, byte[]> images = new LinkedHashMap<RelationshipItem, byte[]>();

	private SharedObjects()
	{
	}

	public static SharedObjects getInstance()
	{
		if (instance == null)
		{
			instance = new SharedObjects();
		}

		return instance;
	}

	public Map<RelationshipItem, GraphicObject> getCharts()
	{
		return charts;
	}

	/**
	 * The item names the layout part; the diagram's four parts are written beside it.
	 */
	public void addDiagram(RelationshipItem relationshipItem, Diagram diagram)
	{
		diagrams.put(relationshipItem, diagram);
	}

	public Map<RelationshipItem, Diagram> getDiagrams()
	{
		return diagrams;
	}

	public Map<RelationshipItem, byte[]> getEmbeddedOleObjects()
	{
		return embeddedOleObjects;
	}

	public Map<RelationshipItem, byte[]> getImages()
	{
		return images;
	}

	public void clear()
	{
		charts.clear();
		diagrams.clear();
		embeddedOleObjects.clear();
		images.clear();
	}
}
