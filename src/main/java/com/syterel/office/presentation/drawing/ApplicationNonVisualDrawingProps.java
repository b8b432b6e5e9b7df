/*
 * Reads, copies and writes the application non-visual properties element nvPr, which has two
 * boolean attributes, an optional placeholder child and an optional WAV audio child. Call the
 * reader constructor while the shared stream reader is on the nvPr start tag, because the
 * attributes are read from the current event. readElement then walks the events up to the matching
 * nvPr end tag. toString rebuilds the element as markup, and copy, which clone also uses, builds a
 * new instance that clones each child that is set.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.WavAudioFile;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

final class ApplicationNonVisualDrawingProps {
	/**
	 * Null when no ph child was read, and then toString writes no placeholder.
	 */
	private Placeholder placeholder;
	private WavAudioFile audioFile;
	private boolean photo;
	private boolean userDrawn;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	ApplicationNonVisualDrawingProps() {

	}

	ApplicationNonVisualDrawingProps(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);
	}

	/**
	 * An attribute that is absent or empty leaves its flag false. Each child constructor reads
	 * from the same reader. The loop then tests whatever event is current for the nvPr end tag and
	 * advances only when it does not match, so the end test must stay after the child tests.
	 */
	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		String photoString = reader.get().getAttributeValue(null, "isPhoto"); 
		String userDrawnString = reader.get().getAttributeValue(null, "userDrawn");

		if (photoString != null && photoString.length() > 0) {
			photo = PresentationEnumUtil.parseBoolean(photoString);
		}

		if (userDrawnString != null && userDrawnString.length() > 0) {
			userDrawn = PresentationEnumUtil.parseBoolean(userDrawnString);
		}

		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("ph") && reader.get().getNamespaceURI().equals(Util.P)) {

				placeholder = new Placeholder(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("wavAudioFile") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				audioFile = new WavAudioFile(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("nvPr") && reader.get().getNamespaceURI().equals(Util.P)) {			

				break;
			} else {
				reader.get().next();    
			}
		}		
	}

	/**
	 * The flags are copied by value, and the placeholder and audio file are cloned, not shared,
	 * when present.
	 */
	public ApplicationNonVisualDrawingProps copy() {
		ApplicationNonVisualDrawingProps copy = new ApplicationNonVisualDrawingProps();

		if (placeholder != null) {
			copy.placeholder = placeholder.clone();
		}

		if (audioFile != null) {
			copy.audioFile = audioFile.clone();
		}

		copy.photo = photo;
		copy.userDrawn = userDrawn;
		
		return copy;
	}

	@Override
	public String toString() {
		// Only true flags are written, so a false flag and an absent one give the same output. For
		// example, with only photo set the result is <p:nvPr isPhoto="true"></p:nvPr>.
		String ret = "";
		
		if (photo) {
			ret += " isPhoto=\"true\"";
		}

		if (userDrawn) {
			ret += " userDrawn=\"true\"";
		}
		
		ret = "<p:nvPr" + ret + ">";
		
		if(placeholder != null) {
			ret += placeholder.toString();
		}
		
		if(audioFile != null) {
			ret += audioFile.toString();
		}
		
		ret += "</p:nvPr>";
		return ret;
	}

	final Placeholder getPlaceholder() {
		return placeholder;
	}

	final void setPlaceholder(Placeholder placeholder) {
		this.placeholder = placeholder;
	}

	final WavAudioFile getAudioFile() {
		return audioFile;
	}

	final void setAudioFile(WavAudioFile audioFile) {
		this.audioFile = audioFile;
	}

	final boolean isPhoto() {
		return photo;
	}

	final void setPhoto(boolean photo) {
		this.photo = photo;
	}

	final boolean isUserDrawn() {
		return userDrawn;
	}

	final void setUserDrawn(boolean userDrawn) {
		this.userDrawn = userDrawn;
	}
}
