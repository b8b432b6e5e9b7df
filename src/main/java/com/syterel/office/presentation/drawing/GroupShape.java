/*
 * Models a group shape as a tree node: its own non-visual and shape properties plus an ordered
 * list of child elements, which can be connectors, graphic frames, nested groups, pictures and
 * shapes. Parsing consumes reader events until the end tag named by rootTable and recurses for
 * nested grpSp elements. toXml writes the tree back with the given wrapper tag, while nested
 * groups always use grpSp. clone copies the tree by cloning each child.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.ClickHyperlink;
import com.syterel.office.drawing.GroupShapeLocking;
import com.syterel.office.drawing.WavAudioFile;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class GroupShape implements IGroupElement {

	/**
	 * Default instances let the accessors work on groups built with the no-argument constructor;
	 * parse replaces them when the matching elements appear.
	 */
	private GroupNonVisualProps nonVisualProperties = new GroupNonVisualProps();
	private GroupShapeProperties shapeProperties = new GroupShapeProperties();
	/**
	 * Keeps document order, and toXml writes the children in this order after the properties.
	 */
	private List<IGroupElement> elements = new ArrayList<IGroupElement>();

	public GroupShape() {
	}

	/**
	 * rootTable names the end element, in the Util.P namespace, that stops parsing; nested groups
	 * pass grpSp.
	 */
	public GroupShape(InternalXMLStreamReader reader, String rootTable) throws XMLStreamException {
		parse(reader, rootTable);
	}

	private void parse(InternalXMLStreamReader reader, String rootTable) throws XMLStreamException {
		// Steps off the current start element first. For a grpSp root, staying on it would make
		// the grpSp branch build a nested group from the group's own start tag, over and over.
		reader.get().next();

		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvGrpSpPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				nonVisualProperties = new GroupNonVisualProps(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("grpSpPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				shapeProperties = new GroupShapeProperties(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cxnSp") && reader.get().getNamespaceURI().equals(Util.P)) {
				ConnectionShape connectionShape = new ConnectionShape(reader);
				elements.add(connectionShape);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphicFrame") && reader.get().getNamespaceURI().equals(Util.P)) {
				GraphicFrame graphicFrame = new GraphicFrame(reader);
				elements.add(graphicFrame);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("grpSp") && reader.get().getNamespaceURI().equals(Util.P)) {
				// Each nested group consumes its subtree up to its own grpSp end tag. The
				// enclosing loop steps past that inner end element so it does not stop early.
				GroupShape groupShape = new GroupShape(reader, "grpSp");
				elements.add(groupShape);
				reader.get().next();
				continue;
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pic") && reader.get().getNamespaceURI().equals(Util.P)) {
				Picture picture = new Picture(reader);
				elements.add(picture);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sp") && reader.get().getNamespaceURI().equals(Util.P)) {
				Shape shape = new Shape(reader);
				elements.add(shape);
			}

			// Unrecognized elements are not skipped as a whole. The loop walks into them, so
			// recognized children nested inside are still collected.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals(rootTable) && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public GroupShape clone() {

		GroupShape copy = new GroupShape();

		// Each child is copied through its own clone, so the copy gets new child objects in the
		// same order.
		copy.nonVisualProperties = nonVisualProperties.copy();
		copy.shapeProperties = shapeProperties.clone();

		for (IGroupElement element : elements) {
			copy.elements.add(element.clone());
		}

		return copy;
	}

	public String toXml(String tagName) {
		String groupShapeAsXml = "";

		// tagName names the wrapper; for example, "grpSp" gives <p:grpSp>...</p:grpSp>.
		groupShapeAsXml += "<p:" + tagName + ">";

		String groupNonVisualPropertiesAsXml = nonVisualProperties.toString();
		// Only this exact empty string is left out; any other markup, even markup with empty
		// content, is written.
		if (!groupNonVisualPropertiesAsXml.equals("<p:nvGrpSpPr></p:nvGrpSpPr>")) {
			groupShapeAsXml += groupNonVisualPropertiesAsXml;
		}

		String groupShapePropertiesAsXml = shapeProperties.toString();
		if (!GroupShapeProperties.isEmpty(groupShapePropertiesAsXml)) {
			groupShapeAsXml += groupShapePropertiesAsXml;
		}

		for (int i = 0; i < elements.size(); i++) {

			// Nested groups are written through toXml with grpSp, and all other children through
			// toString.
			if (elements.get(i) instanceof GroupShape) {
				groupShapeAsXml += ((GroupShape) elements.get(i)).toXml("grpSp");
			} else {
				groupShapeAsXml += elements.get(i).toString();
			}
		}

		groupShapeAsXml += "</p:" + tagName + ">";

		return groupShapeAsXml;
	}

	public GroupShapeProperties getShapeProperties() {
		return shapeProperties;
	}

	/**
	 * Returns the live list, so changes made by callers change what toXml writes and what clone
	 * copies.
	 */
	public List<IGroupElement> getElements() {
		return elements;
	}

	/**
	 * Locking goes into the group props of nonVisualProperties; the accessors after it use its
	 * drawing props and app props.
	 */
	public GroupShapeLocking getLocking() {
		return nonVisualProperties.getGroupProps().getGroupLocks();
	}

	public void setLocking(GroupShapeLocking locking) {
		nonVisualProperties.getGroupProps().setGroupLocks(locking);
	}

	public String getID() {
		return nonVisualProperties.getDrawingProps().getShapeId();
	}
	
	public void setID(String ID) {
		nonVisualProperties.getDrawingProps().setShapeId(ID);
	}
	
	public String getName() {
		return nonVisualProperties.getDrawingProps().getName();
	}
	
	public void setName(String name) {
		nonVisualProperties.getDrawingProps().setName(name);
	}
	
	public String getDescription() {
		return nonVisualProperties.getDrawingProps().getDescription();
	}
	
	public void setDescription(String description) {
		nonVisualProperties.getDrawingProps().setDescription(description);
	}
	
	public boolean isHidden() {
		return nonVisualProperties.getDrawingProps().isHidden();
	}
	
	public void setHidden(boolean hidden) {
		nonVisualProperties.getDrawingProps().setHidden(hidden);
	}
	
	public ClickHyperlink getClickHyperlink() {
		return nonVisualProperties.getDrawingProps().getClickHyperlink();
	}
	
	public void setClickHyperlink(ClickHyperlink clickHyperlink) {
		nonVisualProperties.getDrawingProps().setClickHyperlink(clickHyperlink);
	}
	
	public boolean isPhoto() {
		return nonVisualProperties.getAppProps().isPhoto();
	}
	
	public void setPhoto(boolean photo) {
		nonVisualProperties.getAppProps().setPhoto(photo);
	}
	
	public boolean isUserDrawn() {
		return nonVisualProperties.getAppProps().isUserDrawn();
	}
	
	public void setUserDrawn(boolean userDrawn) {
		nonVisualProperties.getAppProps().setUserDrawn(userDrawn);
	}
	
	public Placeholder getPlaceholder() {
		return nonVisualProperties.getAppProps().getPlaceholder();
	}
	
	public void setPlaceholder(Placeholder placeholder) {
		nonVisualProperties.getAppProps().setPlaceholder(placeholder);
	}
	
	public WavAudioFile getWavAudioFile() {
		return nonVisualProperties.getAppProps().getAudioFile();
	}
	
	public void setWavAudioFile(WavAudioFile wavAudioFile) {
		nonVisualProperties.getAppProps().setAudioFile(wavAudioFile);
	}
}
