/*
 * Reads and writes one graphic frame of a presentation, which holds at most one graphic object
 * (picture, chart, diagram, locked canvas, table or OLE object), an optional placement transform,
 * a macro, a publish flag and non-visual properties. Parsing walks the shared reader's events from
 * the frame's start element to its matching end element and hands recognized children to their own
 * parsers. Charts and diagrams are not read from the stream; they are loaded as separate package
 * parts, found through the reader's relationship table and the shared presentation's input file
 * table. toString builds the markup again and registers charts and diagrams with the SharedObjects
 * singleton under relationship ids built from hash codes. Most accessors delegate to the nested
 * non-visual property objects.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.RelationshipItem;
import com.syterel.office.SharedObjects;
import com.syterel.office.Util;
import com.syterel.office.charts.ChartSpace;
import com.syterel.office.charts.drawing.GraphicFrameNonVisualProperties;
import com.syterel.office.diagrams.Diagram;
import com.syterel.office.drawing.ClickHyperlink;
import com.syterel.office.drawing.GraphicFrameLocking;
import com.syterel.office.drawing.GraphicObject;
import com.syterel.office.drawing.LockedCanvas;
import com.syterel.office.drawing.WavAudioFile;
import com.syterel.office.drawing.tables.Table;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.office.presentation.SharedPresentation;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Implements IGroupElement so that GroupShape can hold frames among its children and clone them
 * through that interface.
 */
public class GraphicFrame implements IGroupElement {

	/**
	 * Starts as an empty property set so the delegating accessors work on frames made by either
	 * public constructor; parse replaces it when nvGraphicFramePr appears.
	 */
	private GraphicFrameNonVisualProps nonVisualProperties = new GraphicFrameNonVisualProps();
	/**
	 * Stays null until it is set or parsed; while it is null, toString writes no a:graphic block
	 * at all.
	 */
	private GraphicObject graphicObject;
	/**
	 * May stay null, and toString then writes no transform.
	 */
	private Transform2D transform;

	/**
	 * Written as fPublished="1" only when true; false writes no attribute.
	 */
	private boolean publish;
	/**
	 * When null, no macro attribute is written.
	 */
	private String macro;

	public GraphicFrame() {
	}

	/**
	 * The reader must be on the graphicFrame start element, because parse reads that element's
	 * attributes before it advances.
	 */
	GraphicFrame(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}

	/**
	 * Leaves the transform null and the non-visual properties at their defaults.
	 */
	public GraphicFrame(GraphicObject graphicObject) {
		this.graphicObject = graphicObject;
	}

