/*
 * Holds the visual properties of a shape's spPr element: a black-and-white mode attribute, plus
 * transform, preset geometry, fills, outline, effects and 3D settings read from
 * DrawingML-namespace children. The package-private reader constructor parses from the spPr start
 * tag to its end tag, accepting the children in any order and skipping any extension list. clone
 * copies each present part deeply. toString writes the parts in a fixed order, whatever order they
 * were read in. isEmptyXml lets callers recognise output that carries no mode and no children.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.BlackWhiteMode;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.office.drawing.EffectList;
import com.syterel.office.drawing.GradientFill;
import com.syterel.office.drawing.GroupFill;
import com.syterel.office.drawing.NoFill;
import com.syterel.office.drawing.Outline;
import com.syterel.office.drawing.PatternFill;
import com.syterel.office.drawing.PictureFill;
import com.syterel.office.drawing.PresetGeometry;
import com.syterel.office.drawing.Scene3D;
import com.syterel.office.drawing.Shape3D;
import com.syterel.office.drawing.SolidFill;
import com.syterel.xml.stream.XMLStreamException;

public class ShapeProperties
{
    /**
     * NONE is the default, and toString omits the bwMode attribute for it.
     */
    private BlackWhiteMode blackWhiteMode;

    /**
     * Each child is kept in its own field and is null when absent. Nothing here makes the fill
     * fields exclusive of one another, so parsing or the setters can leave several set, and
     * toString writes every one that is non-null.
     */
    private com.syterel.office.drawing.Transform2D transform2D;
    private PresetGeometry presetGeometry;
    private PictureFill pictureFill;
    private NoFill noFill;
    private SolidFill solidFill;
    private GradientFill gradientFill;
    private GroupFill groupFill;
    private PatternFill patternFill;
    private Outline outline;
    private EffectList effectList;
    private Scene3D scene3D;
    private Shape3D shape3D;

    /**
     * Starts with mode NONE and no children, so its output is the empty spPr pair.
     */
    public ShapeProperties()
    {
        blackWhiteMode = BlackWhiteMode.NONE;
    }

    /**
     * The reader must sit on the spPr start tag, because parse reads bwMode from the current event
     * before advancing.
     */
    ShapeProperties(InternalXMLStreamReader reader) throws XMLStreamException
    {
        blackWhiteMode = BlackWhiteMode.NONE;

        parse(reader);
    }

    private void parse(InternalXMLStreamReader reader) throws XMLStreamException 
    {
        // An absent or empty bwMode keeps NONE. A present value is turned into the enum by
        // DrawingEnumUtil, which toString later uses in the other direction.
        String mode = reader.get().getAttributeValue(null, "bwMode");

        if (mode != null && mode.length() > 0)
        {
            blackWhiteMode = DrawingEnumUtil.parseBlackWhiteMode(mode);
        }

        // Children are matched by local name and the DrawingML namespace only, not by depth, so
        // their order does not matter and a repeated child replaces the earlier one.
        while (true)
        {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("blipFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                pictureFill = new PictureFill(reader);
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
                // The group fill is created without reading from the reader, so any content it has
                // is not parsed; the loop's next() moves on.
                groupFill = new GroupFill();
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("ln") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                outline = new Outline(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("noFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                // As with the group fill, no-fill keeps nothing from the element beyond its
                // presence.
                noFill = new NoFill();
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pattFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                patternFill = new PatternFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("prstGeom") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                presetGeometry = new PresetGeometry(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("scene3d") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                scene3D = new Scene3D(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("solidFill") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                solidFill = new SolidFill(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sp3d") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                shape3D = new Shape3D(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("xfrm") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                transform2D = new com.syterel.office.drawing.Transform2D(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                // For an extLst start tag, this skips events up to the extLst end tag. It does not
                // parse the extension contents.
                while (true)
                {
                    // Skipping the whole extension list keeps elements inside it from reaching the
                    // dispatch above, which would otherwise match any nested element with a known
                    // name. The loop stops on the extLst end tag, and the outer next() then steps
                    // past it.
                    if (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
                    {
                        reader.get().next();
                    }
                    else
                    {
                        break;
                    }
                }
            }
            

            // The end tag is matched in the Util.P namespace rather than the DrawingML one,
            // because Shape's parse matches the spPr start tag in that namespace.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("spPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }
    }

    /**
     * The mode enum is assigned directly. Every present child is cloned, so the copy shares no
     * mutable part with the source, and absent children stay null.
     */
    public ShapeProperties clone()
    {
        ShapeProperties copy = new ShapeProperties();

        copy.blackWhiteMode = blackWhiteMode;

        if (pictureFill != null)
        {
            copy.pictureFill = pictureFill.clone();
        }

        if (effectList != null)
        {
            copy.effectList = effectList.clone();
        }

        if (gradientFill != null)
        {
            copy.gradientFill = gradientFill.clone();
        }

        if (groupFill != null)
        {
            copy.groupFill = groupFill.clone();
        }

        if (outline != null)
        {
            copy.outline = outline.clone();
        }

        if (noFill != null)
        {
            copy.noFill = noFill.clone();
        }

        if (patternFill != null)
        {
            copy.patternFill = patternFill.clone();
        }

        if (presetGeometry != null)
        {
            copy.presetGeometry = presetGeometry.clone();
        }

        if (scene3D != null)
        {
            copy.scene3D = scene3D.clone();
        }

        if (solidFill != null)
        {
            copy.solidFill = solidFill.clone();
        }

        if (shape3D != null)
        {
            copy.shape3D = shape3D.clone();
        }

        if (transform2D != null)
        {
            copy.transform2D = transform2D.clone();
        } 

        return copy;
    }

    /**
     * Output order is xfrm, prstGeom, the fills (noFill, solidFill, gradFill, blipFill, pattFill,
     * grpFill), then ln, effectLst, scene3d, sp3d. For example, a parsed element whose outline
     * came before its transform is written with the transform first.
     */
    public String toString()
    {
        String xml;
        String mode = "";

        // Only a mode other than NONE produces the attribute, turned back to text by
        // DrawingEnumUtil.
        if (blackWhiteMode != BlackWhiteMode.NONE)
        {
            mode = " bwMode=\"" + DrawingEnumUtil.parseBlackWhiteMode(blackWhiteMode) + "\"";
        }

        xml = "<p:spPr" + mode + ">";

        if (transform2D != null)
        {
            xml += transform2D.toString();
        }

        if (presetGeometry != null)
        {
            xml += presetGeometry.toString();
        }

        if (noFill != null)
        {
            xml += noFill.toString();
        }

        if (solidFill != null)
        {
            xml += solidFill.toString();
        }

        if (gradientFill != null)
        {
            xml += gradientFill.toString();
        }

        if (pictureFill != null)
        {
            xml += pictureFill.toString();
        }

        if (patternFill != null)
        {
            xml += patternFill.toString();
        }

        if (groupFill != null)
        {
            xml += groupFill.toString();
        }

        if (outline != null)
        {
            xml += outline.toString();
        }

        if (effectList != null)
        {
            xml += effectList.toString();
        }

        if (scene3D != null)
        {
            xml += scene3D.toString();
        }

        if (shape3D != null)
        {
            xml += shape3D.toString();
        }

        xml += "</p:spPr>";

        return xml;
    }

    /**
     * This is an exact string comparison, so it is true only for toString output with mode NONE
     * and no children. A null argument throws NullPointerException from equals.
     */
    static boolean isEmptyXml(String xml)
    {
        if (xml.equals("<p:spPr></p:spPr>"))
        {
            return true;
        }

        return false;
    }

    /**
     * The accessors store and return the given references without copying, so changes to a
     * returned part show up in this object's output.
     */
    public BlackWhiteMode getBlackWhiteMode() 
    {
        return blackWhiteMode;
    }

    public void setBlackWhiteMode(BlackWhiteMode mode) 
    {
        this.blackWhiteMode = mode;
    }

    public PictureFill getPictureFill() 
    {
        return pictureFill;
    }

    public void setPictureFill(PictureFill pictureFill) 
    {
        this.pictureFill = pictureFill;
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

    public Outline getOutline() 
    {
        return outline;
    }

    public void setOutline(Outline outline) 
    {
        this.outline = outline;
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

    public PresetGeometry getPresetGeometry() 
    {
        return presetGeometry;
    }

    public void setPresetGeometry(PresetGeometry presetGeometry) 
    {
        this.presetGeometry = presetGeometry;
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

    public Shape3D getShape3D()
    {
        return shape3D;
    }

    public void setShape3D(Shape3D shape3D)
    {
        this.shape3D = shape3D;
    }

    public com.syterel.office.drawing.Transform2D getTransform2D()
    {
        return transform2D;
    }

    public void setTransform2D(com.syterel.office.drawing.Transform2D transform2D)
    {
        this.transform2D = transform2D;
    }
}
