/*
 * Parses, copies and writes back a p:anim time node: its by, from, to, calcmode and valueType
 * attributes, an optional common behavior child and a list of time animation values. The reader
 * constructor reads the attributes from the current start element. It then walks events, handing
 * each cBhvr and tav start element to that class's reader constructor, and stops on the matching
 * anim end element. toString emits the same structure, leaving out null strings, NONE enums and an
 * empty value list, and clone deep-copies the children.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class Animation extends TimeNode
{
    /**
     * Null when no cBhvr child was read or set; nothing is written for it then.
     */
    private CommonBehavior          commonBehavior;
    /**
     * Kept in document order; the getter returns this live list, so callers add or remove values
     * through it.
     */
    private List<TimeAnimationValue> timeAnimationValues = new ArrayList<TimeAnimationValue>();
    private String                  by;
    /**
     * NONE means absent: it stays when calcmode is missing or empty, and it keeps the attribute
     * out of the output.
     */
    private AnimationCalculationMode calculationMode     = AnimationCalculationMode.NONE;
    private String                  from;
    private String                  to;
    /**
     * Follows the same NONE-means-absent rule as calculationMode.
     */
    private AnimationValueType      valueType            = AnimationValueType.NONE;

    public Animation()
    {
        
    }
    
    Animation(InternalXMLStreamReader reader) throws XMLStreamException
    {
        readElement(reader);
    }

    /**
     * Must be called with the reader on the anim start element, because the attributes are read
     * first, before the loop moves the reader.
     */
    private void readElement(InternalXMLStreamReader reader) throws XMLStreamException
    {
        by = reader.get().getAttributeValue(null, "by");
        from = reader.get().getAttributeValue(null, "from");
        to = reader.get().getAttributeValue(null, "to");
        
        String calculationModeValue = reader.get().getAttributeValue(null, "calcmode");
        String valueTypeValue = reader.get().getAttributeValue(null, "valueType");
        
        // An empty attribute counts as missing and keeps the NONE default.
        if (calculationModeValue != null && calculationModeValue.length() > 0)
        {
            calculationMode = PresentationEnumUtil.parseAnimationCalculationMode(calculationModeValue);
        }   
        
        if (valueTypeValue != null && valueTypeValue.length() > 0)
        {
            valueType = PresentationEnumUtil.parseAnimationValueType(valueTypeValue);
        }
        
        while (true)
        {
            // Each pass tests the current event only; events that match nothing, including other
            // children, are passed over by next().
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                commonBehavior = new CommonBehavior(reader);
            }            
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tavLst") && reader.get().getNamespaceURI().equals(Util.P))
            {
                // Collects every tav until the closing tavLst; control then falls to the anim end
                // check, which does not match tavLst, and next() moves on.
                while (true)
                {
                    if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tav") && reader.get().getNamespaceURI().equals(Util.P))
                    {
                        TimeAnimationValue timeAnimationValue = new TimeAnimationValue(reader);
                        timeAnimationValues.add(timeAnimationValue);
                    }

                    if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tavLst") && reader.get().getNamespaceURI().equals(Util.P))
                    {
                        break;
                    }

                    reader.get().next();
                }
            }        

            // Leaves the reader on the anim end element.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("anim") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }        
    }

    @Override
    public Animation clone()
    {
        // Deep copy: the common behavior and each value are cloned, while strings and enum
        // constants are shared because they are immutable.
        Animation timeNode = new Animation();

        if (commonBehavior != null)
        {
            timeNode.commonBehavior = commonBehavior.clone();
        }

        for (TimeAnimationValue child : timeAnimationValues)
        {
            timeNode.timeAnimationValues.add(child.clone());
        }

        timeNode.by = by;
        timeNode.calculationMode = calculationMode;
        timeNode.from = from;
        timeNode.to = to;
        timeNode.valueType = valueType;

        return timeNode;
    }

    /**
     * Attributes are collected in the order by, from, to, calcmode, valueType. The start tag text
     * is begun before valueType is added, but attributes is only joined afterwards, so all five
     * land in the start tag.
     */
    public String toString()
    {
        String attributes = "";

        if (by != null)
        {
            // String values pass through Util.encodeEscapeCharacters before being placed inside
            // the quoted attribute.
            attributes += " by=\"" + Util.encodeEscapeCharacters(by) + "\"";
        }

        if (from != null)
        {
            attributes += " from=\"" + Util.encodeEscapeCharacters(from) + "\"";
        }

        if (to != null)
        {
            attributes += " to=\"" + Util.encodeEscapeCharacters(to) + "\"";
        }

        if (calculationMode != AnimationCalculationMode.NONE)
        {
            attributes += " calcmode=\"" + PresentationEnumUtil.formatAnimationCalculationMode(calculationMode) + "\"";
        }

        String tmp = "";

        tmp += "<p:anim";

        if (valueType != AnimationValueType.NONE)
        {
            attributes += " valueType=\"" + PresentationEnumUtil.formatAnimationValueType(valueType) + "\"";
        }

        // The start tag always closes with a separate end tag, so a node with no children is
        // written as <p:anim></p:anim>.
        tmp += attributes + ">";

        if (commonBehavior != null)
        {
            tmp += commonBehavior.toString();
        }

        // tavLst is written only when there is at least one value, so an empty list produces no
        // element.
        if (timeAnimationValues.size() > 0)
        {
            tmp += "<p:tavLst>";

            for (int i = 0; i < timeAnimationValues.size(); i++)
            {
                tmp += timeAnimationValues.get(i).toString();
            }

            tmp += "</p:tavLst>";
        }

        tmp += "</p:anim>";
        
        return tmp;
    } 
    
    public CommonBehavior getCommonBehavior()
    {
        return commonBehavior;
    }

    public void setCommonBehavior(CommonBehavior commonBehavior)
    {
        this.commonBehavior = commonBehavior;
    }

    public List<TimeAnimationValue> getTimeAnimationValues()
    {
        return timeAnimationValues;
    }

    public String getBy()
    {
        return by;
    }

    public void setBy(String by)
    {
        this.by = by;
    }

    public AnimationCalculationMode getCalculationMode()
    {
        return calculationMode;
    }

    public void setCalculationMode(AnimationCalculationMode calculationMode)
    {
        this.calculationMode = calculationMode;
    }

    public String getFrom()
    {
        return from;
    }

    public void setFrom(String from)
    {
        this.from = from;
    }

    public String getTo()
    {
        return to;
    }

    public void setTo(String to)
    {
        this.to = to;
    }
    
    public AnimationValueType getValueType()
    {
        return valueType;
    }

    public void setValueType(AnimationValueType valueType)
    {
        this.valueType = valueType;
    }
}
