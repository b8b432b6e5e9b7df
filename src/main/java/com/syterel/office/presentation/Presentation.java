/*
 * Keeps a .pptx package as a table of entry bytes plus a set of part objects keyed by path.
 * Opening follows relationships from the package root to the presentation part, and from there to
 * slides, layouts, notes, masters, themes and properties. It caches each part's relationships,
 * with absolute targets rewritten relative to that part. Saving copies the table and replaces each
 * modelled part with its toString text. It merges into that part's relationships the items its
 * elements registered with the SharedObjects singleton, which is cleared before each part so
 * registrations stay with their part. New parts get content-type overrides before the package is
 * zipped again.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.RelationshipItem;
import com.syterel.office.SharedObjects;
import com.syterel.office.Util;
import com.syterel.office.XmlElement;
import com.syterel.office.charts.ChartSpace;
import com.syterel.office.diagrams.Diagram;
import com.syterel.office.drawing.GraphicObject;
import com.syterel.office.themes.Theme;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * A PowerPoint document (.pptx package). Opening reads every part of the package into the input
 * file table and builds the presentation part, its slides in show order with their layouts and
 * notes, the notes and handout masters with their themes, and the presentation and view
 * properties. Saving writes those parts from their objects, with their relationships and the parts
 * that their elements register while written (charts, diagrams, OLE objects, images); every other
 * part is saved as it was read.
 */
