/*
 * Holds a p:bldChart build entry: a chart build type from the bld attribute and an
 * animate-background flag from animBg. The reader constructor reads both from the current start
 * element and skips to the matching bldChart end tag, dropping anything inside. toString writes a
 * self-closing element with only the non-default attributes, and clone copies both fields.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationBuildChart extends AnimationBuildObject
{
    /**
     * NONE stands for a missing or empty bld attribute and keeps bld out of the output.
     */
    private AnimationChartBuildType type    = AnimationChartBuildType.NONE;
    /**
     * Changed only by a non-empty animBg value or by setAnimateBackground.
     */
    private boolean                 animateBackground = true;

    public AnimationBuildChart()
    {
        
    }
    
    AnimationBuildChart(InternalXMLStreamReader reader) throws XMLStreamException
    {
        // Read before the skip loop, while the reader is still on the start element.
        String typeValue = reader.get().getAttributeValue(null, "bld");
        String animateBackgroundValue = reader.get().getAttributeValue(null, "animBg");

        if (typeValue != null && typeValue.length() > 0)
        {
            type = PresentationEnumUtil.parseAnimationChartBuildType(typeValue);
        }

        // animBg stays true when absent, and true is left out on output.
        if (animateBackgroundValue != null && animateBackgroundValue.length() > 0)
        {
            animateBackground = PresentationEnumUtil.parseBoolean(animateBackgroundValue);
        }
        
        while (true)
        {
            // Skips every event up to the bldChart end element and leaves the reader on it.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldChart") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }        
    }

    @Override
    public AnimationBuildChart clone()
    {
        AnimationBuildChart animationBuildChart = new AnimationBuildChart();

        animationBuildChart.type = type;
        animationBuildChart.animateBackground = animateBackground;

        return animationBuildChart;
    }

    public String toString()
    {
        String tmp = "";

        tmp += "<p:bldChart";

        String attributes = "";

        // With both defaults the output is just <p:bldChart/>; a set type with animateBackground
        // false gives bld, holding the text from formatAnimationChartBuildType, followed by
        // animBg="0".
        if (type != AnimationChartBuildType.NONE)
        {
            attributes += " bld=\"" + PresentationEnumUtil.formatAnimationChartBuildType(type) + "\"";
        }

        if (!animateBackground)
        {
            // False is written as "0"; parsing goes through PresentationEnumUtil.parseBoolean.
            attributes += " animBg=\"0\"";
        }

        tmp += attributes;

        tmp += "/>";

        return tmp;
    }

    public AnimationChartBuildType getType()
    {
        return type;
    }

    public void setType(AnimationChartBuildType type)
    {
        this.type = type;
    }
    
    public boolean isAnimateBackground()
    {
        return animateBackground;
    }
    
    public void setAnimateBackground(boolean animateBackground)
    {
        this.animateBackground = animateBackground;
    }
}
