/*
 * Reads and writes the p:dgm animation target, keeping only its id and bldStep attributes. The
 * reader constructor takes them from the start tag and discards all content up to </p:dgm>;
 * toString emits a self-closing tag, and clone copies both fields.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationDiagramElement extends AnimationElement
{
	private DiagramAnimationBuildStep buildStep = DiagramAnimationBuildStep.NONE;
	private String id;

	public AnimationDiagramElement()
	{
	}

	AnimationDiagramElement(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// Stored as read, so null when the attribute is absent; escaping happens only in toString.
		id = reader.get().getAttributeValue(null, "id");

		String bldStep = reader.get().getAttributeValue(null, "bldStep");

		if (bldStep != null && bldStep.length() > 0)
		{
			buildStep = PresentationEnumUtil.parseDiagramAnimationBuildStep(bldStep);
		}

		// Any nested content is skipped rather than stored, so it is lost on a round trip through
		// toString.
		while (true)
		{
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("dgm") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public AnimationDiagramElement clone()
	{
		AnimationDiagramElement copy = new AnimationDiagramElement();

		copy.buildStep = this.buildStep;
		copy.id = this.id;

		return copy;
	}

	@Override
	public String toString()
	{
		String string = "";

		if (id != null)
		{
			string += " id=" + "\"" + Util.encodeEscapeCharacters(id) + "\"";
		}

		if (buildStep != DiagramAnimationBuildStep.NONE)
		{
			string += " bldStep=" + "\"" + PresentationEnumUtil.formatDiagramAnimationBuildStep(buildStep) + "\"";
		}

		string = "<p:dgm" + string + "/>";

		return string;
	}

	public DiagramAnimationBuildStep getBuildStep() 
	{
		return buildStep;
	}

	public void setBuildStep(DiagramAnimationBuildStep buildStep) 
	{
		this.buildStep = buildStep;
	}

	public String getID() 
	{
		return id;
	}

	public void setID(String iD) 
	{
		id = iD;
	}
}
