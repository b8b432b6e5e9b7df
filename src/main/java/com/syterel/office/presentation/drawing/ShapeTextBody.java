/*
 * Models a shape's text body: body properties, an optional list style, and paragraphs kept in
 * document order. The reader constructor steps through the shared cursor and builds each DrawingML
 * main-namespace child from its start tag, appending every paragraph. It stops at the txBody end
 * tag, which is matched in the Util.P namespace. clone copies each part, and toString writes them
 * back in a fixed order.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.TextBodyProperties;
import com.syterel.office.drawing.TextListStyle;
import com.syterel.office.drawing.TextParagraph;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class ShapeTextBody {
	/**
	 * Defaults to an empty instance and has no setter, so it is never null; clone and toString
	 * rely on that.
	 */
	private TextBodyProperties bodyProperties = new TextBodyProperties();
	/**
	 * Null means no list style: clone leaves it null and toString writes nothing for it.
	 */
	private TextListStyle listStyle;
	private List<TextParagraph> paragraphs = new ArrayList<TextParagraph>();
	
	public ShapeTextBody() {
		
	}
	
	public ShapeTextBody(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bodyPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				bodyProperties = new TextBodyProperties(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lstStyle") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listStyle = new TextListStyle(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("p") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				// Paragraphs are appended, not replaced, so every p element is kept in reading
				// order.
				TextParagraph paragraph = new TextParagraph(reader);
				paragraphs.add(paragraph);
			}
			
			// The children are matched in the DrawingML main namespace, but the end tag must be in
			// Util.P, or the loop keeps reading past the body.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("txBody") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public ShapeTextBody clone() {
		ShapeTextBody copy = new ShapeTextBody();
		
		copy.bodyProperties = bodyProperties.clone();
		
		if(listStyle != null)
		{
			copy.listStyle = listStyle.clone();
		}	
		
		// Each paragraph is cloned into the copy's own list, so adding or removing paragraphs on
		// one body does not affect the other.
		for(TextParagraph para :paragraphs)
		{
			copy.paragraphs.add(para.clone());
		}
		
		return copy;
	}
	
	@Override
	public String toString() 
	{
		String content = "<p:txBody>";
		content += bodyProperties.toString();
		
		if(listStyle != null)
		{
			content += listStyle.toString();
		}
		
		// With two paragraphs the output is "<p:txBody>", then bodyPr text, then list style text
		// if set, then paragraph one and paragraph two, then "</p:txBody>".
		for(int i = 0; i < paragraphs.size(); i++)
		{
			content += paragraphs.get(i).toString();
		}
		
		content += "</p:txBody>";
		
		return content;
	}

	public TextBodyProperties getTextBodyProperties() {
		return bodyProperties;
	}

	public TextListStyle getTextListStyle() {
		return listStyle;
	}
	
	public void setTextListStyle(TextListStyle value) {
		listStyle = value;
	}

	/**
	 * Returns the live list, so changes to it change later toString and clone results.
	 */
	public List<TextParagraph> getParagraphs() {
		return paragraphs;
	}
}
