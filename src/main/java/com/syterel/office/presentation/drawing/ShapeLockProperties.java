/*
 * Models the shape lock element cNvSpPr, which has a txBox flag and an optional spLocks child.
 * Parsing reads txBox from the current start tag and builds spLocks through its own constructor.
 * It skips any extLst block up to that block's end tag and stops at the cNvSpPr end tag. copy,
 * which clone also uses, clones the locks when they are present, and toString writes the element
 * back.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.ShapeLocking;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

final class ShapeLockProperties {
	/**
	 * False unless the attribute sets it. toString writes true as "1" and leaves false out.
	 */
	private boolean txBox;
	private ShapeLocking shapeLocks;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public ShapeLockProperties() {

	}

	ShapeLockProperties(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);
	}

	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		String txBoxString = reader.get().getAttributeValue(null, "txBox"); 

		if (txBoxString != null && txBoxString.length() > 0) {
			txBox = PresentationEnumUtil.parseBoolean(txBoxString);
		}

		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("spLocks") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				shapeLocks = new ShapeLocking(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {  

				// Extension content is not kept. This loop advances to the extLst end tag, and the
				// outer loop then moves past it.
				while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
						reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
					reader.get().next();    
				}

			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvSpPr") && reader.get().getNamespaceURI().equals(Util.P)) {			

				break;
			} else {
				reader.get().next();    
			}
		}		
	}

	/**
	 * The locks are cloned rather than shared, and the flag is copied by value.
	 */
	public ShapeLockProperties copy() {
		ShapeLockProperties copy = new ShapeLockProperties();

		if (shapeLocks != null) {
			copy.shapeLocks = shapeLocks.clone();
		}

		copy.txBox = txBox;

		return copy;
	}

	@Override
	public String toString() {
		String ret = ""; 

		if (txBox) {
			ret += " txBox=\"1\"";
		}
		
		ret = "<p:cNvSpPr" + ret + ">";
		
		// When spLocks was not read, the element is written with no children, as
		// <p:cNvSpPr></p:cNvSpPr> when txBox is also false.
		if(shapeLocks != null) {
			ret += shapeLocks.toString();
		}
		
		ret += "</p:cNvSpPr>";
		return ret;
	}

	final ShapeLocking getShapeLocks() {
		return shapeLocks;
	}

	final void setShapeLocks(ShapeLocking shapeLocks) {
		this.shapeLocks = shapeLocks;
	}

	final boolean isTxBox() {
		return txBox;
	}

	final void setTxBox(boolean txBox) {
		this.txBox = txBox;
	}
}
