package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The graphicEl element describes a single animation element. The element is referenced as the result of a diagram or chart query.
 *  
 */
public class GraphicTargetElement extends ShapeTargetElement
{
	/**
	 * The chart or diagram element to animate.
	 */
	private AnimationElement animationElement;
	
	/**
	 * Default constructor
	 * 
	 */
	public GraphicTargetElement()
	{
		
	}
	
	/**
	 * Accepts a chart child or a dgm child. If both are present, the one parsed last becomes the
	 * animation element.
	 */
	GraphicTargetElement(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		while (true)
        {
            // Both children live in the presentation namespace. Their constructors consume their
            // own content before the end-tag check runs.
            if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("chart") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                this.animationElement = new AnimationChartElement(xmlReader);
            }
            else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("dgm") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                this.animationElement = new AnimationDiagramElement(xmlReader);
            }
            
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("graphicEl") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}
	
	public GraphicTargetElement clone()
	{
		GraphicTargetElement copy = new GraphicTargetElement();

        // The animation element is deep-copied when set, so the copy can be changed without
        // affecting the original.
        if (this.animationElement != null)
        {
            copy.animationElement = this.animationElement.clone();
        }

        return copy;
	}
	
	public String toString()
	{
		String str = "";

        // The graphicEl pair is always written. Without an animation element it is empty.
        if (animationElement != null)
        {
            str += "<p:graphicEl>";
            str += animationElement.toString();
        }
        else
        {
            str += "<p:graphicEl>";
        }

        str += "</p:graphicEl>";

        return str;
	}

	/**
	 * The chart or diagram element to animate.
	 * 
	 * @return chart or diagram element to animate
	 */
	public AnimationElement getAnimationElement() 
	{
		return animationElement;
	}

	/**
	 * The chart or diagram element to animate.
	 * 
	 * @param animationElement chart or diagram element to animate
	 */
	public void setAnimationElement(AnimationElement animationElement) 
	{
		this.animationElement = animationElement;
	}
}
