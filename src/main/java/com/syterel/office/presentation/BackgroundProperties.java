/*
 * Reads and writes a slide background's properties element (p:bgPr). parse starts on that element
 * and takes its shadeToTitle attribute. It then walks the stream, building one drawing object for
 * each recognised fill or effect child, until it reaches the matching bgPr end tag. Each of the
 * six fill kinds and the two effect kinds has its own nullable field. Nothing limits how many of
 * them are set at once, and toString writes every non-null one. clone copies the flag and calls
 * clone on each non-null child, while the package-private getters and setters read or replace the
 * fields directly.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.EffectDag;
import com.syterel.office.drawing.EffectList;
import com.syterel.office.drawing.GradientFill;
import com.syterel.office.drawing.GroupFill;
import com.syterel.office.drawing.NoFill;
import com.syterel.office.drawing.PatternFill;
import com.syterel.office.drawing.PictureFill;
import com.syterel.office.drawing.SolidFill;
import com.syterel.xml.stream.XMLStreamException;

final class BackgroundProperties
{
    /**
     * A null field means the child element was absent or never set; shadeToTitle defaults to false
     * and is written only when true.
     */
    private NoFill noFill;
    private SolidFill solidFill;
    private GradientFill gradientFill;
    private PictureFill pictureFill;
    private PatternFill patternFill;
    private GroupFill groupFill;
    private boolean shadeToTitle;
    private EffectDag effectDag;
    private EffectList effectList;

    /**
     * Fills only the fields that are set on this instance, so a null child stays null in the copy,
     * and each non-null child is replaced in the copy by the result of its own clone method.
     */
    public final Object clone() throws CloneNotSupportedException
    {
        BackgroundProperties newBackgroundProperties = new BackgroundProperties();

        newBackgroundProperties.shadeToTitle = shadeToTitle;

        if (pictureFill != null)
        {
            newBackgroundProperties.pictureFill = pictureFill.clone();
        }

        if (effectDag != null)
        {
            newBackgroundProperties.effectDag = effectDag.clone();
        }

        if (effectList != null)
        {
            newBackgroundProperties.effectList = effectList.clone();
        }

        if (gradientFill != null)
        {
            newBackgroundProperties.gradientFill = gradientFill.clone();
        }

        if (groupFill != null)
        {
            newBackgroundProperties.groupFill = groupFill.clone();
        }

        if (noFill != null)
        {
            newBackgroundProperties.noFill = noFill.clone();
        }

        if (patternFill != null)
        {
            newBackgroundProperties.patternFill = patternFill.clone();
        }

        if (solidFill != null)
        {
        	newBackgroundProperties.solidFill = solidFill.clone();
        }

        return newBackgroundProperties;
    }

    BackgroundProperties()
    {
        
    }

    /**
     * The shadeToTitle attribute is read from the current event, so the reader must be on the bgPr
     * start element when this runs; on normal return it sits on the matching bgPr end tag.
     */
    BackgroundProperties(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parse(reader);
    }

    private void parse(InternalXMLStreamReader reader) throws XMLStreamException
    {
    	// An absent or empty attribute leaves shadeToTitle at its current value, which is false
    	// for a new instance.
    	String shadeToTitleString = reader.get().getAttributeValue(null, "shadeToTitle");

        if (shadeToTitleString != null && shadeToTitleString.length() > 0)
        {
            shadeToTitle = PresentationEnumUtil.parseBoolean(shadeToTitleString);
        }
 
        // The first pass examines the bgPr start element itself, which matches no branch, and each
        // later pass handles one event. The child constructors receive the same reader, so the
        // loop resumes from wherever they leave it.
        while (true)
        {
        	// Fill and effect children are matched by local name plus the literal DrawingML
        	// namespace, while the end test below uses Util.P. An element with a matching name in
        	// any other namespace is stepped over without being read.
        	if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("blipFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                pictureFill = new PictureFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("effectDag") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                effectDag = new EffectDag(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("effectLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                effectList = new EffectList(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("gradFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                gradientFill = new GradientFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("grpFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                // grpFill and noFill carry no data here, so their objects are created without
                // touching the reader, and the loop's own next() steps on.
                groupFill = new GroupFill();
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("noFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                noFill = new NoFill();
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pattFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                patternFill = new PatternFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("solidFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                solidFill = new SolidFill(reader);
            }

            // Stops on the bgPr end tag in the presentation namespace and leaves the reader there
            // for the caller; a repeated child element overwrites the earlier object in its field.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bgPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }
    }

    /**
     * Writes children in a fixed order whatever order they were parsed in: no, solid, gradient,
     * picture, pattern and group fill, then effect DAG and effect list. A round trip can therefore
     * reorder them. Example: shadeToTitle true with only a solid fill gives <p:bgPr
     * shadeToTitle="1">, then the solid fill's XML, then </p:bgPr>. The p prefix is not declared
     * here, so an enclosing element must bind it.
     */
    public final String toString()
    {
        String result = "<p:bgPr";
        String innerXml = "";

        if (shadeToTitle)
        {
            result += " shadeToTitle=\"1\"";
        }

        result += ">";

        if (noFill != null)
        {
            innerXml += noFill.toString();
        }

        if (solidFill != null)
        {
            innerXml += solidFill.toString();
        }

        if (gradientFill != null)
        {
            innerXml += gradientFill.toString();
        }

        if (pictureFill != null)
        {
            innerXml += pictureFill.toString();
        }

        if (patternFill != null)
        {
            innerXml += patternFill.toString();
        }

        if (groupFill != null)
        {
            innerXml += groupFill.toString();
        }

        if (effectDag != null)
        {
            innerXml += effectDag.toString();
        }

        if (effectList != null)
        {
            innerXml += effectList.toString();
        }

        result += innerXml;

        result += "</p:bgPr>";

        return result;
    }

    final boolean isShadeToTitle()
    {
        return shadeToTitle;
    }

    final void setShadeToTitle(boolean shadeToTitle)
    {
        this.shadeToTitle = shadeToTitle;
    }

    final PictureFill getPictureFill()
    {
        return pictureFill;
    }

    final void setPictureFill(PictureFill pictureFill)
    {
        this.pictureFill = pictureFill;
    }

    final EffectDag getEffectDag()
    {
        return effectDag;
    }

    final void setEffectDag(EffectDag effectDag)
    {
        this.effectDag = effectDag;
    }

    final EffectList getEffectList()
    {
        return effectList;
    }

    final void setEffectList(EffectList effectList)
    {
        this.effectList = effectList;
    }

    final GradientFill getGradientFill()
    {
        return gradientFill;
    }

    final void setGradientFill(GradientFill gradientFill)
    {
        this.gradientFill = gradientFill;
    }

    final GroupFill getGroupFill()
    {
        return groupFill;
    }

    final void setGroupFill(GroupFill groupFill)
    {
        this.groupFill = groupFill;
    }

    final NoFill getNoFill()
    {
        return noFill;
    }

    final void setNoFill(NoFill noFill)
    {
        this.noFill = noFill;
    }

    final PatternFill getPatternFill()
    {
        return patternFill;
    }

    final void setPatternFill(PatternFill patternFill)
    {
        this.patternFill = patternFill;
    }

    final SolidFill getSolidFill()
    {
        return solidFill;
    }

    final void setSolidFill(SolidFill solidFill)
    {
        this.solidFill = solidFill;
    }
}
