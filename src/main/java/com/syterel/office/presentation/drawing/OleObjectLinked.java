/*
 * Models the link child of an OLE object, carrying only whether updates are automatic. The reader
 * constructor takes the attribute from the current start element and skips to the matching end
 * element. toString writes a self-closing p:link, and clone copies the flag.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class OleObjectLinked
{
    /**
     * Defaults to false. Because toString writes the attribute only when true, an explicit false
     * and an absent attribute serialize the same way.
     */
    private boolean updateAutomatic;
	
    public OleObjectLinked()  
    {
    	
    }
    
    OleObjectLinked(InternalXMLStreamReader reader) throws XMLStreamException
    {
    	read(reader);
    }

    private void read(InternalXMLStreamReader reader) throws XMLStreamException
    {
    	 String update_automatic = reader.get().getAttributeValue(null, "updateAutomatic");
    	 
         if (update_automatic != null && update_automatic.length() > 0)
         {
        	 updateAutomatic = PresentationEnumUtil.parseBoolean(update_automatic);
         }
         
    	while (true)
        {
    		 // Skips any content up to the closing link in the Util.P namespace.
    		 if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("link") && reader.get().getNamespaceURI().equals(Util.P) )
    	     {
    	         break;
    	     }
    		
    		reader.get().next();
        }
    }

    @Override
    public OleObjectLinked clone() 
    {
    	OleObjectLinked newOleObjectLinked = new OleObjectLinked();
    	newOleObjectLinked.updateAutomatic = updateAutomatic;
    	return newOleObjectLinked;
    }

    @Override
    public String toString()
    {
    	return "<p:link" + (updateAutomatic ? " updateAutomatic=\"1\"" : "") + "/>";
    }
    
	public boolean isUpdateAutomatic() 
	{
		return updateAutomatic;
	}

	public void setUpdateAutomatic(boolean updateAutomatic) 
	{
		this.updateAutomatic = updateAutomatic;
	}
}
