/*
 * Holds five print settings read from the attributes of a p:prnPr element and written back as the
 * same self-closing tag. The reader constructor takes every attribute value first. It then
 * advances the shared reader to the element's closing tag, so it must be given a reader positioned
 * on the start tag. toString leaves out each attribute still at its default, and isEmptyElement
 * recognises the output produced when nothing was set.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class PrintingProperties {

	/**
	 * NONE marks the attribute as absent, and toString skips it, so an unset value never reaches
	 * the format method.
	 */
	private DefaultPrintOutput defaultPrintOutput = DefaultPrintOutput.NONE;
	private PrintColorMode colorMode = PrintColorMode.NONE;
	/**
	 * The three flags default to false and only true values are written, so a source value of "0"
	 * is written back with no attribute at all.
	 */
	private boolean printHiddenSlides;
	private boolean scaleToFitPaper;
	private boolean frameSlides;

	public PrintingProperties() { 	
	}

	PrintingProperties(InternalXMLStreamReader reader) throws XMLStreamException {
		readXml(reader);
	}

	private void readXml(InternalXMLStreamReader reader) throws XMLStreamException {		
		// All five attributes are fetched before the loop below calls next(), because after that
		// the reader no longer sits on the start tag.
		String prnWhatString = reader.get().getAttributeValue(null, "prnWhat");
		String colorModeString = reader.get().getAttributeValue(null, "clrMode");
		String hiddenSlidesString = reader.get().getAttributeValue(null, "hiddenSlides");
		String scaleToFitPaperString = reader.get().getAttributeValue(null, "scaleToFitPaper");
		String frameSlidesString = reader.get().getAttributeValue(null, "frameSlides");

		// A missing or empty attribute leaves the field at its default instead of being parsed.
		if (prnWhatString != null && prnWhatString.length() > 0) {
			defaultPrintOutput = PresentationEnumUtil.parseDefaultPrintOutput(prnWhatString);
		}

		if (colorModeString != null && colorModeString.length() > 0) {
			colorMode = PresentationEnumUtil.parsePrintColorMode(colorModeString);
		}

		if (hiddenSlidesString != null && hiddenSlidesString.length() > 0) {
			printHiddenSlides = PresentationEnumUtil.parseBoolean(hiddenSlidesString);
		}

		if (scaleToFitPaperString != null && scaleToFitPaperString.length() > 0) {
			scaleToFitPaper = PresentationEnumUtil.parseBoolean(scaleToFitPaperString);
		}

		if (frameSlidesString != null && frameSlidesString.length() > 0) {
			frameSlides = PresentationEnumUtil.parseBoolean(frameSlidesString);
		}

		// Skips any content up to the prnPr end tag in the presentation namespace and stops on it
		// without consuming it. The null checks guard the name comparisons for events that carry
		// no name.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("prnPr") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	/**
	 * Copies each of the five fields by plain assignment.
	 */
	public PrintingProperties clone() {
		PrintingProperties printingProperties = new PrintingProperties();

		printingProperties.defaultPrintOutput = this.defaultPrintOutput;
		printingProperties.colorMode = this.colorMode;
		printingProperties.printHiddenSlides = this.printHiddenSlides;
		printingProperties.scaleToFitPaper = this.scaleToFitPaper;
		printingProperties.frameSlides = this.frameSlides;

		return printingProperties;
	}

	public String toString() {
		String attributes = "";

		if (defaultPrintOutput != DefaultPrintOutput.NONE) {
			attributes += " prnWhat=\"" + PresentationEnumUtil.formatDefaultPrintOutput(defaultPrintOutput) + "\"";
		}

		if (colorMode != PrintColorMode.NONE) {
			attributes += " clrMode=\"" + PresentationEnumUtil.formatPrintColorMode(colorMode) + "\"";
		}

		if (printHiddenSlides) {
			attributes += " hiddenSlides=\"1\"";
		}

		if (scaleToFitPaper) {
			attributes += " scaleToFitPaper=\"1\"";
		}

		if (frameSlides) {
			attributes += " frameSlides=\"1\"";
		}

		return "<p:prnPr" + attributes + "/>";
	}

	/**
	 * True only for the exact string toString returns when every field is at its default, as for a
	 * new PrintingProperties().
	 */
	static boolean isEmptyElement(String xml) {
		if (xml.equals("<p:prnPr/>")) {
			return true;
		}

		return false;
	}

	public DefaultPrintOutput getDefaultPrintOutput() {
		return defaultPrintOutput;
	}

	public void setDefaultPrintOutput(DefaultPrintOutput defaultPrintOutput) {
		this.defaultPrintOutput = defaultPrintOutput;
	}

	public PrintColorMode getColorMode() {
		return colorMode;
	}

	public void setColorMode(PrintColorMode colorMode) {
		this.colorMode = colorMode;
	}

	public boolean isPrintHiddenSlides() {
		return printHiddenSlides;
	}

	public void setPrintHiddenSlides(boolean printHiddenSlides) {
		this.printHiddenSlides = printHiddenSlides;
	}

	public boolean isScaleToFitPaper() {
		return scaleToFitPaper;
	}

	public void setScaleToFitPaper(boolean scaleToFitPaper) {
		this.scaleToFitPaper = scaleToFitPaper;
	}

	public boolean isFrameSlides() {
		return frameSlides;
	}

	public void setFrameSlides(boolean frameSlides) {
		this.frameSlides = frameSlides;
	}
}
