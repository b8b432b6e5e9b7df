/*
 * Holds the picture fill element blipFill: the blip image reference, optional srcRect, stretch and
 * tile children, a dpi value and a rotate-with-shape flag. Parsing starts on the blipFill start
 * tag and reads both attributes from it. It then hands each recognised DrawingML child to that
 * child's own constructor, until it reaches the blipFill end tag in the namespace held by Util.P.
 * toString writes the element back, and copy, which clone also uses, clones each child that is
 * present.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.Blip;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.office.drawing.SourceRectangle;
import com.syterel.office.drawing.Stretch;
import com.syterel.office.drawing.Tile;
import com.syterel.xml.stream.XMLStreamException;

final class BlipFillProperties {
	/**
	 * -1 marks dpi as not given. toString writes dpi only when it is 0 or above, so a negative
	 * value that was parsed is not written back.
	 */
	private int dpi = -1;
	/**
	 * Starts as an empty Blip, not null, so toString can call it without a null check.
	 * Blip.isEmpty then keeps an empty blip out of the output.
	 */
	private Blip blip = new Blip();
	private boolean rotWithShape;
	private SourceRectangle sourceRectangle;
	private Stretch stretch;
	private Tile tile;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public BlipFillProperties() {

	}

	BlipFillProperties(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);
	}

	/**
	 * The end test runs on whatever event is current after a child constructor returns. next() is
	 * called only when that event is not the blipFill end tag.
	 */
	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		String dpiString = reader.get().getAttributeValue(null, "dpi"); 
		String rotWithShapeString = reader.get().getAttributeValue(null, "rotWithShape");

		if (dpiString != null && dpiString.length() > 0) {
			// Integer.parseInt throws NumberFormatException on a value that is not an integer,
			// such as "96.0", and that ends the parse.
			dpi = Integer.parseInt(dpiString);
		}

		if (rotWithShapeString != null && rotWithShapeString.length() > 0) {
			rotWithShape = DrawingEnumUtil.parseBoolean(rotWithShapeString);
		}

		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("blip") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				blip = new Blip(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("stretch") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				stretch = new Stretch(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("srcRect") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				sourceRectangle = new SourceRectangle(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("tile") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				tile = new Tile(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("blipFill") && reader.get().getNamespaceURI().equals(Util.P)) {			

				break;
			} else {
				reader.get().next();    
			}
		}		
	}

	/**
	 * The new instance starts with its own empty Blip, which a clone replaces when this blip is
	 * not null.
	 */
	public BlipFillProperties copy() {
		BlipFillProperties copy = new BlipFillProperties();

		if (blip != null) {
			copy.blip = blip.clone();
		}

		copy.dpi = dpi;
		copy.rotWithShape = rotWithShape;

		if (sourceRectangle != null) {
			copy.sourceRectangle = sourceRectangle.clone();
		}

		if (stretch != null) {
			copy.stretch = stretch.clone();
		}

		if (tile != null) {
			copy.tile = tile.clone();
		}

		return copy;
	}

	@Override
	public String toString() {
		String ret = "";

		if (dpi >= 0) {
			ret += " dpi=\"" + dpi + "\"";
		}

		if (rotWithShape) {
			ret += " rotWithShape=\"true\"";					
		}

		// The attributes are gathered first and then wrapped. For example, dpi 96 with
		// rotWithShape set gives <p:blipFill dpi="96" rotWithShape="true">.
		ret = "<p:blipFill" + ret + ">";

		String blip = this.blip.toString();
		if (!Blip.isEmpty(blip)) {
			ret += blip;
		}

		// Children are always written in the order blip, srcRect, stretch, tile, whatever order
		// they were read in.
		if (sourceRectangle != null) {
			ret += sourceRectangle.toString();
		}

		if (stretch != null) {
			ret += stretch.toString();
		}

		if (tile != null) {
			ret += tile.toString();
		}

		ret += "</p:blipFill>";			
		return ret;
	}

	final Blip getBlip() {
		return blip;
	}

	final void setBlip(Blip blip) {
		this.blip = blip;
	}

	final SourceRectangle getSourceRectangle() {
		return sourceRectangle;
	}

	final void setSourceRectangle(SourceRectangle sourceRectangle) {
		this.sourceRectangle = sourceRectangle;
	}

	final Stretch getStretch() {
		return stretch;
	}

	final void setStretch(Stretch stretch) {
		this.stretch = stretch;
	}

	final Tile getTile() {
		return tile;
	}

	final void setTile(Tile tile) {
		this.tile = tile;
	}
}
