/*
 * Models a picture element of a presentation drawing and reads and writes it as XML. It holds blip
 * fill, non-visual, shape and optional style properties, plus a macro string and a published flag.
 * The image data lives in the Blip held by blipFill: the constructors build it from a file name,
 * stream or byte array, and the load, save, buffer, file-name and effect accessors forward to it.
 * The remaining accessors reach into the drawing, picture and application property objects nested
 * in nonVisualProperties. Parsing passes one shared reader to each child constructor and resumes
 * the loop from wherever that reader was left, and toString writes the whole thing back as a p:pic
 * element.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.IPicture;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.AlphaBiLevelEffect;
import com.syterel.office.drawing.AlphaInverseEffect;
import com.syterel.office.drawing.AlphaModulateEffect;
import com.syterel.office.drawing.AlphaModulateFixedEffect;
import com.syterel.office.drawing.AlphaReplaceEffect;
import com.syterel.office.drawing.BiLevelEffect;
import com.syterel.office.drawing.Blip;
import com.syterel.office.drawing.BlipCompressionType;
import com.syterel.office.drawing.BlurEffect;
import com.syterel.office.drawing.ClickHyperlink;
import com.syterel.office.drawing.ColorChangeEffect;
import com.syterel.office.drawing.DuotoneEffect;
import com.syterel.office.drawing.FillOverlayEffect;
import com.syterel.office.drawing.LuminanceEffect;
import com.syterel.office.drawing.PictureLocking;
import com.syterel.office.drawing.SolidColorReplacement;
import com.syterel.office.drawing.SourceRectangle;
import com.syterel.office.drawing.Stretch;
import com.syterel.office.drawing.Tile;
import com.syterel.office.drawing.TintEffect;
import com.syterel.office.drawing.WavAudioFile;
import com.syterel.xml.stream.XMLStreamException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Picture implements IPicture, IGroupElement {

    /**
     * Set here so blipFill is non-null under every constructor. readXml replaces it only when a
     * blipFill child appears, so a document without one keeps this empty default.
     */
    private BlipFillProperties blipFill = new BlipFillProperties();
    /**
     * Same default rule as blipFill: replaced only when an nvPicPr child is read, so the
     * non-visual accessors always have an object to forward to.
     */
    private NonVisualPictureProps nonVisualProperties = new NonVisualPictureProps();
    /**
     * Unlike the other property objects, style has no default and stays null until a style child
     * is read or setStyle is called; clone and toString both check for null.
     */
    private ShapeStyle style;
    /**
     * Replaced only when an spPr child is read; otherwise this empty instance is kept and toString
     * omits it via ShapeProperties.isEmptyXml.
     */
    private ShapeProperties shapeProperties = new ShapeProperties();
    /**
     * Written as fPublished="1" only when true; false never produces an attribute.
     */
    private boolean publish;
    /**
     * Null means no macro attribute; a non-null value goes through Util.encodeEscapeCharacters
     * before it is written.
     */
    private String macro;

    /**
     * Keeps every field at its initializer default; this constructor assigns no Blip.
     */
    public Picture() {

    }

    /**
     * Used when parsing; everything is read by readXml, which runs until the pic end tag.
     */
    Picture(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException {
        readXml(xmlStreamReader);
    }

    /**
     * Wraps the file in a new Blip and installs it in the default blipFill. An IOException from
     * Blip propagates, so no Picture is produced.
     */
    public Picture(String fileName) throws IOException {

        Blip blip = new Blip(fileName);
        blipFill.setBlip(blip);
    }

    /**
     * Same as the file-name constructor, but the Blip reads from the given stream and uses
     * fileName alongside it.
     */
    public Picture(String fileName, InputStream inputStream) throws IOException {

        Blip blip = new Blip(fileName, inputStream);
        blipFill.setBlip(blip);
    }

    /**
     * Builds the Blip from an in-memory buffer; unlike the other two constructors, this one
     * declares no IOException.
     */
    public Picture(String fileName, byte[] buffer) {

        Blip blip = new Blip(fileName, buffer);
        blipFill.setBlip(blip);
    }

    @Override
    public InputStream getInputStream() {
        return blipFill.getBlip().getInputStream();
    }

    /**
     * Unlike the constructors, the load overloads reuse the Blip already held by blipFill instead
     * of creating a new one.
     */
    public void load(String fileName) throws IOException {
        blipFill.getBlip().load(fileName);
    }

    public void load(String fileName, InputStream inputStream) throws IOException {

        blipFill.getBlip().load(fileName, inputStream);
    }

    public void load(String fileName, byte[] buffer) {

        blipFill.getBlip().load(fileName, buffer);
    }

    /**
     * The three save overloads write through the same Blip, so they output whatever data that blip
     * currently holds.
     */
    @Override
    public void save(String fileName) throws IOException {

        blipFill.getBlip().save(fileName);
    }

    @Override
    public void save(String fileName, boolean append) throws IOException {

        blipFill.getBlip().save(fileName, append);
    }

    @Override
    public void save(OutputStream outputStream) throws IOException {

        blipFill.getBlip().save(outputStream);
    }

    /**
     * Walks the stream one event at a time and dispatches on start elements by local name and
     * namespace. blipFill, nvPicPr, spPr and style in the Util.P namespace each rebuild the
     * matching field from the shared reader. An extLst in the drawingml main namespace is skipped,
     * and any other element is ignored.
     */
    private void readXml(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException {

        while (true) {
            // Each branch null-checks the local name and namespace before calling equals. Only the
            // first branch that matches runs.
            if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("blipFill") && xmlStreamReader.get().getNamespaceURI().equals(Util.P)) {
                blipFill = new BlipFillProperties(xmlStreamReader);
            } else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("nvPicPr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P)) {
                nonVisualProperties = new NonVisualPictureProps(xmlStreamReader);
            } else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("spPr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P)) {
                shapeProperties = new ShapeProperties(xmlStreamReader);
            } else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("style") && xmlStreamReader.get().getNamespaceURI().equals(Util.P)) {
                style = new ShapeStyle(xmlStreamReader);
            } else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("extLst") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                // Advances to the extLst end tag, so its content is not treated as picture
                // children.
                while (!(xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("extLst") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
                    xmlStreamReader.get().next();
                }
            }

            // Checked after the dispatch, so the loop stops even if a child constructor left the
            // reader on the pic end tag. Breaking before next() leaves the reader on that tag for
            // the caller.
            if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("pic") && xmlStreamReader.get().getNamespaceURI().equals(Util.P)) {
                break;
            }

            // Advances exactly one event per pass; if a child constructor returns on its own end
            // tag, this call moves past it.
            xmlStreamReader.get().next();
        }
    }

    /**
     * Gives the copy its own property objects from each object's copy or clone method instead of
     * sharing references; macro and publish are assigned directly.
     */
    @Override
    public Picture clone() {

        // Starts from the default constructor, so when this object's blipFill or style is null the
        // copy keeps its initializer default: an empty fill, or a null style.
        Picture copy = new Picture();

        if (blipFill != null) {
            copy.blipFill = blipFill.copy();
        }

        copy.nonVisualProperties = nonVisualProperties.copy();
        copy.shapeProperties = shapeProperties.clone();

        if (style != null) {
            copy.style = style.clone();
        }

        copy.macro = macro;
        copy.publish = publish;

        return copy;
    }

    /**
     * Writes the attributes in the order macro, then fPublished, followed by the children nvPicPr,
     * blipFill, spPr and style, each omitted when empty. Example: macro null, publish true, all
     * property objects empty and style null gives <p:pic fPublished="1"></p:pic>.
     */
    @Override
    public String toString() {

        // Attributes are gathered first; the opening tag is wrapped around them afterwards.
        String str = "";

        if (macro != null) {
            str = " macro=\"" + Util.encodeEscapeCharacters(macro) + "\"";
        }

        if (publish) {
            str = str + " fPublished=\"1\"";
        }

        str = "<p:pic" + str + ">";

        String nonVisualXml = nonVisualProperties.toString();

        // Emptiness is detected by exact comparison with the element's empty form. If
        // NonVisualPictureProps ever printed an empty element differently, that element would be
        // written out.
        if (!nonVisualXml.equals("<p:nvPicPr></p:nvPicPr>")) {
            str = str + nonVisualXml;
        }

        String blipFillXml = blipFill.toString();

        // Same exact-string test for the blip fill; any other output, even whitespace, is kept.
        if (!blipFillXml.equals("<p:blipFill></p:blipFill>")) {
            str = str + blipFillXml;
        }

        String shapePropertiesXml = shapeProperties.toString();

        // For spPr, the emptiness decision is left to ShapeProperties.isEmptyXml rather than a
        // fixed string.
        if (!ShapeProperties.isEmptyXml(shapePropertiesXml)) {
            str = str + shapePropertiesXml;
        }

        // Style has no emptiness check: any non-null style is written.
        if (style != null) {
            str = str + style.toString();
        }

        str = str + "</p:pic>";

        return str;
    }

    /**
     * Every effect accessor from here through the tint effect reads or writes the Blip held by
     * blipFill; Picture keeps no effect state of its own.
     */
    public AlphaBiLevelEffect getAlphaBiLevelEffect() {
        return blipFill.getBlip().getAlphaBiLevelEffect();
    }

    public void setAlphaBiLevelEffect(AlphaBiLevelEffect alphaBiLevelEffect) {
        blipFill.getBlip().setAlphaBiLevelEffect(alphaBiLevelEffect);
    }

    /**
     * Ceiling, floor and gray scale are on/off effects, so they are exposed as booleans instead of
     * effect objects.
     */
    public boolean isAlphaCeilingEffect() {
        return blipFill.getBlip().isAlphaCeilingEffect();
    }

    public void setAlphaCeilingEffect(boolean alphaCeilingEffect) {
        blipFill.getBlip().setAlphaCeilingEffect(alphaCeilingEffect);
    }

    public boolean isAlphaFloorEffect() {
        return blipFill.getBlip().isAlphaFloorEffect();
    }

    public void setAlphaFloorEffect(boolean alphaFloorEffect) {
        blipFill.getBlip().setAlphaFloorEffect(alphaFloorEffect);
    }

    public AlphaInverseEffect getAlphaInverseEffect() {
        return blipFill.getBlip().getAlphaInverseEffect();
    }

    public void setAlphaInverseEffect(AlphaInverseEffect alphaInverseEffect) {
        blipFill.getBlip().setAlphaInverseEffect(alphaInverseEffect);
    }

    public AlphaModulateEffect getAlphaModulateEffect() {
        return blipFill.getBlip().getAlphaModulateEffect();
    }

    public void setAlphaModulateEffect(AlphaModulateEffect alphaModulateEffect) {
        blipFill.getBlip().setAlphaModulateEffect(alphaModulateEffect);
    }

    public AlphaModulateFixedEffect getAlphaModulateFixedEffect() {
        return blipFill.getBlip().getAlphaModulateFixedEffect();
    }

    public void setAlphaModulateFixedEffect(AlphaModulateFixedEffect alphaModulateFixedEffect) {
        blipFill.getBlip().setAlphaModulateFixedEffect(alphaModulateFixedEffect);
    }

    public AlphaReplaceEffect getAlphaReplaceEffect() {
        return blipFill.getBlip().getAlphaReplaceEffect();
    }

    public void setAlphaReplaceEffect(AlphaReplaceEffect alphaReplaceEffect) {
        blipFill.getBlip().setAlphaReplaceEffect(alphaReplaceEffect);
    }

    public BiLevelEffect getBiLevelEffect() {
        return blipFill.getBlip().getBiLevelEffect();
    }

    public void setBiLevelEffect(BiLevelEffect biLevelEffect) {
        blipFill.getBlip().setBiLevelEffect(biLevelEffect);
    }

    public BlurEffect getBlurEffect() {
        return blipFill.getBlip().getBlurEffect();
    }

    public void setBlurEffect(BlurEffect blurEffect) {
        blipFill.getBlip().setBlurEffect(blurEffect);
    }

    public ColorChangeEffect getColorChangeEffect() {
        return blipFill.getBlip().getColorChangeEffect();
    }

    public void setColorChangeEffect(ColorChangeEffect colorChangeEffect) {
        blipFill.getBlip().setColorChangeEffect(colorChangeEffect);
    }

    public SolidColorReplacement getSolidColorReplacement() {
        return blipFill.getBlip().getSolidColorReplacement();
    }

    public void setSolidColorReplacement(SolidColorReplacement solidColorReplacement) {
        blipFill.getBlip().setSolidColorReplacement(solidColorReplacement);
    }

    public DuotoneEffect getDuotoneEffect() {
        return blipFill.getBlip().getDuotoneEffect();
    }

    public void setDuotoneEffect(DuotoneEffect duotoneEffect) {
        blipFill.getBlip().setDuotoneEffect(duotoneEffect);
    }

    public FillOverlayEffect getFillOverlayEffect() {
        return blipFill.getBlip().getFillOverlayEffect();
    }

    public void setFillOverlayEffect(FillOverlayEffect fillOverlayEffect) {
        blipFill.getBlip().setFillOverlayEffect(fillOverlayEffect);
    }

    public boolean isGrayScaleEffect() {
        return blipFill.getBlip().isGrayScaleEffect();
    }

    public void setGrayScaleEffect(boolean grayScaleEffect) {
        blipFill.getBlip().setGrayScaleEffect(grayScaleEffect);
    }

    public LuminanceEffect getLuminanceEffect() {
        return blipFill.getBlip().getLuminanceEffect();
    }

    public void setLuminanceEffect(LuminanceEffect luminanceEffect) {
        blipFill.getBlip().setLuminanceEffect(luminanceEffect);
    }

    public TintEffect getTintEffect() {
        return blipFill.getBlip().getTintEffect();
    }

    public void setTintEffect(TintEffect tintEffect) {
        blipFill.getBlip().setTintEffect(tintEffect);
    }

    /**
     * The compression state is also stored on the Blip, not on Picture.
     */
    public BlipCompressionType getCompressionState() {
        return blipFill.getBlip().getCompressionState();
    }

    public void setCompressionState(BlipCompressionType compressionState) {
        blipFill.getBlip().setCompressionState(compressionState);
    }

    /**
     * The file name and buffer belong to the Blip; the setters change that same Blip object.
     */
    @Override
    public String getFileName() {
        return blipFill.getBlip().getFileName();
    }

    public void setFileName(String fileName) {
        blipFill.getBlip().setFileName(fileName);
    }

    @Override
    public byte[] getBuffer() {
        return blipFill.getBlip().getBuffer();
    }

    @Override
    public void setBuffer(byte[] buffer) {
        blipFill.getBlip().setBuffer(buffer);
    }

    /**
     * Source rectangle, stretch and tile are held by blipFill itself rather than by its Blip.
     */
    public SourceRectangle getSourceRectangle() {
        return blipFill.getSourceRectangle();
    }

    public void setSourceRectangle(SourceRectangle sourceRectangle) {
        blipFill.setSourceRectangle(sourceRectangle);
    }

    public Stretch getStretch() {
        return blipFill.getStretch();
    }

    public void setStretch(Stretch stretch) {
        blipFill.setStretch(stretch);
    }

    public Tile getTile() {
        return blipFill.getTile();
    }

    public void setTile(Tile tile) {
        blipFill.setTile(tile);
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
     * Setting style to null here means toString writes no style child.
     */
    public ShapeStyle getStyle() {
        return style;
    }

    public void setStyle(ShapeStyle style) {
        this.style = style;
    }

    /**
     * Returns the held object itself and has no matching setter, so callers change shape
     * properties by editing this object; a later readXml can replace it.
     */
    public ShapeProperties getShapeProperties() {
        return shapeProperties;
    }

    /**
     * Locking and relative-resize are stored in the picture-specific properties inside
     * nonVisualProperties.
     */
    public PictureLocking getLocking() {
        return nonVisualProperties.getPictureProperties().getPictureLocks();
    }

    public void setLocking(PictureLocking locking) {
        nonVisualProperties.getPictureProperties().setPictureLocks(locking);
    }

    public boolean isPreferRelativeResize() {
        return nonVisualProperties.getPictureProperties().isPreferRelativeResize();
    }

    public void setPreferRelativeResize(boolean preferRelativeResize) {
        nonVisualProperties.getPictureProperties().setPreferRelativeResize(preferRelativeResize);
    }

    /**
     * ID, name, description, hidden flag and click hyperlink come from the drawing properties
     * inside nonVisualProperties; the ID is a String, not a number.
     */
    public String getID() {
        return nonVisualProperties.getDrawingProperties().getShapeId();
    }

    public void setID(String id) {
        nonVisualProperties.getDrawingProperties().setShapeId(id);
    }

    public String getName() {
        return nonVisualProperties.getDrawingProperties().getName();
    }

    public void setName(String name) {
        nonVisualProperties.getDrawingProperties().setName(name);
    }

    public String getDescription() {
        return nonVisualProperties.getDrawingProperties().getDescription();
    }

    public void setDescription(String description) {
        nonVisualProperties.getDrawingProperties().setDescription(description);
    }

    public boolean isHidden() {
        return nonVisualProperties.getDrawingProperties().isHidden();
    }

    public void setHidden(boolean hidden) {
        nonVisualProperties.getDrawingProperties().setHidden(hidden);
    }

    public ClickHyperlink getClickHyperlink() {
        return nonVisualProperties.getDrawingProperties().getClickHyperlink();
    }

    public void setClickHyperlink(ClickHyperlink clickHyperlink) {
        nonVisualProperties.getDrawingProperties().setClickHyperlink(clickHyperlink);
    }

    /**
     * Photo, user-drawn, placeholder and audio settings come from the application properties
     * inside nonVisualProperties.
     */
    public boolean isPhoto() {
        return nonVisualProperties.getAppProperties().isPhoto();
    }

    public void setPhoto(boolean photo) {
        nonVisualProperties.getAppProperties().setPhoto(photo);
    }

    public boolean isUserDrawn() {
        return nonVisualProperties.getAppProperties().isUserDrawn();
    }

    public void setUserDrawn(boolean userDrawn) {
        nonVisualProperties.getAppProperties().setUserDrawn(userDrawn);
    }

    public Placeholder getPlaceholder() {
        return nonVisualProperties.getAppProperties().getPlaceholder();
    }

    public void setPlaceholder(Placeholder placeholder) {
        nonVisualProperties.getAppProperties().setPlaceholder(placeholder);
    }

    /**
     * Exposed as a WAV audio file, but stored through getAudioFile and setAudioFile on the
     * application properties.
     */
    public WavAudioFile getWavAudioFile() {
        return nonVisualProperties.getAppProperties().getAudioFile();
    }

    public void setWavAudioFile(WavAudioFile wavAudioFile) {
        nonVisualProperties.getAppProperties().setAudioFile(wavAudioFile);
    }
}
