/*
 * Targets text within a shape through an optional character range and an optional paragraph range.
 * The reader constructor scans to the closing p:txEl tag and hands charRg and pRg children to
 * their own constructors. toString writes whichever ranges are set inside p:txEl.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class TextTargetElement extends ShapeTargetElement
{
	private CharacterRange characterRange;
	private ParagraphTextRange paragraphTextRange;	
	
	public TextTargetElement()
	{
		
	}
	
	TextTargetElement(InternalXMLStreamReader reader) throws XMLStreamException
	{			
		while(true)
		{	
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("charRg") && reader.get().getNamespaceURI().equals(Util.P))
				{
					// If charRg appears more than once, the later range replaces the earlier one;
					// the same holds for pRg.
					characterRange = new CharacterRange(reader);
				}
				else if(reader.get().getLocalName().equals("pRg") && reader.get().getNamespaceURI().equals(Util.P))
				{
					paragraphTextRange = new ParagraphTextRange(reader);
				}
			}					
			
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("txEl") && reader.get().getNamespaceURI().equals(Util.P))
				{
					break;
				}
			}
			
			reader.get().next();
		}
	}

	public TextTargetElement clone()
	{
		TextTargetElement textTargetElement = new TextTargetElement();
		
		// A null range stays null in the copy, and a set one is copied through its own clone.
		if(characterRange != null)
		{
			textTargetElement.characterRange = characterRange.clone();
		}
		
		if(paragraphTextRange != null)
		{
			textTargetElement.paragraphTextRange = paragraphTextRange.clone();
		}
		
		return textTargetElement;
	}
	
	public String toString()
	{
		String content = "<p:txEl>";
		
		// Both ranges may be set at once; the character range is always written before the
		// paragraph range, whatever order they were read in.
		if(characterRange != null)
		{
			content += characterRange.toString();
		}
		
		if(paragraphTextRange != null)
		{
			content += paragraphTextRange.toString();
		}
		
		content += "</p:txEl>";
		
		return content;
	}

	public CharacterRange getCharacterRange()
	{
		return characterRange;
	}

	public void setCharacterRange(CharacterRange characterRange)
	{
		this.characterRange = characterRange;
	}

	public ParagraphTextRange getParagraphTextRange()
	{
		return paragraphTextRange;
	}

	public void setParagraphTextRange(ParagraphTextRange paragraphTextRange)
	{
		this.paragraphTextRange = paragraphTextRange;
	}		
}
