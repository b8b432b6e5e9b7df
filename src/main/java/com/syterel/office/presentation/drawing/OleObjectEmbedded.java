/*
 * Models the embed child of an OLE object, which carries only an optional color-scheme setting.
 * The reader constructor takes that attribute from the current start element and then skips to the
 * matching end element. toString writes it back as a self-closing p:embed, and clone copies the
 * single value.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class OleObjectEmbedded
{
    /**
     * NOT_DEFINED stands for an absent attribute and keeps it out of toString's output.
     */
    private OleObjectFollowColorScheme followColorScheme = OleObjectFollowColorScheme.NOT_DEFINED;

    public OleObjectEmbedded()  
    {
    	
    }
    
    OleObjectEmbedded(InternalXMLStreamReader reader) throws XMLStreamException
    {
    	read(reader);
    }

    private void read(InternalXMLStreamReader reader) throws XMLStreamException
    {
    	 String follow_color_scheme = reader.get().getAttributeValue(null, "followColorScheme");
    	 
         if (follow_color_scheme != null && follow_color_scheme.length() > 0)
         {
        	 followColorScheme = PresentationEnumUtil.parseOleObjectFollowColorScheme(follow_color_scheme);
         }
         
    	while (true)
        {
    		 // Any content inside embed is skipped; the loop ends on the closing embed in the
    		 // Util.P namespace.
    		 if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("embed") && reader.get().getNamespaceURI().equals(Util.P) )
    	     {
    	         break;
    	     }
    		
    		reader.get().next();
        }
    }

    @Override
    public OleObjectEmbedded clone() 
    {
    	OleObjectEmbedded newOleObjectEmbedded = new OleObjectEmbedded();
    	newOleObjectEmbedded.followColorScheme = followColorScheme;
    	return newOleObjectEmbedded;
    }

    @Override
    public String toString()
    {
    	return "<p:embed" + (followColorScheme != OleObjectFollowColorScheme.NOT_DEFINED ? " followColorScheme=\"" + PresentationEnumUtil.parseOleObjectFollowColorScheme(followColorScheme) + "\"" : "") + "/>";
    }

	public OleObjectFollowColorScheme getOleObjectFollowColorScheme() 
	{
		return followColorScheme;
	}

	public void setOleObjectFollowColorScheme(OleObjectFollowColorScheme followColorScheme) 
	{
		this.followColorScheme = followColorScheme;
	}   
}
