/*
 * Represents an OLE object on a presentation slide, held as package bytes, as an embed or link
 * child, or both. The reader constructor parses a p:oleObj element. It resolves the r:id
 * relationship to bytes in the presentation's input file table and reads an embed or link child.
 * The public constructors and load methods instead take the bytes from a file, a stream or an
 * array, and save writes them out again. toString serializes the element and, when bytes are
 * present, also registers them with SharedObjects under a relationship it creates on each call.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.RelationshipItem;
import com.syterel.office.SharedObjects;
import com.syterel.office.Unit;
import com.syterel.office.Util;
import com.syterel.office.drawing.GraphicObject;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.office.presentation.SharedPresentation;
import com.syterel.xml.stream.XMLStreamException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OleObject extends GraphicObject
{
	private String name;
	private String progID;
	private String shapeID;

	/**
	 * Kept as Unit values and written in English Metric Units by toString; null means the
	 * attribute is omitted.
	 */
	private Unit imageHeight;
	private Unit imageWidth;

	/**
	 * False when the attribute is absent; only true is written back.
	 */
	private boolean showAsIcon;
	
	/**
	 * Set only by the reader constructor; toString reuses its ID for the r:id when there are no
	 * bytes and the target mode is External.
	 */
	private RelationshipItem relationship;
	/**
	 * When non-empty, these bytes take precedence over relationship in toString. setBuffer and
	 * load(fileName, buffer) store the given array itself, while clone copies it.
	 */
	private byte[] buffer;
	/**
	 * toString checks this name: one ending in .xlsx is stored under its own name in embeddings.
	 */
	private String fileName;
	
	private OleObjectEmbedded embedded;
	private OleObjectLinked linked;

	public OleObject()
	{
		
	}

	/**
	 * Expects the reader on the oleObj start element; attributes are read first because the child
	 * loop moves the reader away from it.
	 */
	OleObject(InternalXMLStreamReader reader) throws XMLStreamException
	{
		name = reader.get().getAttributeValue(null, "name");
        progID = reader.get().getAttributeValue(null, "progId");
        shapeID = reader.get().getAttributeValue(null, "spid");
        
        String image_height = reader.get().getAttributeValue(null, "imgH");
        String image_width = reader.get().getAttributeValue(null, "imgW");
        String show_as_icon = reader.get().getAttributeValue(null, "showAsIcon");
        // The id attribute is looked up in the relationships namespace, so it matches r:id.
        String id = reader.get().getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        
        if(image_height != null && image_height.length() > 0)
        {
        	imageHeight = new Unit(image_height);
        }
        
        if(image_width != null && image_width.length() > 0)
        {
        	imageWidth = new Unit(image_width);
        }
        
        if (show_as_icon != null && show_as_icon.length() > 0)
        {
        	showAsIcon = PresentationEnumUtil.parseBoolean(show_as_icon);
        }
        
        // With no relationship table on the reader, or an id missing from it, buffer and fileName
        // stay null and only the attributes and children are kept.
        if (id != null)
        {
        	if(reader.getRelationship() != null)
        	{
        		relationship = reader.getRelationship().getItems().get(id);
        		
        		if(relationship != null)
        		{
        			// The target is passed through Util.trim with "." and then "/" and joined to
        			// the main document folder name to form the key into the input file table.
        			String path = Util.trim(relationship.getTarget(), ".");
        			path = Util.trim(path, "/"); 
        			      			
        			SharedPresentation sharedPresentation = SharedPresentation.getInstance();
        			buffer = sharedPresentation.getPresentation().getInputFileTable().get(sharedPresentation.getPresentation().getMainDocumentFolderName() + "/" + path);
        			
        			// fileName is the part after the last slash, so "../embeddings/a.bin" gives
        			// "a.bin". With no slash, lastIndexOf returns -1 and the whole target is kept.
        			int slash_index = relationship.getTarget().lastIndexOf("/");
        			
        			fileName = relationship.getTarget().substring(slash_index + 1);
        		}
        	}
        }

        // Reads embed or link children in the PresentationML namespace and stops at the closing
        // oleObj; if both appear, both are stored, but toString writes only embedded.
        while (true)
        {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("embed") && reader.get().getNamespaceURI().equals(Util.P) )
            {
                embedded = new OleObjectEmbedded(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("link") && reader.get().getNamespaceURI().equals(Util.P) )
            {
                linked = new OleObjectLinked(reader);
            }
   

            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("oleObj") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }
    }
	
	/**
	 * Creates a new <code>OleObject</code> from given file path on disk
	 * 
	 * @param path The system path (absolute or relative) and file name of the embedded OLE object package
	 * @throws IOException For general I/O errors
	 */
	 public OleObject(String path) throws IOException
	 {
		 load(path);
	 }
		
	/**
	 * Creates a new <code>OleObject</code> from a given stream
	 * 
	 * @param fileName       The file name of the embedded OLE object package with extension
	 * @param inputStream    The input stream object
	 * @throws IOException Signals an I/O failure of some sort
	 */
	public OleObject(String fileName, InputStream inputStream ) throws IOException
	{
		load(fileName, inputStream);
	}	
	
	/**
	 * Creates a new <code>OleObject</code> from a given buffer
	 * 
	 * @param fileName The file name of the embedded OLE object package with extension
	 * @param buffer The external file content buffer
	 */
	public OleObject(String fileName, byte[] buffer )
	{
		load(fileName, buffer);
	}	
	
	/**
	 * Takes fileName from the last path component and closes the file stream even if reading
	 * fails.
	 */
	public void load(String path) throws IOException
	{
		File file = new File(path);
		
		FileInputStream inputStream = new FileInputStream(file);
		
	    try
	    {
	    	load(file.getName(), inputStream);
	    }
	    finally
	    {
	    	inputStream.close();
	    }
	}
		
	/**
	 * Reads the stream to its end in 2048-byte chunks and leaves the caller's stream open.
	 * fileName is assigned before reading, so on an IOException the name has changed but the
	 * previous buffer is kept.
	 */
	public void load(String fileName, InputStream inputStream) throws IOException
	{
		this.fileName = fileName;
		
		BufferedInputStream input = new BufferedInputStream(inputStream);
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];

		try
		{
			for (int i = input.read(buf); i != -1; i = input.read(buf))
			{
				output.write(buf, 0, i);
			}

			// An empty stream gives a zero-length buffer, which save and toString treat as no
			// content.
			buffer = output.toByteArray();
		}
		finally
		{
			output.close();
		}
	}
		
	/**
	 * Stores the array reference itself, so later changes the caller makes to the array show up
	 * here.
	 */
	public void load(String fileName, byte[] buffer)
	{
		this.fileName = fileName;
		
		this.buffer = buffer;
	}
		
	public void save(String path) throws IOException
	{
		save(path, false);
	}
		
	/**
	 * An existing regular file is deleted when overwrite is true and rejected with an IOException
	 * otherwise. A directory path passes both checks and fails when FileOutputStream tries to open
	 * it.
	 */
	public void save(String path, boolean overwrite) throws IOException
	{
		File file = new File(path);
		
		if(overwrite && file.exists() && file.isDirectory() == false)
		{
			file.delete();
		}
		else if(overwrite == false && file.exists() && file.isDirectory() == false)
		{
			throw new IOException("File already exists.");
		}
		
		FileOutputStream outputStream = new FileOutputStream(file);
			
		try
		{
			save(outputStream);
		}
		finally
		{
			outputStream.close();
		}
	}
		
	/**
	 * Writes nothing for a null or empty buffer and never closes the given stream.
	 */
	public void save(OutputStream outputStream) throws IOException
	{
		if (buffer != null && buffer.length > 0)
		{
			outputStream.write(buffer, 0, buffer.length);
		}
	}
	
	/**
	 * Each call returns a fresh stream over the same array, or null when no bytes are loaded.
	 */
	public InputStream getInputStream()
	{
		if (buffer != null)
		{
			return new ByteArrayInputStream(buffer);
		}

		return null;
	}

	@Override
    public List<IContentElement> getContentElements()
    {
        // Returns a new empty list on every call, so callers get no nested content from this
        // object.
        return new ArrayList<IContentElement>();
    }
	
	@Override
	public OleObject clone()
	{
		// Copies attributes, children, the file name and a fresh copy of the bytes. relationship
		// is not copied and stays null in the clone.
		OleObject newOleObject = new OleObject();
		
		if(embedded != null)
		{
			newOleObject.embedded = embedded.clone();
		}
		
		if(linked != null)
		{
			newOleObject.linked = linked.clone();
		}
		
		if(imageHeight != null)
		{
			newOleObject.imageHeight = imageHeight.clone();
		}
		
		if(imageWidth != null)
		{
			newOleObject.imageWidth = imageWidth.clone();
		}

		newOleObject.name = this.name;
		newOleObject.progID = this.progID;
		newOleObject.showAsIcon = this.showAsIcon;
		newOleObject.shapeID = this.shapeID;
		
		if(buffer != null)
	    {
			newOleObject.buffer = new byte[buffer.length];
	        		       
	        System.arraycopy(buffer, 0, newOleObject.buffer, 0, buffer.length);
	    }		
		
		newOleObject.fileName = this.fileName;
		
		return newOleObject;
	}
	
	@Override
    public String toString()
    {
		// Stays null when neither branch below applies, and then no r:id attribute is written.
		String relationshipID = null;
		
		if (buffer != null && buffer.length > 0)
		{
			// Both the ID and the default target come from hashCode: 12345 gives rId12345 and
			// embeddings/oleObject12345.bin. Repeated calls give the same names while hashCode is
			// unchanged.
			relationshipID = "rId" + hashCode();
			
			String relationshipType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject";
			String targetPath = "embeddings/oleObject" + hashCode() + ".bin";

			SharedObjects sharedObjects = SharedObjects.getInstance();
			RelationshipItem relationshipItem = new RelationshipItem(relationshipType, targetPath);
		
			if(fileName != null)
			{
				// An .xlsx file is stored under its own name with the package relationship type
				// instead, so data.xlsx becomes embeddings/data.xlsx.
				if(fileName.endsWith(".xlsx"))
				{
					targetPath = "embeddings/" + fileName;
					
					relationshipType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package";
					
					relationshipItem = new RelationshipItem(relationshipType, targetPath);
				}
			}
			
			relationshipItem.setID(relationshipID);
			// Every call adds this item and the bytes to the shared embedded-object map, so
			// calling toString is what registers the bytes with SharedObjects.
			sharedObjects.getEmbeddedOleObjects().put(relationshipItem, buffer);
		}
		else if(relationship != null)
		{
			// With no bytes, an External relationship read from the source keeps its original ID
			// as the r:id.
			if(relationship.getTargetMode().equals("External"))
			{
				relationshipID = relationship.getID();
				
				String relationshipType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject";
				String targetPath = relationship.getTarget();

				SharedObjects sharedObjects = SharedObjects.getInstance();
				RelationshipItem relationshipItem = new RelationshipItem(relationshipType, targetPath, "External");
						
				relationshipItem.setID(relationshipID);
			}
		}
		
		String str = "";
		
		if(imageHeight != null)
		{
			// Sizes are converted to English Metric Units before being written.
			str += " imgH=\"" + imageHeight.toEnglishMetricUnit() + "\"";
		}
		
		if(imageWidth != null)
		{
			str += " imgW=\"" + imageWidth.toEnglishMetricUnit() + "\"";
		}
		
		if(name != null)
		{
			str+= " name=\"" + Util.encodeEscapeCharacters(name) + "\"";
		}
		
		if(showAsIcon)
		{
			str += " showAsIcon=\"1\"";
		}
		
		if(shapeID != null)
		{
			str+= " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
		}
		
		if(progID != null)
		{
			str+= " progId=\"" + Util.encodeEscapeCharacters(progID) + "\"";
		}
		
		// The r:id attribute, when present, is appended after all the others.
		str = "<p:oleObj" + (relationshipID != null ? str + " r:id=\"" + Util.encodeEscapeCharacters(relationshipID) + "\"" : str) + ">";
			
		    // embedded takes precedence; linked is written only when no embedded child is set.
		    if(embedded != null)
		    {
		    	str += embedded.toString();
		    }
		    else if(linked != null)
		    {
		    	str += linked.toString();
		    }
		
		 str += "</p:oleObj>";
	     
		 return str;
    }
	
	public OleObjectEmbedded getEmbedded() 
	{
        return embedded;
    }
    
    public void setEmbedded(OleObjectEmbedded embedded)
    {
        this.embedded = embedded;
    }
    
    public OleObjectLinked getLinked() 
    {
        return linked;
    }
    
    public void setLinked(OleObjectLinked linked)
    {
        this.linked = linked;
    }

	public Unit getImageHeight()
	{
		return imageHeight;
	}

	public void setImageHeight(Unit imageHeight) 
	{
		this.imageHeight = imageHeight;
	}

	public Unit getImageWidth() 
	{
		return imageWidth;
	}

	public void setImageWidth(Unit imageWidth) 
	{
		this.imageWidth = imageWidth;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isShowAsIcon() 
	{
		return showAsIcon;
	}

	public void setShowAsIcon(boolean showAsIcon) 
	{
		this.showAsIcon = showAsIcon;
	}

	public String getProgID() 
	{
		return progID;
	}

	public void setProgID(String progID) 
	{
		this.progID = progID;
	}

	public String getShapeID() 
	{
		return shapeID;
	}

	public void setShapeID(String shapeID)
	{
		this.shapeID = shapeID;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
	
	public byte[] getBuffer() 
	{
		return buffer;
	}
	
	public void setBuffer(byte[] buffer) 
	{
		this.buffer = buffer;
	}
}
