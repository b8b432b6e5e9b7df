/*
 * Represents a p:blinds slide transition that carries only a direction. The reader constructor
 * reads the dir attribute and skips to the closing blinds tag. toString writes a self-closing
 * element, and clone copies the direction.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class BlindsSlideTransition extends Transition {

    /**
     * NONE stands for no given direction; toString leaves dir out in that case.
     */
    private Direction direction = Direction.NONE;

    public BlindsSlideTransition()
    {
        
    }

    BlindsSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException {

        String directionValue = reader.get().getAttributeValue(null, "dir");

        if (directionValue != null && directionValue.length() > 0) {
            direction = PresentationEnumUtil.parseDirection(directionValue);
        }

        while (true) {
            
            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("blinds") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public BlindsSlideTransition clone() {

        BlindsSlideTransition copy = new BlindsSlideTransition();

        copy.direction = direction;

        return copy;
    }

    @Override
    public String toString() {

        String str = "<p:blinds";

        if (direction != Direction.NONE) {
            // parseDirection is overloaded. Here it takes a Direction and supplies the attribute
            // text, the reverse of the String-to-Direction call in the constructor.
            str += " dir=\"" + PresentationEnumUtil.parseDirection(direction) + "\"";
        }

        str += "/>";

        return str;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
