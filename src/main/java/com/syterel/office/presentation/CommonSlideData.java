/*
 * Holds a p:cSld element's optional name, its p:bg background and its p:spTree shape tree. Parsing
 * reads name from the current start tag and walks events until the p:cSld end tag, giving the
 * background and the shape tree to their own parsers. toString writes name, background and tree in
 * that order, and clone copies both children.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.presentation.drawing.GroupShape;
import com.syterel.xml.stream.XMLStreamException;

public class CommonSlideData {
   private String name;
   private GroupShape shapeTree;
   private SlideBackground slideBackground;

   public CommonSlideData() {
   }

   CommonSlideData(InternalXMLStreamReader reader) throws XMLStreamException {
      this.parseElements(reader);
   }

   private void parseElements(InternalXMLStreamReader reader) throws XMLStreamException {
      this.name = reader.get().getAttributeValue(null, "name");

      // The condition is the negated end-tag test used by the other parsers here: the loop runs
      // until the reader sits on the p:cSld end tag and leaves it there.
      while(!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("cSld") || !reader.get().getNamespaceURI().equals(Util.P)) {
         if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bg") && reader.get().getNamespaceURI().equals(Util.P)) {
            this.slideBackground = new SlideBackground(reader);
         } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("spTree") && reader.get().getNamespaceURI().equals(Util.P)) {
            // The shape tree is parsed as a GroupShape under the element name spTree and written
            // back through toXml with the same name.
            this.shapeTree = new GroupShape(reader, "spTree");
         }

         reader.get().next();
      }

   }

   @Override
   public CommonSlideData clone() {
      CommonSlideData copy = new CommonSlideData();
      
      if (slideBackground != null) {
         copy.slideBackground = slideBackground.clone();
      }

      if (shapeTree != null) {
         copy.shapeTree = shapeTree.clone();
      }

      copy.name = this.name;
      return copy;
   }

   @Override
   public String toString() {
      String xml = "<p:cSld";
      if (this.name != null) {
         // Only the name is escaped here; the children write their own XML.
         xml = xml + " name=\"" + Util.encodeEscapeCharacters(this.name) + "\"";
      }

      xml = xml + ">";
      if (slideBackground != null) {
         xml = xml + slideBackground.toString();
      }

      if (shapeTree != null) {
         xml = xml + shapeTree.toXml("spTree");
      }

      xml = xml + "</p:cSld>";
      return xml;
   }

   public SlideBackground getSlideBackground() {
      return slideBackground;
   }

   public void setSlideBackground(SlideBackground value) {
      this.slideBackground = value;
   }

   public GroupShape getShapeTree() {
      return shapeTree;
   }

   public void setShapeTree(GroupShape value) {
      this.shapeTree = value;
   }
   
   public String getName() {
      return name;
   }

   public void setName(String value) {
      this.name = value;
   }
}