public class Presentation
{
	/**
	 * Prefix of relationship type URIs; related appends a last segment such as "slideLayout" to
	 * it.
	 */
	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
	/**
	 * Prefixed on save to themes, charts and diagram parts; the presentation part and SlideLayout
	 * write it themselves.
	 */
	private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Maps extensions to content types for image and embedding parts. write matches the lowercased
	 * extension and falls back to application/octet-stream.
	 */
	private static final String[][] CONTENT_TYPES = {{"png", "image/png"}, {"jpeg", "image/jpeg"}, {"jpg", "image/jpeg"}, {"gif", "image/gif"}, {"bmp", "image/bmp"}, {"tiff", "image/tiff"}, {"emf", "image/x-emf"}, {"wmf", "image/x-wmf"}, {"bin", "application/vnd.openxmlformats-officedocument.oleObject"}, {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"}};

	/**
	 * Maps entry names to bytes in zip order, leaving directories out. save starts from a copy, so
	 * unmodelled parts keep their bytes and their place, and new parts go at the end.
	 */
	private final Map<String, byte[]> inputFileTable = new LinkedHashMap<String, byte[]>();
	/**
	 * The relationships of each part as read, by part path.
	 */
	private final Map<String, Relationship> relationships = new LinkedHashMap<String, Relationship>();
	/**
	 * The objects written on save, by the path of their part.
	 */
	private final Map<String, Object> parts = new LinkedHashMap<String, Object>();
	private final List<Slide> slides = new ArrayList<Slide>();
	/**
	 * Path of the presentation part, taken from the root relationships, e.g.
	 * "ppt/presentation.xml".
	 */
	private String mainDocumentPath;
	/**
	 * The folder of the main document, e.g. "ppt"; add and up assume every written part lies under
	 * it.
	 */
	private String mainDocumentFolderName;
	/**
	 * Namespace declarations and attributes of p:presentation, as written.
	 */
	private String rootAttributes = "";
	/**
	 * Children of p:presentation in document order: the modelled ones (slide size, notes size,
	 * photo album, default text style) and the others kept as read.
	 */
	private final List<Object> content = new ArrayList<Object>();

	/**
	 * The file is closed even when reading fails.
	 */
	public Presentation(String path) throws IOException, XMLStreamException
	{
		FileInputStream stream = new FileInputStream(path);

		try
		{
			open(stream);
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * Reads the whole package from the stream, which is not closed.
	 */
	public Presentation(InputStream stream) throws IOException, XMLStreamException
	{
		open(stream);
	}

	private void open(InputStream stream) throws IOException, XMLStreamException
	{
		ZipInputStream zip = new ZipInputStream(stream);
		byte[] block = new byte[8192];

		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
		{
			ByteArrayOutputStream part = new ByteArrayOutputStream();

			// Every entry is read through, directory entries included, but only files are kept.
			for (int i = zip.read(block); i != -1; i = zip.read(block))
			{
				part.write(block, 0, i);
			}

			if (!entry.isDirectory())
			{
				inputFileTable.put(entry.getName(), part.toByteArray());
			}
		}

		// The parts read their images, charts, diagrams and embeddings out of this presentation.
		SharedPresentation.getInstance().setPresentation(this);

		// An empty source path makes resolve treat targets as relative to the package root.
		mainDocumentPath = related("", "officeDocument");

		if (mainDocumentPath == null || inputFileTable.get(mainDocumentPath) == null)
		{
			throw new IOException("The package has no main document.");
		}

		// "ppt/presentation.xml" gives "ppt", and a main document at the package root gives "".
		mainDocumentFolderName = Util.trim(mainDocumentPath.substring(0, mainDocumentPath.lastIndexOf('/') + 1), "/");

		// readRoot takes the namespaces and attributes from the reader's current event, which is
		// the start of p:presentation.
		InternalXMLStreamReader reader = XmlElement.root(inputFileTable.get(mainDocumentPath), relationshipOf(mainDocumentPath));
		readRoot(reader);

		// Each modelled child and XmlElement.read consume a whole child, so the first end tag met
		// here closes p:presentation.
		while (true)
		{
			reader.get().next();

			if (reader.get().isStartElement())
			{
				// Children outside the p namespace get an empty name and are kept as generic
				// elements.
				String name = Util.P.equals(reader.get().getNamespaceURI()) ? reader.get().getLocalName() : "";

				if (name.equals("sldSz"))
				{
					content.add(new SlideSize(reader));
				}
				else if (name.equals("notesSz"))
				{
					content.add(new NotesSlideSize(reader));
				}
				else if (name.equals("photoAlbum"))
				{
					content.add(new PhotoAlbum(reader));
				}
				else if (name.equals("defaultTextStyle"))
				{
					content.add(new DefaultTextStyle(reader));
				}
				else
				{
					XmlElement<?> element = XmlElement.read(reader);
					content.add(element);

					// p:sldIdLst stays in content, so it is written back as read, and it also
					// lists the slides to open.
					if (name.equals("sldIdLst"))
					{
						openSlides(element);
					}
				}
			}
			else if (reader.get().isEndElement() || !reader.get().hasNext())
			{
				break;
			}
		}

		// Each part is found by relationship type on the main document. One that is absent stays
		// out of parts, and its entry, if any, is saved as read.
		String notesMasterPath = related(mainDocumentPath, "notesMaster");
		String handoutMasterPath = related(mainDocumentPath, "handoutMaster");
		String propertiesPath = related(mainDocumentPath, "presProps");
		String viewPropertiesPath = related(mainDocumentPath, "viewProps");

		if (notesMasterPath != null)
		{
			NotesMaster notesMaster = new NotesMaster(inputFileTable.get(notesMasterPath), relationshipOf(notesMasterPath));
			// The theme goes into parts as well, so save writes it.
			notesMaster.setTheme(openTheme(notesMasterPath));
			parts.put(notesMasterPath, notesMaster);
		}

		if (handoutMasterPath != null)
		{
			HandoutMaster handoutMaster = new HandoutMaster(inputFileTable.get(handoutMasterPath), relationshipOf(handoutMasterPath));
			handoutMaster.setTheme(openTheme(handoutMasterPath));
			parts.put(handoutMasterPath, handoutMaster);
		}

		if (propertiesPath != null)
		{
			parts.put(propertiesPath, new PresentationProperties(inputFileTable.get(propertiesPath)));
		}

		if (viewPropertiesPath != null)
		{
			parts.put(viewPropertiesPath, new ViewProperties(inputFileTable.get(viewPropertiesPath)));
		}
	}

	/**
	 * Keeps the namespace declarations and attributes of the root element; the a, r and p prefixes
	 * that the modelled children write are always declared.
	 */
	private void readRoot(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// a, r and p are put first with the fixed URIs. A root that declares one of these prefixes
		// therefore keeps the fixed URI, not its own.
		Map<String, String> namespaces = new LinkedHashMap<String, String>();
		namespaces.put("a", Util.A);
		namespaces.put("r", Util.R);
		namespaces.put("p", Util.P);

		for (int i = 0; i < reader.get().getNamespaceCount(); i++)
		{
			// A null prefix is the default namespace and is written as plain xmlns.
			String prefix = reader.get().getNamespacePrefix(i) == null ? "" : reader.get().getNamespacePrefix(i);

			if (!namespaces.containsKey(prefix))
			{
				namespaces.put(prefix, reader.get().getNamespaceURI(i));
			}
		}

		for (Map.Entry<String, String> namespace : namespaces.entrySet())
		{
			rootAttributes += (namespace.getKey().length() == 0 ? " xmlns" : " xmlns:" + namespace.getKey()) + "=\"" + Util.encodeEscapeCharacters(namespace.getValue()) + "\"";
		}

		for (int i = 0; i < reader.get().getAttributeCount(); i++)
		{
			String prefix = reader.get().getAttributePrefix(i);
			rootAttributes += " " + (prefix != null && prefix.length() > 0 ? prefix + ":" : "") + reader.get().getAttributeLocalName(i) + "=\"" + Util.encodeEscapeCharacters(reader.get().getAttributeValue(i)) + "\"";
		}
	}

	/**
	 * Opens the slides of p:sldIdLst in its order, each with its layout and notes slide; a layout
	 * that several slides use is opened once.
	 */
	private void openSlides(XmlElement<?> slideIdList) throws XMLStreamException, IOException
	{
		for (Object item : slideIdList.getContent())
		{
			// Items without an r:id, or whose id is not in the main document's relationships, are
			// skipped.
			String id = item instanceof XmlElement ? ((XmlElement<?>) item).getAttribute(Util.R, "id") : null;
			RelationshipItem target = id != null ? relationshipOf(mainDocumentPath).getItems().get(id) : null;

			if (target == null)
			{
				continue;
			}

			// Target "slides/slide1.xml" from "ppt/presentation.xml" gives
			// "ppt/slides/slide1.xml".
			String path = resolve(mainDocumentPath, target.getTarget());
			Slide slide = new Slide(inputFileTable.get(path), relationshipOf(path));
			String layoutPath = related(path, "slideLayout");
			String notesPath = related(path, "notesSlide");

			if (layoutPath != null)
			{
				// Slides that share a layout path get the same SlideLayout object, so that layout
				// is written once.
				if (parts.get(layoutPath) == null)
				{
					parts.put(layoutPath, new SlideLayout(inputFileTable.get(layoutPath), relationshipOf(layoutPath)));
				}

				slide.setLayout((SlideLayout) parts.get(layoutPath));
			}

			if (notesPath != null)
			{
				NotesSlide notesSlide = new NotesSlide(inputFileTable.get(notesPath), relationshipOf(notesPath));
				slide.setNotesSlide(notesSlide);
				parts.put(notesPath, notesSlide);
			}

			parts.put(path, slide);
			slides.add(slide);
		}
	}

	private Theme openTheme(String masterPath) throws XMLStreamException
	{
		String themePath = related(masterPath, "theme");

		if (themePath == null)
		{
			return null;
		}

		Theme theme = new Theme(inputFileTable.get(themePath));
		parts.put(themePath, theme);
		return theme;
	}

	/**
	 * The relationships of a part as read; empty when it has none.
	 */
	private Relationship relationshipOf(String path) throws XMLStreamException
	{
		// Each part's relationships are read once and cached, so later calls and save work on the
		// same object.
		if (!relationships.containsKey(path))
		{
			byte[] document = inputFileTable.get(Util.getRelationshipFilePath(path));
			Relationship relationship = document != null ? new Relationship(document) : new Relationship();

			// The parts look targets up under the main document folder, relative to a part in one
			// of its folders ("../media/image1.png"): an absolute target is given that form.
			for (RelationshipItem item : new ArrayList<RelationshipItem>(relationship.getItems().values()))
			{
				// Iterates over a copy because add changes the item map. For
				// "ppt/slides/slide1.xml" in folder "ppt", "/ppt/media/image1.png" becomes
				// "../media/image1.png" with the same ID. The null check leaves the root
				// relationships, read before the folder is known, unchanged.
				if (mainDocumentFolderName != null && item.getTarget().startsWith("/" + mainDocumentFolderName + "/"))
				{
					RelationshipItem relative = new RelationshipItem(item.getType(), up(path) + item.getTarget().substring(mainDocumentFolderName.length() + 2), item.getTargetMode());
					relative.setID(item.getID());
					relationship.add(relative);
				}
			}

			relationships.put(path, relationship);
		}

		return relationships.get(path);
	}

	/**
	 * The path of the first internal part the part refers to with a relationship of that type
	 * (the last segment of the type URI), or null.
	 */
	private String related(String path, String type) throws XMLStreamException
	{
		for (RelationshipItem item : relationshipOf(path).getItems().values())
		{
			// External targets are skipped, and the first matching item in map order wins.
			if ((RELATIONSHIPS + type).equals(item.getType()) && !item.getTargetMode().equals("External"))
			{
				return resolve(path, item.getTarget());
			}
		}

		return null;
	}

	/**
	 * The part a target names, relative to the folder of the source part (the package root for "").
	 */
	private static String resolve(String sourcePath, String target)
	{
		// A leading slash marks a path from the package root.
		if (target.startsWith("/"))
		{
			return target.substring(1);
		}

		List<String> segments = new ArrayList<String>();

		// "ppt/slides/slide1.xml" with "../slideLayouts/slideLayout2.xml" gives segments ppt and
		// slides, then ".." drops slides, ending at "ppt/slideLayouts/slideLayout2.xml". Empty and
		// "." segments are dropped.
		for (String segment : (sourcePath.substring(0, sourcePath.lastIndexOf('/') + 1) + target).split("/"))
		{
			if (segment.equals(".."))
			{
				// A ".." that climbs above the package root finds the list empty and throws
				// IndexOutOfBoundsException.
				segments.remove(segments.size() - 1);
			}
			else if (segment.length() > 0 && !segment.equals("."))
			{
				segments.add(segment);
			}
		}

		StringBuilder path = new StringBuilder();

		for (String segment : segments)
		{
			path.append(path.length() > 0 ? "/" : "").append(segment);
		}

		return path.toString();
	}

	public void save(String path) throws IOException
	{
		// The file is closed even when writing fails.
		FileOutputStream stream = new FileOutputStream(path);

		try
		{
			save(stream);
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * Writes the package to the stream, which is not closed.
	 */
	public void save(OutputStream stream) throws IOException
	{
		// The copy leaves inputFileTable as read, so addOverride checks against the original
		// content types and save can run again.
		Map<String, byte[]> output = new LinkedHashMap<String, byte[]>(inputFileTable);
		StringBuilder overrides = new StringBuilder();
		SharedObjects shared = SharedObjects.getInstance();

		// The singleton is cleared first, and the toString argument runs before write reads it.
		// Only what the presentation part registers therefore goes into its relationships.
		shared.clear();
		write(output, overrides, mainDocumentPath, toString(), null);

		for (Map.Entry<String, Object> part : parts.entrySet())
		{
			// Cleared per part, so each part's charts, diagrams and binaries land in that part's
			// own relationships.
			shared.clear();
			Object object = part.getValue();
			// Themes are the only part objects prefixed with the declaration here.
			String xml = object instanceof Theme ? DECLARATION + object.toString() : object.toString();

			// Each of these rebuilds its relationship in toString, and it is filled here.
			Relationship relationship = object instanceof Slide ? ((Slide) object).getRelationship() : object instanceof SlideLayout ? ((SlideLayout) object).getRelationship() : object instanceof NotesSlide ? ((NotesSlide) object).getRelationship() : object instanceof NotesMaster ? ((NotesMaster) object).getRelationship() : object instanceof HandoutMaster ? ((HandoutMaster) object).getRelationship() : null;
			write(output, overrides, part.getKey(), xml, relationship);
		}

		// Leaves the singleton empty after saving.
		shared.clear();

		if (overrides.length() > 0)
		{
			// Overrides go just before the last </Types> of the copied content types file.
			String types = new String(output.get("[Content_Types].xml"), UTF8);
			int end = types.lastIndexOf("</Types>");
			output.put("[Content_Types].xml", (types.substring(0, end) + overrides + types.substring(end)).getBytes(UTF8));
		}

		// Entries are written in output order, and finish ends the archive.
		ZipOutputStream zip = new ZipOutputStream(stream);

		for (Map.Entry<String, byte[]> part : output.entrySet())
		{
			zip.putNextEntry(new ZipEntry(part.getKey()));
			zip.write(part.getValue());
			zip.closeEntry();
		}

		zip.finish();
	}

	/**
	 * Puts a written part into the output with its relationships: those it was read with, and those
	 * of the parts that its elements registered with SharedObjects, which are written as well.
	 */
	private void write(Map<String, byte[]> output, StringBuilder overrides, String path, String xml, Relationship relationship) throws IOException
	{
		SharedObjects shared = SharedObjects.getInstance();
		// original is the cached read relationships. Parts without a rebuilt relationship of their
		// own, such as the presentation part, themes and properties, start from an empty one.
		Relationship original = relationships.get(path);

		if (relationship == null)
		{
			relationship = new Relationship();
		}

		// Replaces the read bytes for this path.
		output.put(path, xml.getBytes(UTF8));

		if (original != null)
		{
			for (RelationshipItem item : original.getItems().values())
			{
				relationship.add(item);
			}
		}

		for (Map.Entry<RelationshipItem, GraphicObject> chart : shared.getCharts().entrySet())
		{
			// Each registered chart becomes a part at the path add returns. It gets its own
			// relationships file when its ChartSpace has one.
			String chartPath = add(relationship, path, chart.getKey());
			output.put(chartPath, (DECLARATION + chart.getValue().toString()).getBytes(UTF8));
			addOverride(overrides, chartPath, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml");

			if (chart.getValue() instanceof ChartSpace && ((ChartSpace) chart.getValue()).getRelationship() != null)
			{
				output.put(Util.getRelationshipFilePath(chartPath), ((ChartSpace) chart.getValue()).getRelationship().toString().getBytes(UTF8));
			}
		}

		for (Map.Entry<RelationshipItem, Diagram> entry : shared.getDiagrams().entrySet())
		{
			Diagram diagram = entry.getValue();
			String layoutTarget = entry.getKey().getTarget();
			// The layout part keeps the registered target. The data, quick style and colors parts
			// go in the same folder, named by the diagram's hashCode, so a hash of 77 gives
			// "diagrams/data77.xml". IDs are "rId" plus each element's hashCode.
			String folder = layoutTarget.substring(0, layoutTarget.lastIndexOf('/') + 1);
			XmlElement<?>[] diagramParts = {diagram.getDataModel(), diagram.getLayout(), diagram.getStyle(), diagram.getColorTransform()};
			// The quick style differs between the two lists: its relationship type is
			// diagramQuickStyle, but its content type is diagramStyle.
			String[] types = {"diagramData", "diagramLayout", "diagramQuickStyle", "diagramColors"};
			String[] contentTypes = {"diagramData", "diagramLayout", "diagramStyle", "diagramColors"};
			String[] targets = {folder + "data" + diagram.hashCode() + ".xml", layoutTarget, folder + "quickStyle" + diagram.hashCode() + ".xml", folder + "colors" + diagram.hashCode() + ".xml"};

			for (int i = 0; i < diagramParts.length; i++)
			{
				RelationshipItem item = new RelationshipItem(RELATIONSHIPS + types[i], targets[i]);
				item.setID("rId" + diagramParts[i].hashCode());

				String partPath = add(relationship, path, item);
				output.put(partPath, (DECLARATION + diagramParts[i].toString()).getBytes(UTF8));
				addOverride(overrides, partPath, "application/vnd.openxmlformats-officedocument.drawingml." + contentTypes[i] + "+xml");

				if (diagram.getRelationship(diagramParts[i]) != null)
				{
					output.put(Util.getRelationshipFilePath(partPath), diagram.getRelationship(diagramParts[i]).toString().getBytes(UTF8));
				}
			}
		}

		// OLE objects are written before images, and both are stored as the registered bytes.
		List<Map.Entry<RelationshipItem, byte[]>> binaries = new ArrayList<Map.Entry<RelationshipItem, byte[]>>(shared.getEmbeddedOleObjects().entrySet());
		binaries.addAll(shared.getImages().entrySet());

		for (Map.Entry<RelationshipItem, byte[]> binary : binaries)
		{
			String partPath = add(relationship, path, binary.getKey());
			// "media/image1.PNG" gives "png" and so image/png; an unlisted extension keeps
			// application/octet-stream.
			String extension = partPath.substring(partPath.lastIndexOf('.') + 1).toLowerCase();
			String contentType = "application/octet-stream";

			for (String[] type : CONTENT_TYPES)
			{
				if (type[0].equals(extension))
				{
					contentType = type[1];
				}
			}

			output.put(partPath, binary.getValue());
			addOverride(overrides, partPath, contentType);
		}

		// A part with no relationships gets no new rels file, and one read from the package stays
		// in the copy.
		if (!relationship.getItems().isEmpty())
		{
			output.put(Util.getRelationshipFilePath(path), relationship.toString().getBytes(UTF8));
		}
	}

	/**
	 * Adds a registered item, whose target is relative to the main document folder, to the
	 * relationships of the part at path, and returns the path of the registered part.
	 */
	private String add(Relationship relationship, String path, RelationshipItem registered)
	{
		// For part "ppt/slides/slide1.xml" and target "media/image1.png", the item points to
		// "../media/image1.png" and the return is "ppt/media/image1.png".
		RelationshipItem item = new RelationshipItem(registered.getType(), up(path) + registered.getTarget(), registered.getTargetMode());
		item.setID(registered.getID());
		relationship.add(item);

		return mainDocumentFolderName + "/" + registered.getTarget();
	}

	/**
	 * The way from the folder of a part under the main document folder back to that folder:
	 * "../" for "ppt/slides/slide1.xml".
	 */
	private String up(String path)
	{
		String up = "";

		// Starts after the folder name and its slash and adds one "../" per further slash.
		// "ppt/presentation.xml" gives "", and "ppt/a/b/c.xml" gives "../../".
		for (int i = mainDocumentFolderName.length() + 1; i < path.length(); i++)
		{
			up += path.charAt(i) == '/' ? "../" : "";
		}

		return up;
	}

	private static String override(String partPath, String contentType)
	{
		// PartName is the escaped path with a leading slash, as it appears in the content types
		// file.
		return "<Override PartName=\"/" + Util.encodeEscapeCharacters(partPath) + "\" ContentType=\"" + contentType + "\"/>";
	}

	/**
	 * Appends an override for the part unless the content types file or the overrides list it.
	 */
	private void addOverride(StringBuilder overrides, String partPath, String contentType)
	{
		// Quoting the name makes the check match a whole PartName, so "/ppt/media/image1.png" is
		// not found inside a longer name. The check reads the content types as read, not the copy
		// in output.
		String name = "\"/" + Util.encodeEscapeCharacters(partPath) + "\"";
		String types = new String(inputFileTable.get("[Content_Types].xml"), UTF8);

		if (!types.contains(name) && overrides.indexOf(name) < 0)
		{
			overrides.append(override(partPath, contentType));
		}
	}

	/**
	 * The presentation part: p:presentation with its children in the order read.
	 */
	@Override
	public String toString()
	{
		StringBuilder xml = new StringBuilder(DECLARATION + "<p:presentation" + rootAttributes + ">");

		for (Object child : content)
		{
			xml.append(child.toString());
		}

		return xml.append("</p:presentation>").toString();
	}

	/**
	 * The slides in show order; the objects are those written on save.
	 */
	public List<Slide> getSlides()
	{
		// Returns a copy of the list, so adding or removing slides here does not change the
		// presentation.
		return new ArrayList<Slide>(slides);
	}

	/**
	 * Every part of the package as read, by its path ("ppt/slides/slide1.xml").
	 */
	public Map<String, byte[]> getInputFileTable()
	{
		// Returns the live map: save copies and writes whatever it holds for unmodelled parts, and
		// addOverride reads the content types from it.
		return inputFileTable;
	}

	/**
	 * The folder of the presentation part, "ppt" in the usual package.
	 */
	public String getMainDocumentFolderName()
	{
		return mainDocumentFolderName;
	}
}
