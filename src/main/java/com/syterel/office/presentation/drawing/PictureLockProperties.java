/*
 * Models the picture lock element cNvPicPr, which has a preferRelativeResize flag and an optional
 * picLocks child. Parsing reads the attribute from the current start tag and builds picLocks
 * through its own constructor. It skips any extLst block up to that block's end tag and stops at
 * the cNvPicPr end tag. copy, which clone also uses, clones the locks when they are present, and
 * toString writes the element back.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.PictureLocking;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

final class PictureLockProperties {
	/**
	 * Defaults to true. A missing or empty attribute leaves it true, so only an explicit value can
	 * turn it off.
	 */
	private boolean preferRelativeResize = true;
	private PictureLocking pictureLocks;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	PictureLockProperties() {

	}

	PictureLockProperties(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);
	}

	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		String preferRelativeResizeString = reader.get().getAttributeValue(null, "preferRelativeResize"); 

		if (preferRelativeResizeString != null && preferRelativeResizeString.length() > 0) {
			preferRelativeResize = PresentationEnumUtil.parseBoolean(preferRelativeResizeString);
		}

		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("picLocks") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				pictureLocks = new PictureLocking(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {  

				// Extension content is not stored. This loop advances to the extLst end tag, and
				// the outer loop then steps over it.
				while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
						reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
					reader.get().next();    
				}

			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvPicPr") && reader.get().getNamespaceURI().equals(Util.P)) {			

				break;
			} else {
				reader.get().next();    
			}
		}		
	}

	/**
	 * The no-argument constructor leaves the flag at its default of true, and the copied value
	 * then overwrites it.
	 */
	public PictureLockProperties copy() {
		PictureLockProperties copy = new PictureLockProperties();

		if (pictureLocks != null) {
			copy.pictureLocks = pictureLocks.clone();
		}

		copy.preferRelativeResize = preferRelativeResize;

		return copy;
	}

	@Override
	public String toString() {
		String ret = ""; 

		// Only a false value is written, as "0"; true is the schema default.
		if (!preferRelativeResize) {
			ret += " preferRelativeResize=\"0\"";
		}
		
		ret = "<p:cNvPicPr" + ret + ">";
		
		// Null when no picLocks child was read, so the element is written with no children.
		if(pictureLocks != null) {
			ret += pictureLocks.toString();
		}
		
		ret += "</p:cNvPicPr>";
		return ret;
	}

	final PictureLocking getPictureLocks() {
		return pictureLocks;
	}

	final void setPictureLocks(PictureLocking pictureLocks) {
		this.pictureLocks = pictureLocks;
	}

	final boolean isPreferRelativeResize() {
		return preferRelativeResize;
	}

	final void setPreferRelativeResize(boolean preferRelativeResize) {
		this.preferRelativeResize = preferRelativeResize;
	}
}
