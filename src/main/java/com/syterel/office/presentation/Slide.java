/*
 * Represents one slide part. The object is built from the part's XML bytes and its relationships.
 * It keeps the p:sld flags, the color map override, the common slide data, the transition and the
 * timing, and it loads any linked VML drawing from the shared office document's input file table.
 * toString rebuilds the part XML with its namespace declarations but writes neither layout, notes
 * nor VML, which are kept only as objects. clone deep-copies every field except relationship.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.RelationshipItem;
import com.syterel.office.SharedOfficeDocument;
import com.syterel.office.Util;
import com.syterel.office.vml.IVmlElement;
import com.syterel.office.vml.VmlDrawing;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class Slide 
{
	private ColorMappingOverride colorMappingOverride;
	private CommonSlideData commonSlideData;
	/**
	 * show and the two master flags default to true; toString writes only the ones that are false.
	 */
	private boolean show = true;
	private boolean showMasterPlaceholderAnimations = true;
	private boolean showMasterShapes = true;
	private SlideTransition transition;
	private SlideTiming timing;
	/**
	 * Not filled by parse; it is set only through setLayout.
	 */
	private SlideLayout layout;
	/**
	 * Not filled by parse; it is set only through setNotesSlide.
	 */
	private NotesSlide notesSlide; 
	/**
	 * Starts as an empty drawing and is only ever assigned non-null values, so getVmlObjects and
	 * clone use it without a null check.
	 */
	private VmlDrawing vmlDrawing = new VmlDrawing();	
	/**
	 * Starts empty, and toString replaces it with a new Relationship on each call; the
	 * relationships passed to the constructor go to the reader, not to this field.
	 */
	private Relationship relationship = new Relationship();
	
	/**
	 * Constructs a Slide.
	 * 
	 */
	public Slide()
	{		
	}
	
	/**
	 * Takes the slide part's raw XML and its relationships; these relationships feed the reader
	 * and the search for a VML drawing.
	 */
	Slide(byte[] document, Relationship relationship) throws XMLStreamException, IOException
	{
		parse(document, relationship);
	}
	
	private void parse(byte[] document, Relationship relationship) throws XMLStreamException, IOException
	{
        ByteArrayInputStream reader = new ByteArrayInputStream(document);
        InternalXMLStreamReader xmlReader = new InternalXMLStreamReader(reader, relationship);
        
		// Each start element of interest is handed to a child constructor, which reads its subtree
		// on the shared reader. Other events are simply passed over by the next call to next().
		while (xmlReader.get().hasNext())
		{
			int eventType = xmlReader.get().next();

			if (eventType <= 0)
			{
				return;
			}
			else
			{
				if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null &&  xmlReader.get().getLocalName().equals("sld") && xmlReader.get().getNamespaceURI().equals(Util.P))
				{
					// Attributes are read while the reader sits on the p:sld start element;
					// missing or empty ones leave the flags at their default, true.
					String show = xmlReader.get().getAttributeValue(null, "show");
					String showMasterPhAnim = xmlReader.get().getAttributeValue(null, "showMasterPhAnim");
					String showMasterSp = xmlReader.get().getAttributeValue(null, "showMasterSp");

					if (show != null && show.length() > 0)
					{
						this.show = PresentationEnumUtil.parseBoolean(show);
					}

					if (showMasterPhAnim != null && showMasterPhAnim.length() > 0)
					{
						this.showMasterPlaceholderAnimations = PresentationEnumUtil.parseBoolean(showMasterPhAnim);
					}

					if (showMasterSp != null && showMasterSp.length() > 0)
					{
						this.showMasterShapes = PresentationEnumUtil.parseBoolean(showMasterSp);
					}	
					
					// Every relationship whose type is vmlDrawing loads a drawing, and each one
					// replaces the last, so with several such relationships the last in
					// getItems().values() order is kept.
					for(RelationshipItem item : relationship.getItems().values())
					{
						if(item.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing"))
						{
							String slideDocumentName = item.getTarget();
							
							// The target is passed through Util.trim with "." and then "/", then
							// prefixed with the main document folder name to form the key looked
							// up in the input file table.
							slideDocumentName = Util.trim(slideDocumentName, ".");
							slideDocumentName = Util.trim(slideDocumentName, "/");
							
							SharedOfficeDocument sharedDocument = SharedOfficeDocument.getInstance();
							
							slideDocumentName = sharedDocument.getOfficeDocument().getMainDocumentFolderName() + "/" + slideDocumentName;
							
							byte[] content = sharedDocument.getOfficeDocument().getInputFileTable().get(slideDocumentName);
						       
							// The drawing's own relationships are optional; when the table has no
							// entry for them, VmlDrawing receives null.
							String relationshipDocumentName = Util.getRelationshipFilePath(slideDocumentName);
							
							Relationship ralationshipPart = null;
					        
					        byte[] relationshipDocument = sharedDocument.getOfficeDocument().getInputFileTable().get(relationshipDocumentName);
					        
					        if(relationshipDocument != null)
					        {
						        ralationshipPart = new Relationship(relationshipDocument);
					        }
					        
							this.vmlDrawing = new VmlDrawing(content, ralationshipPart);										
						}
					} 
				}
				else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("clrMapOvr") && xmlReader.get().getNamespaceURI().equals(Util.P))
				{
					// Each child constructor below reads from the same xmlReader, so the outer
					// loop carries on from wherever that constructor stops.
					colorMappingOverride = new ColorMappingOverride(xmlReader);
				}
				else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("cSld") && xmlReader.get().getNamespaceURI().equals(Util.P))
				{
					commonSlideData = new CommonSlideData(xmlReader);
				}	
				else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("transition") && xmlReader.get().getNamespaceURI().equals(Util.P))
				{
					this.transition = new SlideTransition(xmlReader);
				}
				else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("timing") && xmlReader.get().getNamespaceURI().equals(Util.P))
				{
					this.timing = new SlideTiming(xmlReader);
				}				
			}
		}
	}

	/**
	 * Every field except relationship is copied; the copy keeps the new empty Relationship made by
	 * its field initializer.
	 */
	public Slide clone()
	{
		Slide copy = new Slide();
		
		if(colorMappingOverride != null)
		{
			copy.colorMappingOverride = colorMappingOverride.clone();
		}
		
		if(commonSlideData != null)
		{
			copy.commonSlideData = commonSlideData.clone();
		}
		
		copy.show = show;
		copy.showMasterPlaceholderAnimations = showMasterPlaceholderAnimations;
		copy.showMasterShapes = showMasterShapes;
		
		if(transition != null)
		{
			copy.transition = transition.clone();
		}
		
		if(timing != null)
		{
			copy.timing = timing.clone();
		}
		
		if(layout != null)
		{
			copy.layout = layout.clone();
		}
		
		if(notesSlide != null)
		{
			copy.notesSlide = notesSlide.clone();
		}
		
		copy.vmlDrawing = vmlDrawing.clone();
					
		return copy;
	}

	public String toString()
	{		
		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
		
		// Each call starts a new Relationship, so what getRelationship returns afterwards is the
		// object made during the latest toString.
		relationship = new Relationship();
		
		// The a, r and p namespaces are declared on the root so the child elements can use those
		// prefixes.
		result += "<p:sld xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
	
		String attributes = "";
		
		// Only false flags are written, as "0"; true flags are the default and are left out.
		if(!showMasterShapes)
		{
			attributes += " showMasterSp=\"0\"";
		}
		
		if(!showMasterPlaceholderAnimations)
		{
			attributes += " showMasterPhAnim=\"0\"";
		}
		
		if(!show)
		{
			attributes += " show=\"0\"";
		}			
		
		result += attributes + ">";
				
		// Children are written in the order cSld, clrMapOvr, transition, timing; layout, notes and
		// the VML drawing are not part of this XML.
		if(commonSlideData != null)
		{
			result += commonSlideData.toString();
		}
		
		if(colorMappingOverride != null)
		{
			result += colorMappingOverride.toString();
		}
		
		if(transition != null)
		{
			result += transition.toString();
		}
		
		if(timing != null)
		{
			result += timing.toString();
		}
		
		result += "</p:sld>";
		
		return result;
	}

	public CommonSlideData getCommonSlideData() {
		return commonSlideData;
	}

	public void setCommonSlideData(CommonSlideData commonSlideData) {
		this.commonSlideData = commonSlideData;
	}

	public ColorMappingOverride getColorMappingOverride() {
		return colorMappingOverride;
	}

	public void setColorMappingOverride(ColorMappingOverride colorMappingOverride) {
		this.colorMappingOverride = colorMappingOverride;
	}
	
	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
	
	public boolean isShowMasterPlaceholderAnimations() {
		return showMasterPlaceholderAnimations;
	}

	public void setShowMasterPlaceholderAnimations(boolean showMasterPlaceholderAnimations) {
		this.showMasterPlaceholderAnimations = showMasterPlaceholderAnimations;
	}

	public boolean isShowMasterShapes() {
		return showMasterShapes;
	}

	public void setShowMasterShapes(boolean showMasterShapes) {
		this.showMasterShapes = showMasterShapes;
	}

	public SlideTransition getTransition() {
		return transition;
	}

	public void setTransition(SlideTransition transition) {
		this.transition = transition;
	}

	public SlideTiming getTiming() {
		return timing;
	}

	public void setTiming(SlideTiming timing) {
		this.timing = timing;
	}

	public SlideLayout getLayout() {
		return layout;
	}

	public void setLayout(SlideLayout layout) {
		this.layout = layout;
	}

	public NotesSlide getNotesSlide() {
		return notesSlide;
	}

	public void setNotesSlide(NotesSlide notesSlide) {
		this.notesSlide = notesSlide;
	}
	
	/**
	 * Delegates to the drawing, which is never null, so this call cannot fail on a missing
	 * drawing.
	 */
	public List<IVmlElement> getVmlObjects()
	{
		return vmlDrawing.getContent();
	}
	
	public VmlDrawing getVmlDrawing()
	{
		return vmlDrawing;
	}

	public Relationship getRelationship() {
		return relationship;
	}

	
}
