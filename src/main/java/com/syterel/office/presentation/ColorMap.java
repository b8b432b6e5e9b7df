/*
 * Holds the twelve theme color slot mappings of a clrMap element, read from XML and written back
 * as XML. The package-private constructor reads the twelve attributes from the start tag the
 * reader is on and turns each non-empty one into a ThemeColorReference. It then walks the stream
 * to the closing clrMap tag, skipping any extLst subtree. toString does the reverse, writing only
 * the slots that are not NONE as attributes of a self-closing p:clrMap tag. clone, the getters and
 * the setters all work on the same twelve fields, and a map built with the public constructor
 * starts with every slot at NONE.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.office.drawing.ThemeColorReference;
import com.syterel.xml.stream.XMLStreamException;

public class ColorMap {
	/**
	 * Every slot starts at NONE, which marks it as absent: readXml keeps NONE for a missing or
	 * empty attribute, and toString writes no attribute for it.
	 */
	private ThemeColorReference accent1 = ThemeColorReference.NONE;
	private ThemeColorReference accent2 = ThemeColorReference.NONE;
	private ThemeColorReference accent3 = ThemeColorReference.NONE;
	private ThemeColorReference accent4 = ThemeColorReference.NONE;
	private ThemeColorReference accent5 = ThemeColorReference.NONE;
	private ThemeColorReference accent6 = ThemeColorReference.NONE;
	private ThemeColorReference background1 = ThemeColorReference.NONE;
	private ThemeColorReference background2 = ThemeColorReference.NONE;
	private ThemeColorReference followedHyperlink = ThemeColorReference.NONE;
	private ThemeColorReference hyperlink = ThemeColorReference.NONE;
	private ThemeColorReference text1 = ThemeColorReference.NONE;
	private ThemeColorReference text2 = ThemeColorReference.NONE;
	
	/**
	 * Leaves all twelve slots at NONE, so toString of a fresh map gives just <p:clrMap/>.
	 */
	public ColorMap()
	{
		
	}
	
	/**
	 * The reader must be on the clrMap start element, because readXml takes the attributes from
	 * the current event. On return it is on the matching end element, not past it, so the caller
	 * advances.
	 */
	ColorMap(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException 
	{
		readXml(xmlStreamReader);
	}
	
	private void readXml(InternalXMLStreamReader xmlStreamReader)throws XMLStreamException
	{
		// Names are looked up with no namespace, and an absent attribute comes back as null.
		String accent1 = xmlStreamReader.get().getAttributeValue(null, "accent1");
		String accent2 = xmlStreamReader.get().getAttributeValue(null, "accent2");
		String accent3 = xmlStreamReader.get().getAttributeValue(null, "accent3");
		String accent4 = xmlStreamReader.get().getAttributeValue(null, "accent4");
		String accent5 = xmlStreamReader.get().getAttributeValue(null, "accent5");
		String accent6 = xmlStreamReader.get().getAttributeValue(null, "accent6");
		String background1 = xmlStreamReader.get().getAttributeValue(null, "bg1");
		String background2 = xmlStreamReader.get().getAttributeValue(null, "bg2");
		String followedHyperlink = xmlStreamReader.get().getAttributeValue(null, "folHlink");
		String hyperlink = xmlStreamReader.get().getAttributeValue(null, "hlink");
		String text1 = xmlStreamReader.get().getAttributeValue(null, "tx1");
		String text2 = xmlStreamReader.get().getAttributeValue(null, "tx2");
		
		// Null and empty values are both skipped before parsing, so accent1="" leaves accent1 at
		// NONE rather than reaching parseThemeColorReference.
		if (accent1 != null && accent1.length() > 0) 
		{
			this.accent1 = DrawingEnumUtil.parseThemeColorReference(accent1);
		}
		if (accent2 != null && accent2.length() > 0) 
		{
			this.accent2 = DrawingEnumUtil.parseThemeColorReference(accent2);
		}
		if (accent3 != null && accent3.length() > 0) 
		{
			this.accent3 = DrawingEnumUtil.parseThemeColorReference(accent3);
		}
		if (accent4 != null && accent4.length() > 0) 
		{
			this.accent4 = DrawingEnumUtil.parseThemeColorReference(accent4);
		}
		if (accent5 != null && accent5.length() > 0) 
		{
			this.accent5 = DrawingEnumUtil.parseThemeColorReference(accent5);
		}
		if (accent6 != null && accent6.length() > 0) 
		{
			this.accent6 = DrawingEnumUtil.parseThemeColorReference(accent6);
		}
		if (background1 != null && background1.length() > 0) 
		{
			this.background1 = DrawingEnumUtil.parseThemeColorReference(background1);
		}
		if (background2 != null && background2.length() > 0) 
		{
			this.background2 = DrawingEnumUtil.parseThemeColorReference(background2);
		}
		if (followedHyperlink != null && followedHyperlink.length() > 0) 
		{
			this.followedHyperlink = DrawingEnumUtil.parseThemeColorReference(followedHyperlink);
		}
		if (hyperlink != null && hyperlink.length() > 0) 
		{
			this.hyperlink = DrawingEnumUtil.parseThemeColorReference(hyperlink);
		}
		if (text1 != null && text1.length() > 0) 
		{
			this.text1 = DrawingEnumUtil.parseThemeColorReference(text1);
		}
		if (text2 != null && text2.length() > 0) 
		{
			this.text2 = DrawingEnumUtil.parseThemeColorReference(text2);
		}
			
		// The attributes must be taken before this loop moves the reader, since they belong only
		// to the start tag. Each pass tests the current event and advances once at the bottom.
		while (true)
		{
			// A drawingml extLst is skipped as a whole: the inner loop runs next() until the
			// reader is on the extLst end tag. The end check below then fails on that tag, and the
			// outer next() steps past it.
			if (xmlStreamReader.get().isStartElement() &&  xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && 
				xmlStreamReader.get().getLocalName().equals("extLst") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				while (!(xmlStreamReader.get().isEndElement() &&  xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && 
					   xmlStreamReader.get().getLocalName().equals("extLst") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					xmlStreamReader.get().next();
				}
			}

			// Because isEndElement is tested first, the name and namespace are read only on end
			// tags. The loop ends only on a closing clrMap whose namespace equals Util.P.
			if (xmlStreamReader.get().isEndElement() &&  xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && 
				xmlStreamReader.get().getLocalName().equals("clrMap") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			xmlStreamReader.get().next();
		}
	}	
	
	@Override
	public ColorMap clone()
	{
		// Each field is a plain reference copied into a new map. The copy has its own fields, so a
		// later setter on one map does not change the other.
		ColorMap copy = new ColorMap();
		
		copy.accent1 = accent1;
		copy.accent2 = accent2;
		copy.accent3 = accent3;
		copy.accent4 = accent4;
		copy.accent5 = accent5;
		copy.accent6 = accent6;
		copy.background1 = background1;
		copy.background2 = background2;
		copy.followedHyperlink = followedHyperlink;
		copy.hyperlink = hyperlink;
		copy.text1 = text1;
		copy.text2 = text2;
		
		return copy;
	}
	
	@Override
	public String toString()
	{
		String outputString = "";
		
		// Attributes go out in a fixed order (bg1, tx1, bg2, tx2, accent1 to accent6, hlink,
		// folHlink), unlike the order readXml fetches them in. With only bg1 and tx1 set, the
		// result is <p:clrMap bg1="..." tx1="..."/>.
		if (background1 != ThemeColorReference.NONE) 
		{
			// parseThemeColorReference is called here with a ThemeColorReference to produce the
			// attribute text, the opposite direction from its String call in readXml.
			outputString += " bg1=\""+ DrawingEnumUtil.parseThemeColorReference(background1) +"\"";
		}
		if (text1 != ThemeColorReference.NONE) 
		{
			outputString += " tx1=\""+ DrawingEnumUtil.parseThemeColorReference(text1) +"\"";
		}
		if (background2 != ThemeColorReference.NONE) 
		{
			outputString += " bg2=\""+ DrawingEnumUtil.parseThemeColorReference(background2) +"\"";
		}
		if (text2 != ThemeColorReference.NONE) 
		{
			outputString += " tx2=\""+ DrawingEnumUtil.parseThemeColorReference(text2) +"\"";
		}
		if (accent1 != ThemeColorReference.NONE) 
		{
			outputString += " accent1=\""+ DrawingEnumUtil.parseThemeColorReference(accent1) +"\"";
		}
		if (accent2 != ThemeColorReference.NONE) 
		{
			outputString += " accent2=\""+ DrawingEnumUtil.parseThemeColorReference(accent2) +"\"";
		}
		if (accent3 != ThemeColorReference.NONE) 
		{
			outputString += " accent3=\""+ DrawingEnumUtil.parseThemeColorReference(accent3) +"\"";
		}
		if (accent4 != ThemeColorReference.NONE) 
		{
			outputString += " accent4=\""+ DrawingEnumUtil.parseThemeColorReference(accent4) +"\"";
		}
		if (accent5 != ThemeColorReference.NONE) 
		{
			outputString += " accent5=\""+ DrawingEnumUtil.parseThemeColorReference(accent5) +"\"";
		}
		if (accent6 != ThemeColorReference.NONE) 
		{
			outputString += " accent6=\""+ DrawingEnumUtil.parseThemeColorReference(accent6) +"\"";
		}
		if (hyperlink != ThemeColorReference.NONE) 
		{
			outputString += " hlink=\""+ DrawingEnumUtil.parseThemeColorReference(hyperlink) +"\"";
		}
		
		if (followedHyperlink != ThemeColorReference.NONE)
		{
			outputString += " folHlink=\""+ DrawingEnumUtil.parseThemeColorReference(followedHyperlink) +"\"";
		}

		// Only the p prefix is written, with no namespace declaration, so the string depends on
		// enclosing output that binds p.
		return "<p:clrMap" + outputString + "/>";
	}
	
	/**
	 * The getters return NONE for a slot never read or set, and the setters store the given value
	 * without any check.
	 */
	public ThemeColorReference getAccent1() 
	{
		return accent1;
	}
	public void setAccent1(ThemeColorReference accent1) 
	{
		this.accent1 = accent1;
	}
	
	public ThemeColorReference getAccent2() 
	{
		return accent2;
	}
	public void setAccent2(ThemeColorReference accent2) 
	{
		this.accent2 = accent2;
	}
	
	public ThemeColorReference getAccent3() 
	{
		return accent3;
	}
	public void setAccent3(ThemeColorReference accent3) 
	{
		this.accent3 = accent3;
	}
	
	public ThemeColorReference getAccent4() 
	{
		return accent4;
	}
	public void setAccent4(ThemeColorReference accent4) 
	{
		this.accent4 = accent4;
	}
	
	public ThemeColorReference getAccent5() 
	{
		return accent5;
	}
	public void setAccent5(ThemeColorReference accent5) 
	{
		this.accent5 = accent5;
	}
	
	public ThemeColorReference getAccent6() 
	{
		return accent6;
	}
	public void setAccent6(ThemeColorReference accent6) 
	{
		this.accent6 = accent6;
	}
	
	public ThemeColorReference getBackground1() 
	{
		return background1;
	}
	public void setBackground1(ThemeColorReference background1) 
	{
		this.background1 = background1;
	}
	
	public ThemeColorReference getBackground2() 
	{
		return background2;
	}
	public void setBackground2(ThemeColorReference background2) 
	{
		this.background2 = background2;
	}
	
	public ThemeColorReference getFollowedHyperlink() 
	{
		return followedHyperlink;
	}
	public void setFollowedHyperlink(ThemeColorReference followedHyperlink) 
	{
		this.followedHyperlink = followedHyperlink;
	}
	
	public ThemeColorReference getHyperlink() 
	{
		return hyperlink;
	}
	public void setHyperlink(ThemeColorReference hyperlink) 
	{
		this.hyperlink = hyperlink;
	}
	
	public ThemeColorReference getText1() 
	{
		return text1;
	}
	public void setText1(ThemeColorReference text1) 
	{
		this.text1 = text1;
	}
	
	public ThemeColorReference getText2() 
	{
		return text2;
	}
	public void setText2(ThemeColorReference text2) 
	{
		this.text2 = text2;
	}
}
