/*
 * Holds a p:bldDgm build entry: a diagram build type from bld and a reverse flag from rev. The
 * reader constructor reads both attributes from the current start element and skips to the bldDgm
 * end tag, dropping anything inside. toString writes a self-closing element with only the
 * non-default attributes, and clone copies both fields.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationBuildDiagram extends AnimationBuildObject
{
    /**
     * NONE stands for a missing or empty bld attribute and keeps bld out of the output.
     */
    private AnimationDiagramBuildType type             = AnimationDiagramBuildType.NONE;
    /**
     * False by default, both when rev is absent and when the object is built directly; only true
     * is written, as rev="1".
     */
    private boolean                   reverseAnimation;

    public AnimationBuildDiagram()
    {

    }

    AnimationBuildDiagram(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String typeValue = reader.get().getAttributeValue(null, "bld");
        String reverseValue = reader.get().getAttributeValue(null, "rev");

        if (typeValue != null && typeValue.length() > 0)
        {
            type = PresentationEnumUtil.parseAnimationDiagramBuildType(typeValue);
        }

        // An empty rev keeps the false default.
        if (reverseValue != null && reverseValue.length() > 0)
        {
            reverseAnimation = PresentationEnumUtil.parseBoolean(reverseValue);
        }

        while (true)
        {
            // Stops on the bldDgm end element and leaves the reader there.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldDgm") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }        
    }

    @Override
    public AnimationBuildDiagram clone()
    {
        AnimationBuildDiagram animationBuildDiagram = new AnimationBuildDiagram();

        animationBuildDiagram.type = type;
        animationBuildDiagram.reverseAnimation = reverseAnimation;

        return animationBuildDiagram;
    }

    public String toString()
    {
        String tmp = "";

        tmp += "<p:bldDgm";

        String attributes = "";

        // With both defaults the output is just <p:bldDgm/>; reverseAnimation true with type NONE
        // gives <p:bldDgm rev="1"/>.
        if (type != AnimationDiagramBuildType.NONE)
        {
            attributes += " bld=\"" + PresentationEnumUtil.formatAnimationDiagramBuildType(type) + "\"";
        }

        if (reverseAnimation)
        {
            attributes += " rev=\"1\"";
        }

        tmp += attributes;

        tmp += "/>";

        return tmp;
    }

    public AnimationDiagramBuildType getType()
    {
        return type;
    }

    public void setType(AnimationDiagramBuildType type)
    {
        this.type = type;
    }

    public boolean isReverseAnimation()
    {
        return reverseAnimation;
    }

    public void setReverseAnimation(boolean reverseAnimation)
    {
        this.reverseAnimation = reverseAnimation;
    }
}
