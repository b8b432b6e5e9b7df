/*
 * Models a p:seq time node: common time node properties, lists of next and previous conditions, a
 * concurrent flag and next and previous action types. Reading first takes the three attributes
 * from the start tag, then scans the content until the p:seq end tag. A cTn child replaces
 * commonTimeNodeProperties. Each cond inside nextCondLst or prevCondLst becomes a TimeCondition
 * appended in document order. clone copies the properties and every condition through their own
 * clone methods, and toString writes attributes only when they differ from their defaults.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class SequenceTimeNode extends TimeNode {

	/**
	 * Starts non-null and has no setter, so clone and toString call methods on it without a null
	 * check. A later cTn child replaces an earlier one.
	 */
	private CommonTimeNodeProperties commonTimeNodeProperties = new CommonTimeNodeProperties();
	/**
	 * The getters return these lists themselves, so callers add or remove conditions by changing
	 * them directly.
	 */
	private List<TimeCondition> nextConditions = new ArrayList<TimeCondition>();
	private List<TimeCondition> previousConditions = new ArrayList<TimeCondition>();
	private boolean concurrent;
	private NextActionType nextAction = NextActionType.NONE;
	private PreviousActionType previousAction = PreviousActionType.NONE;

	public SequenceTimeNode() {

	}

	SequenceTimeNode(InternalXMLStreamReader reader) throws XMLStreamException {
		readXml(reader);
	}

	private void readXml(InternalXMLStreamReader reader) throws XMLStreamException {
		// All attributes are read before any next() call, because the reader must still be on the
		// seq start tag.
		String concurrentString = reader.get().getAttributeValue(null, "concurrent");
		String nextActionString = reader.get().getAttributeValue(null, "nextAc");
		String previousActionString = reader.get().getAttributeValue(null, "prevAc");

		if (concurrentString != null && concurrentString.length() > 0) {
			concurrent = PresentationEnumUtil.parseBoolean(concurrentString);
		}

		if (nextActionString != null && nextActionString.length() > 0) {
			nextAction = PresentationEnumUtil.parseNextActionType(nextActionString);
		}

		if (previousActionString != null && previousActionString.length() > 0) {
			previousAction = PresentationEnumUtil.parsePreviousActionType(previousActionString);
		}

		while (true) {
			// Only cTn, nextCondLst and prevCondLst are handled, and any other start tag is
			// stepped over by the next() at the bottom of the loop.
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("cTn") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					commonTimeNodeProperties = new CommonTimeNodeProperties(reader);
				} else if (reader.get().getLocalName().equals("nextCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					// The inner scan starts on the nextCondLst start tag and ends on its end tag.
					// The outer loop then tests that end tag against seq, finds no match and steps
					// past it.
					while (true) {
						if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cond") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
							TimeCondition condition = new TimeCondition(reader);
							nextConditions.add(condition);
						}

						if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nextCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
							break;
						}

						reader.get().next();
					}
				} else if (reader.get().getLocalName().equals("prevCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					// Same scan as for nextCondLst, but each parsed cond is appended to
					// previousConditions.
					while (true) {
						if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cond") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
							TimeCondition condition = new TimeCondition(reader);
							previousConditions.add(condition);
						}

						if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("prevCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
							break;
						}

						reader.get().next();
					}
				}
			}

			// Stops on the p:seq end tag in the presentation namespace and leaves the reader
			// there.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("seq") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public SequenceTimeNode clone() {
		SequenceTimeNode sequenceTimeNode = new SequenceTimeNode();

		// Each condition is cloned, so the copy's lists hold their own TimeCondition objects
		// rather than sharing this node's.
		sequenceTimeNode.commonTimeNodeProperties = this.commonTimeNodeProperties.clone();

		for (TimeCondition condition : nextConditions) {
			sequenceTimeNode.nextConditions.add(condition.clone());
		}

		for (TimeCondition condition : previousConditions) {
			sequenceTimeNode.previousConditions.add(condition.clone());
		}

		sequenceTimeNode.concurrent = this.concurrent;
		sequenceTimeNode.nextAction = this.nextAction;
		sequenceTimeNode.previousAction = this.previousAction;

		return sequenceTimeNode;
	}

	public String toString() {
		String attributes = "";

		// A source value of concurrent="0" is read as false and is therefore not written back.
		if (concurrent) {
			attributes += " concurrent=\"1\"";
		}

		if (nextAction != NextActionType.NONE) {
			attributes += " nextAc=\"" + PresentationEnumUtil.formatNextActionType(nextAction) + "\"";
		}

		if (previousAction != PreviousActionType.NONE) {
			attributes += " prevAc=\"" + PresentationEnumUtil.formatPreviousActionType(previousAction) + "\"";
		}

		// Always written as an open and close pair, never as a self-closing tag.
		String xml = "<p:seq" + attributes + ">";

		String commonTimeNodePropertiesString = commonTimeNodeProperties.toString();

		// Common properties are left out when isEmptyXml recognises their serialized form as
		// empty.
		if (!CommonTimeNodeProperties.isEmptyXml(commonTimeNodePropertiesString)) {
			xml += commonTimeNodePropertiesString;
		}

		// prevCondLst is always written before nextCondLst, whatever order the source used. An
		// empty list writes no wrapper element.
		if (previousConditions.size() > 0) {
			xml += "<p:prevCondLst>";

			for (int i = 0; i < previousConditions.size(); i++) {
				xml += previousConditions.get(i).toString();
			}

			xml += "</p:prevCondLst>";
		}

		if (nextConditions.size() > 0) {
			xml += "<p:nextCondLst>";

			for (int i = 0; i < nextConditions.size(); i++) {
				xml += nextConditions.get(i).toString();
			}

			xml += "</p:nextCondLst>";
		}

		xml += "</p:seq>";

		return xml;
	}

	public CommonTimeNodeProperties getCommonTimeNodeProperties() {
		return commonTimeNodeProperties;
	}

	public List<TimeCondition> getNextConditions() {
		return nextConditions;
	}

	public List<TimeCondition> getPreviousConditions() {
		return previousConditions;
	}

	public boolean isConcurrent() {
		return concurrent;
	}

	public void setConcurrent(boolean concurrent) {
		this.concurrent = concurrent;
	}

	public NextActionType getNextAction() {
		return nextAction;
	}

	public void setNextAction(NextActionType nextAction) {
		this.nextAction = nextAction;
	}

	public PreviousActionType getPreviousAction() {
		return previousAction;
	}

	public void setPreviousAction(PreviousActionType previousAction) {
		this.previousAction = previousAction;
	}
}
