/*
 * Holds a p:chart animation target: a build step and optional category and series indexes. The
 * reader constructor reads bldStep, categoryIdx and seriesIdx from the current start element and
 * skips to the chart end tag. toString writes a self-closing element with seriesIdx, categoryIdx
 * and bldStep in that order, each only when set. clone copies all three fields.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationChartElement extends AnimationElement
{
    /**
     * NONE stands for a missing or empty bldStep and keeps it out of the output.
     */
    private ChartAnimationBuildStep buildStep     = ChartAnimationBuildStep.NONE;
    /**
     * Integer.MIN_VALUE means unset and is the only value toString leaves out, so 0 and other
     * negative indexes are written.
     */
    private int                     categoryIndex = Integer.MIN_VALUE;
    private int                     seriesIndex   = Integer.MIN_VALUE;

    public AnimationChartElement()
    {
        
    }
    
    AnimationChartElement(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String buildStepValue = reader.get().getAttributeValue(null, "bldStep");
        String categoryIndexValue = reader.get().getAttributeValue(null, "categoryIdx");
        String seriesIndexValue = reader.get().getAttributeValue(null, "seriesIdx");

        if (buildStepValue != null && buildStepValue.length() > 0)
        {
            buildStep = PresentationEnumUtil.parseChartAnimationBuildStep(buildStepValue);
        }

        if (categoryIndexValue != null && categoryIndexValue.length() > 0)
        {
            // Integer.parseInt throws NumberFormatException on text that is not an integer, and it
            // propagates out of the constructor; a value of exactly -2147483648 parses to the
            // unset marker and is then left out on output.
            categoryIndex = Integer.parseInt(categoryIndexValue);
        }

        if (seriesIndexValue != null && seriesIndexValue.length() > 0)
        {
            seriesIndex = Integer.parseInt(seriesIndexValue);
        }
        
        while (true)
        {
            // Leaves the reader on the chart end element in Util.P.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("chart") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }        
    }

    @Override
    public AnimationChartElement clone()
    {
        AnimationChartElement animationChartElement = new AnimationChartElement();

        animationChartElement.buildStep = buildStep;
        animationChartElement.categoryIndex = categoryIndex;
        animationChartElement.seriesIndex = seriesIndex;

        return animationChartElement;
    }

    public String toString()
    {
        String tmp = "";

        tmp += "<p:chart";

        String attributes = "";

        // Example: seriesIdx 2, with no category index and bldStep NONE, writes <p:chart
        // seriesIdx="2"/>.
        if (seriesIndex > Integer.MIN_VALUE)
        {
            attributes += " seriesIdx=\"" + seriesIndex + "\"";
        }

        if (categoryIndex > Integer.MIN_VALUE)
        {
            attributes += " categoryIdx=\"" + categoryIndex + "\"";
        }

        if (buildStep != ChartAnimationBuildStep.NONE)
        {
            attributes += " bldStep=\"" + PresentationEnumUtil.formatChartAnimationBuildStep(buildStep) + "\"";
        }

        tmp += attributes;

        tmp += "/>";

        return tmp;
    }
    
    public ChartAnimationBuildStep getBuildStep()
    {
        return buildStep;
    }

    public void setBuildStep(ChartAnimationBuildStep buildStep)
    {
        this.buildStep = buildStep;
    }
    
    public int getCategoryIndex()
    {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex)
    {
        this.categoryIndex = categoryIndex;
    }
    
    public int getSeriesIndex()
    {
        return seriesIndex;
    }

    public void setSeriesIndex(int seriesIndex)
    {
        this.seriesIndex = seriesIndex;
    }
}