	/**
	 * The loop moves one event at a time until the graphicFrame end element in the Util.P
	 * namespace. Child constructors get the same reader, so wherever each one leaves the cursor is
	 * where scanning resumes.
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException {
		macro = reader.get().getAttributeValue(null, "macro");

		// A missing or empty fPublished leaves publish false; any other value is converted by
		// PresentationEnumUtil.
		String publishAsString = reader.get().getAttributeValue(null, "fPublished");

		if (publishAsString != null && publishAsString.length() > 0) {
			publish = PresentationEnumUtil.parseBoolean(publishAsString);
		}

		while (true) {

			// On a:graphic, the nested loop consumes events up to the a:graphic end element before
			// the outer loop continues.
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphic") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				while (true) {

					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphicData") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

						// Each recognized child of graphicData replaces graphicObject, so if
						// several appear, the last one wins.
						while (true) {
							if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pic") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/picture")) {
								graphicObject = new com.syterel.office.drawing.Picture(reader);
							} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("chart") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {

								// The chart is reached through its r:id. A missing id, a missing
								// relationship table or an unknown id leaves graphicObject
								// unchanged.
								String relationshipId = reader.get().getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");

								if (relationshipId != null) {
									if (reader.getRelationship() != null) {

										RelationshipItem relationshipItem = reader.getRelationship().getItems().get(relationshipId);

										if (relationshipItem != null) {
											String chartFileName = relationshipItem.getTarget();

											SharedPresentation reference = SharedPresentation.getInstance();
											// The relationship target is passed through Util.trim
											// with "." and then "/" and appended to the main
											// document folder name to form the key into the input
											// file table.
											String path = reference.getPresentation().getMainDocumentFolderName() + "/" + Util.trim(Util.trim(chartFileName, "."), "/");
											byte[] chartBytes = reference.getPresentation().getInputFileTable().get(path);

											// The chart's own relationship part is located from
											// the chart path; if it is absent, ChartSpace receives
											// a null Relationship.
											String documentRelationshipPath = Util.getRelationshipFilePath(path);

											byte[] relationshipBytes = reference.getPresentation().getInputFileTable().get(documentRelationshipPath);
											Relationship relationship = null;

											if (relationshipBytes != null) {
												relationship = new Relationship(relationshipBytes);
											}

											graphicObject = new ChartSpace(chartBytes, relationship);
										}
									}
								}
							} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("relIds") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")) {

								// A diagram references four parts through the dm, lo, qs and cs
								// attributes: data model, layout, quick style and colors.
								String dmRelationshipId = reader.get().getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "dm");
								String loRelationshipId = reader.get().getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "lo");
								String qsRelationshipId = reader.get().getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "qs");
								String csRelationshipId = reader.get().getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "cs");

								// Only runs when the reader has a relationship table. Each id is
								// resolved and turned into a part path the same way as the chart
								// path above.
								if (reader.getRelationship() != null) {

									SharedPresentation presentation = SharedPresentation.getInstance();

									RelationshipItem dmRelationshipItem = reader.getRelationship().getItems().get(dmRelationshipId);
									RelationshipItem loRelationshipItem = reader.getRelationship().getItems().get(loRelationshipId);
									RelationshipItem qsRelationshipItem = reader.getRelationship().getItems().get(qsRelationshipId);
									RelationshipItem csRelationshipItem = reader.getRelationship().getItems().get(csRelationshipId);

									String dmFileName = dmRelationshipItem.getTarget();
									String loFileName = loRelationshipItem.getTarget();
									String qsfileName = qsRelationshipItem.getTarget();
									String csFileName = csRelationshipItem.getTarget();

									String dmPath = presentation.getPresentation().getMainDocumentFolderName() + "/" + Util.trim(Util.trim(dmFileName, "."), "/");
									String loPath = presentation.getPresentation().getMainDocumentFolderName() + "/" + Util.trim(Util.trim(loFileName, "."), "/");
									String qsPath = presentation.getPresentation().getMainDocumentFolderName() + "/" + Util.trim(Util.trim(qsfileName, "."), "/");
									String csPath = presentation.getPresentation().getMainDocumentFolderName() + "/" + Util.trim(Util.trim(csFileName, "."), "/");

									byte[] dmBytes = presentation.getPresentation().getInputFileTable().get(dmPath);
									byte[] loBytes = presentation.getPresentation().getInputFileTable().get(loPath);
									byte[] qsBytes = presentation.getPresentation().getInputFileTable().get(qsPath);
									byte[] csBytes = presentation.getPresentation().getInputFileTable().get(csPath);

									String dmRelPath = Util.getRelationshipFilePath(dmPath);
									String loRelPath = Util.getRelationshipFilePath(loPath);
									String qsRelPath = Util.getRelationshipFilePath(qsPath);
									String csRelPath = Util.getRelationshipFilePath(csPath);

									byte[] dmRelBytes = presentation.getPresentation().getInputFileTable().get(dmRelPath);
									byte[] loRelBytes = presentation.getPresentation().getInputFileTable().get(loRelPath);
									byte[] qsRelBytes = presentation.getPresentation().getInputFileTable().get(qsRelPath);
									byte[] csRelBytes = presentation.getPresentation().getInputFileTable().get(csRelPath);

									Relationship dmRelationship = null;
									Relationship loRelationship = null;
									Relationship qsRelationship = null;
									Relationship csRelationship = null;

									// Each relationship part is optional; any part that is absent
									// becomes null.
									if (dmRelBytes != null) {
										dmRelationship = new Relationship(dmRelBytes);
									}

									if (loRelBytes != null) {
										loRelationship = new Relationship(loRelBytes);
									}

									if (qsRelBytes != null) {
										qsRelationship = new Relationship(qsRelBytes);
									}

									if (csRelBytes != null) {
										csRelationship = new Relationship(csRelBytes);
									}

									// The constructor takes the four part byte arrays and their
									// relationships in dm, lo, qs, cs order.
									graphicObject = new Diagram(dmBytes, loBytes, qsBytes, csBytes, dmRelationship, loRelationship, qsRelationship, csRelationship);
								}

							} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lockedCanvas") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas")) {
								// Locked canvases, tables and OLE objects are parsed in place from
								// the stream, unlike charts and diagrams.
								graphicObject = new LockedCanvas(reader);
							} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tbl") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
								graphicObject = new Table(reader);
							} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("oleObj") && reader.get().getNamespaceURI().equals(Util.P)) {
								graphicObject = new OleObject(reader);
							}

							// The end of graphicData hands control back to the a:graphic loop.
							if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphicData") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
								break;
							}

							reader.get().next();
						}
					}

					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphic") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
						break;
					}

					reader.get().next();
				}
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("xfrm") && reader.get().getNamespaceURI().equals(Util.P)) {
				transform = new Transform2D(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvGraphicFramePr") && reader.get().getNamespaceURI().equals(Util.P)) {
				nonVisualProperties = new GraphicFrameNonVisualProps(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				// advances to the extLst end element
				while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
					reader.get().next();
				}
			}

			// The cursor is left on the graphicFrame end element. A caller such as GroupShape
			// steps past it with its own next call.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphicFrame") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public GraphicFrame clone() {

		// Copies the graphic object and the transform through their own clone, and the non-visual
		// properties through copy. Null parts stay null in the copy.
		GraphicFrame copy = new GraphicFrame();

		if (graphicObject != null) {
			copy.graphicObject = graphicObject.clone();
		}

		if (transform != null) {
			copy.transform = transform.clone();
		}

		copy.nonVisualProperties = nonVisualProperties.copy();

		copy.publish = publish;
		copy.macro = macro;

		return copy;
	}

	@Override
	public String toString() {
		// Builds the markup by string concatenation. Example: macro "m" with publish true gives
		// <p:graphicFrame macro="m" fPublished="1">, with macro always before fPublished.
		String graphicFrameAsXml = "";

		String macroAsString = "";

		if (macro != null) {
			// The macro is escaped with Util.encodeEscapeCharacters before it is placed in the
			// attribute.
			macroAsString = " macro=\"" + Util.encodeEscapeCharacters(macro) + "\"";
		}

		graphicFrameAsXml += "<p:graphicFrame" + (publish ? macroAsString + " fPublished=\"1\"" : macroAsString) + ">";

		String nonVisualPropertiesAsXml = nonVisualProperties.toString();
		// Non-visual properties are written only when GraphicFrameNonVisualProperties.isEmpty
		// rejects their markup.
		if (!GraphicFrameNonVisualProperties.isEmpty(nonVisualPropertiesAsXml)) {
			graphicFrameAsXml += nonVisualPropertiesAsXml;
		}

		if (transform != null) {
			graphicFrameAsXml += transform.toString();
		}

		if (graphicObject != null) {
			// The picture URI is the default, so it is also used for any GraphicObject type not
			// listed below.
			String uriAsString = "uri=\"http://schemas.openxmlformats.org/drawingml/2006/picture\"";

			if (graphicObject instanceof ChartSpace) {
				uriAsString = "uri=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"";
			} else if (graphicObject instanceof Diagram) {
				uriAsString = "uri=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\"";
			} else if (graphicObject instanceof LockedCanvas) {
				uriAsString = "uri=\"http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas\"";
			} else if (graphicObject instanceof Table) {
				uriAsString = "uri=\"http://schemas.openxmlformats.org/drawingml/2006/table\"";
			} else if (graphicObject instanceof OleObject) {
				uriAsString = "uri=\"http://schemas.openxmlformats.org/presentationml/2006/ole\"";
			}

			graphicFrameAsXml += "<a:graphic>";
			graphicFrameAsXml += "<a:graphicData " + uriAsString + ">";

			// Charts and diagrams are not written inline; the markup only refers to them by
			// relationship id, and the objects are registered in SharedObjects.
			if (graphicObject instanceof ChartSpace) {

				SharedObjects reference = SharedObjects.getInstance();

				// The file name and the id both come from hashCode. For example, hash 12345 gives
				// charts/chart12345.xml and rId12345; a negative hash gives an id such as rId-5.
				RelationshipItem relationshipItem = new RelationshipItem("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart", "charts/chart" + graphicObject.hashCode() + ".xml");
				relationshipItem.setID("rId" + graphicObject.hashCode());

				reference.getCharts().put(relationshipItem, graphicObject);

				graphicFrameAsXml += "<c:chart xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:id=\"" + relationshipItem.getID() + "\"/>";
			} else if (graphicObject instanceof Diagram) {

				SharedObjects reference = SharedObjects.getInstance();

				Diagram diagram = (Diagram) graphicObject;

				// Registered as a diagramLayout relationship whose id comes from the diagram's own
				// hashCode.
				RelationshipItem relationshipItem = new RelationshipItem("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout", "diagrams/layout" + graphicObject.hashCode() + ".xml");
				relationshipItem.setID("rId" + diagram.hashCode());

				reference.addDiagram(relationshipItem, diagram);

				// The four relIds come from the hash codes of the part objects, so they are
				// generated again on every write instead of keeping the ids read by parse.
				String dmRelationshipId = "rId" + diagram.getDataModel().hashCode();
				String loRelationshipId = "rId" + diagram.getLayout().hashCode();
				String qsRelationshipId = "rId" + diagram.getStyle().hashCode();
				String csRelationshipId = "rId" + diagram.getColorTransform().hashCode();

				graphicFrameAsXml += "<dgm:relIds xmlns:dgm=\"http://schemas.openxmlformats.org/drawingml/2006/diagram\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" r:dm=\"" + dmRelationshipId + "\" r:lo=\"" + loRelationshipId + "\" r:qs=\"" + qsRelationshipId + "\" r:cs=\"" + csRelationshipId + "\" /> ";

			} else {
				// Every other graphic type writes its own markup.
				graphicFrameAsXml += graphicObject.toString();
			}

			graphicFrameAsXml += "</a:graphicData>";
			graphicFrameAsXml += "</a:graphic>";
		}

		graphicFrameAsXml += "</p:graphicFrame>";

		return graphicFrameAsXml;
	}

	public GraphicObject getGraphicObject() {
		return graphicObject;
	}

	public void setGraphicObject(GraphicObject value) {
		this.graphicObject = value;
	}

	public Transform2D getTransform2D() {
		return transform;
	}

	public void setTransform2D(Transform2D transform2D) {
		this.transform = transform2D;
	}

	public boolean isPublish() {
		return publish;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public String getMacro() {
		return macro;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	/**
	 * Locking goes into the graphic frame props of nonVisualProperties.
	 */
	public GraphicFrameLocking getLocking() {
		return nonVisualProperties.getGraphicFrameProps().getGraphicFrameLocks();
	}

	public void setLocking(GraphicFrameLocking locking) {
		nonVisualProperties.getGraphicFrameProps().setGraphicFrameLocks(locking);
	}

	/**
	 * ID, name, description, hidden flag and click hyperlink are stored in the drawing props of
	 * nonVisualProperties.
	 */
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
	
	/**
	 * Photo, user-drawn, placeholder and audio file are stored in the app props of
	 * nonVisualProperties.
	 */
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
