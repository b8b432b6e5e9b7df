/*
 * Models the common non-visual drawing properties element cNvPr: id, name, description, a hidden
 * flag and an optional click hyperlink. The reader constructor takes the attributes from the
 * current start tag, builds the hyperlink from an hlinkClick child, skips any extLst block and
 * stops at the cNvPr end tag. toString writes the element with escaped attribute text. The
 * containing elements use isEmpty to leave out a cNvPr that carries nothing.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.ClickHyperlink;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

final class NonVisualDrawingProps {
	/**
	 * The three text attributes stay null when absent. Only null keeps an attribute out of
	 * toString, so an empty id is still written as id="".
	 */
	private String shapeId;
	private String name;
	private String description;
	private boolean hidden;
	private ClickHyperlink clickHyperlink;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	NonVisualDrawingProps() {

	}

	NonVisualDrawingProps(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);
	}

	/**
	 * The attributes are read before the loop, while the current event is still the cNvPr start
	 * tag. The hidden flag stays false when that attribute is absent or empty.
	 */
	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		shapeId = reader.get().getAttributeValue(null, "id");
		name = reader.get().getAttributeValue(null, "name"); 
		description = reader.get().getAttributeValue(null, "descr");

		String hiddenString = reader.get().getAttributeValue(null, "hidden"); 

		if (hiddenString != null && hiddenString.length() > 0) {
			hidden = PresentationEnumUtil.parseBoolean(hiddenString);
		}

		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("hlinkClick") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				clickHyperlink = new ClickHyperlink(reader);

			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {  

				// The extLst content is not kept. This inner loop advances until the extLst end
				// tag.
				while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
						reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
					reader.get().next();    
				}

			}

			// After an extLst skip the current event is the extLst end tag. It fails this test, so
			// next() moves past it.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvPr") && reader.get().getNamespaceURI().equals(Util.P)) {			

				break;
			} else {
				reader.get().next();    
			}
		}		
	}

	/**
	 * Strings are immutable, so sharing them is enough, and only the hyperlink is cloned.
	 */
	public NonVisualDrawingProps copy() {
		NonVisualDrawingProps copy = new NonVisualDrawingProps();
		copy.description = this.description;
		copy.shapeId = this.shapeId;
		copy.hidden = this.hidden;
		copy.name = this.name;

		if (this.clickHyperlink != null) {
			copy.clickHyperlink = this.clickHyperlink.clone();
		}

		return copy;
	}

	@Override
	public String toString() {
		String ret = "";
		
		if (shapeId != null) {
			// Each value passes through Util.encodeEscapeCharacters before it goes between the
			// quotes.
			ret += " id=\"" + Util.encodeEscapeCharacters(shapeId) + "\"";
		}
		
		if (name != null) {
			ret += " name=\"" + Util.encodeEscapeCharacters(name) + "\"";
		}

		if (description != null) {
			ret += " descr=\"" + Util.encodeEscapeCharacters(description) + "\"";
		}
		
		if (hidden) {
			ret += " hidden=\"true\"";
		}
		
		ret = "<p:cNvPr" + ret + ">";
		
		if(clickHyperlink != null) {
			ret += clickHyperlink.toString();
		}
		
		ret += "</p:cNvPr>";
		return ret;
	}
	
	/**
	 * Compares against the exact output of an instance with no id, name or description, not
	 * hidden, and with no hyperlink. Any extra attribute or child makes the result false.
	 */
	static boolean isEmpty(String element) {
		if(element.equals("<p:cNvPr></p:cNvPr>")) {
			return true;
		}
		else {
			return false;
		}
	}

	final String getShapeId() {
		return shapeId;
	}

	final void setShapeId(String shapeId) {
		this.shapeId = shapeId;
	}

	final String getName() {
		return name;
	}

	final void setName(String name) {
		this.name = name;
	}

	final String getDescription() {
		return description;
	}

	final void setDescription(String description) {
		this.description = description;
	}

	final boolean isHidden() {
		return hidden;
	}

	final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	final ClickHyperlink getClickHyperlink() {
		return clickHyperlink;
	}

	final void setClickHyperlink(ClickHyperlink clickHyperlink) {
		this.clickHyperlink = clickHyperlink;
	}
}
