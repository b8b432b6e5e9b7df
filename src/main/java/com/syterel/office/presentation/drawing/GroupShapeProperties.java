/*
 * Holds the group-level shape properties of a presentation group shape: a black-and-white mode, a
 * 2D transform, fills, effects and a 3D scene. The reader constructor walks a p:grpSpPr element.
 * It hands each recognised DrawingML child to that part's own constructor, or creates the part
 * bare, and stops at the closing grpSpPr. toString writes the same data back as a p:grpSpPr
 * element with its children in a fixed order, isEmpty tests such output for the bare element, and
 * clone builds a copy part by part. Every part is optional and stays null until it is read or set.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.BlackWhiteMode;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.office.drawing.EffectDag;
import com.syterel.office.drawing.EffectList;
import com.syterel.office.drawing.GradientFill;
import com.syterel.office.drawing.GroupFill;
import com.syterel.office.drawing.NoFill;
import com.syterel.office.drawing.PatternFill;
import com.syterel.office.drawing.Scene3D;
import com.syterel.office.drawing.SolidFill;
import com.syterel.office.drawing.TransformGroup2D;
import com.syterel.xml.stream.XMLStreamException;

public class GroupShapeProperties
{
	/**
	 * Defaults to NONE, which toString treats as absent: the bwMode attribute is written only for
	 * other values.
	 */
	private BlackWhiteMode blackWhiteMode = BlackWhiteMode.NONE;
	/**
	 * Each part below stays null when its element was not read or set, and read, clone and
	 * toString all skip null parts. Nothing stops several fills from being set at once; toString
	 * then writes each of them.
	 */
	private BlipFillProperties pictureFill;
	private EffectDag effectDag;
	private EffectList effectList;
	private GradientFill gradientFill;
	private GroupFill groupFill;
	private NoFill noFill;
	private PatternFill patternFill;
	private Scene3D scene3D;
	private SolidFill solidFill;
	private TransformGroup2D transformGroup2D;
	
	/**
	 * Builds an instance with mode NONE and no parts; clone starts from this, and its toString
	 * output is the exact string isEmpty matches.
	 */
	public GroupShapeProperties()
	{
		
	}

	/**
	 * Expects the reader to be positioned on the grpSpPr start element, since read takes bwMode
	 * from the current event's attributes before walking the children.
	 */
	GroupShapeProperties(InternalXMLStreamReader reader) throws XMLStreamException 
	{
		read(reader);
	}
	
	private void read(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// A null namespace selects the unprefixed attribute; a missing or empty value leaves the
		// mode at NONE.
		String black_white_mode = reader.get().getAttributeValue(null, "bwMode");
		
        if (black_white_mode != null && black_white_mode.length() > 0)
        {
        	blackWhiteMode = DrawingEnumUtil.parseBlackWhiteMode(black_white_mode);
        }
        
        // Each pass inspects the current event, dispatches on it, then checks for the closing
        // grpSpPr, and only then advances. The end test therefore sees whatever event a child's
        // constructor left the reader on.
        while (true)
        {
            // Matching needs both the local name and the DrawingML main namespace; an element with
            // the right name in another namespace is passed over.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("blipFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	pictureFill = new BlipFillProperties(reader);
            }

            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("effectDag") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	effectDag = new EffectDag(reader);
            }

            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("effectLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	effectList = new EffectList(reader);
            }

            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("gradFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	gradientFill = new GradientFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("grpFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	// grpFill and noFill are created without the reader, so the stream stays on their
            	// start element and the advance at the bottom of the loop moves past it.
            	groupFill = new GroupFill();
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("noFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	noFill = new NoFill();
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pattFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	patternFill = new PatternFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("scene3d") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	scene3D = new Scene3D(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("solidFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	solidFill = new SolidFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("xfrm") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	transformGroup2D = new TransformGroup2D(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main") )
            {
            	// Extensions are not kept: the reader is advanced event by event until the
            	// matching extLst end element, discarding everything inside it.
            	while (true)
                {
                    if (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) )
                    {
                        reader.get().next();
                    }
                    else
                    {
                        break;
                    }
                }
            }


            // The closing tag is matched in the Util.P namespace rather than the DrawingML one
            // used for the children, so the loop breaks only on a p-namespace grpSpPr end element.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("grpSpPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }
	}
	
	@Override
    public GroupShapeProperties clone() 
    {
		// The mode is copied as is, and each non-null part is replaced by that part's own clone,
		// or by copy for pictureFill; null parts stay null in the copy.
		GroupShapeProperties newGroupShapeProperties = new GroupShapeProperties();
		
		newGroupShapeProperties.blackWhiteMode = this.blackWhiteMode;
		
		if (pictureFill != null)
		{
			newGroupShapeProperties.pictureFill = pictureFill.copy();
		}
		
		if (effectDag != null)
		{
			newGroupShapeProperties.effectDag = effectDag.clone();
		}
		
		if (effectList != null)
		{
			newGroupShapeProperties.effectList = effectList.clone();
		}
		
		if (gradientFill != null)
		{
			newGroupShapeProperties.gradientFill = gradientFill.clone();
		}
		
		if (groupFill != null)
		{
			newGroupShapeProperties.groupFill = groupFill.clone();
		}
		
		if (noFill != null)
		{
			newGroupShapeProperties.noFill = noFill.clone();
		}
		
		if (patternFill != null)
		{
			newGroupShapeProperties.patternFill = patternFill.clone();
		}
		
		if (scene3D != null)
		{
			newGroupShapeProperties.scene3D = scene3D.clone();
		}
		
		if (solidFill != null)
		{
			newGroupShapeProperties.solidFill = solidFill.clone();
		}
		
		if (transformGroup2D != null)
		{
			newGroupShapeProperties.transformGroup2D = transformGroup2D.clone();
		}
		
		return newGroupShapeProperties;
    }

    @Override
    public String toString() 
    {
    	// Opens the element with the p: prefix, adding bwMode only when the mode is not NONE, with
    	// the value turned back into text by DrawingEnumUtil.
    	String str = "<p:grpSpPr" + (blackWhiteMode != BlackWhiteMode.NONE ? " bwMode=\"" + DrawingEnumUtil.parseBlackWhiteMode(blackWhiteMode) + "\"" : "") + ">";
    	
        // Children are written in this fixed order, transform, fills, effects, then scene,
        // whatever order they were read in. For example, a source listing scene3d before xfrm
        // comes out with xfrm first.
        if (transformGroup2D != null)
        {
        	str += transformGroup2D.toString();
        }

        if (noFill != null)
        {
        	str += noFill.toString();
        }

        if (solidFill != null)
        {
        	str += solidFill.toString();
        }

        if (gradientFill != null)
        {
        	str += gradientFill.toString();
        }

        if (pictureFill != null)
        {
        	str += pictureFill.toString();
        }

        if (patternFill != null)
        {
        	str += patternFill.toString();
        }

        if (groupFill != null)
        {
        	str += groupFill.toString();
        }

        if (effectDag != null)
        {
        	str += effectDag.toString();
        }

        if (effectList != null)
        {
        	str += effectList.toString();
        }
        
        if (scene3D != null)
        {
        	str += scene3D.toString();
        }

    	str += "</p:grpSpPr>";
    	
        return str;
    }
    
    /**
     * Takes serialized output, not an instance. It is true only for the exact text of an element
     * with no attributes and no children, such as toString of a new instance. Whitespace or a
     * bwMode attribute makes it false, and a null argument throws NullPointerException.
     */
    static boolean isEmpty(String str)
    {
    	if(str.equals("<p:grpSpPr></p:grpSpPr>"))
    	{
    		return true;
    	}
    	
    	return false;
    }

	public BlackWhiteMode getBlackWhiteMode() 
	{
		return blackWhiteMode;
	}

	public void setBlackWhiteMode(BlackWhiteMode blackWhiteMode) 
	{
		this.blackWhiteMode = blackWhiteMode;
	}

	public BlipFillProperties getPictureFill() 
	{
		return pictureFill;
	}

	public void setPictureFill(BlipFillProperties pictureFill) 
	{
		this.pictureFill = pictureFill;
	}

	public EffectDag getEffectDag() 
	{
		return effectDag;
	}

	public void setEffectDag(EffectDag effectDag) 
	{
		this.effectDag = effectDag;
	}

	public EffectList getEffectList() 
	{
		return effectList;
	}

	public void setEffectList(EffectList effectList)
	{
		this.effectList = effectList;
	}

	public GradientFill getGradientFill() 
	{
		return gradientFill;
	}

	public void setGradientFill(GradientFill gradientFill) 
	{
		this.gradientFill = gradientFill;
	}

	public GroupFill getGroupFill() 
	{
		return groupFill;
	}

	public void setGroupFill(GroupFill groupFill) 
	{
		this.groupFill = groupFill;
	}

	public NoFill getNoFill() 
	{
		return noFill;
	}

	public void setNoFill(NoFill noFill) 
	{
		this.noFill = noFill;
	}

	public PatternFill getPatternFill() 
	{
		return patternFill;
	}

	public void setPatternFill(PatternFill patternFill) 
	{
		this.patternFill = patternFill;
	}

	public Scene3D getScene3D() 
	{
		return scene3D;
	}
	
	public void setScene3D(Scene3D scene3D)
	{
		this.scene3D = scene3D;
	}

	public SolidFill getSolidFill() 
	{
		return solidFill;
	}

	public void setSolidFill(SolidFill solidFill) 
	{
		this.solidFill = solidFill;
	}

	public TransformGroup2D getTransformGroup2D() 
	{
		return transformGroup2D;
	}

	public void setTransformGroup2D(TransformGroup2D transformGroup2D) 
	{
		this.transformGroup2D = transformGroup2D;
	}
}
