package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.RelationshipItem;
import com.syterel.office.SharedObjects;
import com.syterel.office.Util;
import com.syterel.office.XmlElement;
import com.syterel.office.presentation.SharedPresentation;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The image of a picture or picture fill (a:blip): the image bytes with their file name, the
 * compression state and the effects applied to the image. An image read from a package keeps its
 * relationship id until it is replaced; a new image is registered with SharedObjects when written.
 */
public class Blip
{
	private AlphaBiLevelEffect alphaBiLevelEffect;
	private AlphaInverseEffect alphaInverseEffect;
	private AlphaModulateEffect alphaModulateEffect;
	private AlphaModulateFixedEffect alphaModulateFixedEffect;
	private AlphaReplaceEffect alphaReplaceEffect;
	private BiLevelEffect biLevelEffect;
	private BlurEffect blurEffect;
	private ColorChangeEffect colorChangeEffect;
	private SolidColorReplacement solidColorReplacement;
	private DuotoneEffect duotoneEffect;
	private FillOverlayEffect fillOverlayEffect;
	private LuminanceEffect luminanceEffect;
	private TintEffect tintEffect;
	private boolean alphaCeilingEffect;
	private boolean alphaFloorEffect;
	private boolean grayScaleEffect;
	private BlipCompressionType compressionState = BlipCompressionType.NONE;
	/**
	 * Children the class does not model (hsl, extLst), written after the effects.
	 */
	private List<XmlElement<?>> otherElements = new ArrayList<XmlElement<?>>();
	private String link;
	/**
	 * The r:embed id read from the package; null once the image is replaced.
	 */
	private String relationshipID;
	private String fileName;
	private byte[] buffer;

	public Blip()
	{
	}

	public Blip(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String embed = reader.get().getAttributeValue(Util.R, "embed");
		link = reader.get().getAttributeValue(Util.R, "link");
		String cstate = reader.get().getAttributeValue(null, "cstate");

		if (cstate != null && cstate.length() > 0)
		{
			compressionState = DrawingEnumUtil.parseBlipCompressionType(cstate);
		}

		// The image is looked up in the package being opened, like the other parts a part refers
		// to: the target, stripped of leading dots and slashes, under the main document folder.
		if (embed != null && reader.getRelationship() != null && reader.getRelationship().getItems().get(embed) != null)
		{
			String target = reader.getRelationship().getItems().get(embed).getTarget();
			SharedPresentation sharedPresentation = SharedPresentation.getInstance();

			relationshipID = embed;
			buffer = sharedPresentation.getPresentation().getInputFileTable().get(sharedPresentation.getPresentation().getMainDocumentFolderName() + "/" + Util.trim(Util.trim(target, "."), "/"));
			fileName = target.substring(target.lastIndexOf('/') + 1);
		}

		while (true)
		{
			reader.get().next();

			if (reader.get().isStartElement())
			{
				String name = reader.get().getLocalName();

				if (name.equals("alphaBiLevel"))
				{
					alphaBiLevelEffect = new AlphaBiLevelEffect(reader);
				}
				else if (name.equals("alphaInv"))
				{
					alphaInverseEffect = new AlphaInverseEffect(reader);
				}
				else if (name.equals("alphaMod"))
				{
					alphaModulateEffect = new AlphaModulateEffect(reader);
				}
				else if (name.equals("alphaModFix"))
				{
					alphaModulateFixedEffect = new AlphaModulateFixedEffect(reader);
				}
				else if (name.equals("alphaRepl"))
				{
					alphaReplaceEffect = new AlphaReplaceEffect(reader);
				}
				else if (name.equals("biLevel"))
				{
					biLevelEffect = new BiLevelEffect(reader);
				}
				else if (name.equals("blur"))
				{
					blurEffect = new BlurEffect(reader);
				}
				else if (name.equals("clrChange"))
				{
					colorChangeEffect = new ColorChangeEffect(reader);
				}
				else if (name.equals("clrRepl"))
				{
					solidColorReplacement = new SolidColorReplacement(reader);
				}
				else if (name.equals("duotone"))
				{
					duotoneEffect = new DuotoneEffect(reader);
				}
				else if (name.equals("fillOverlay"))
				{
					fillOverlayEffect = new FillOverlayEffect(reader);
				}
				else if (name.equals("lum"))
				{
					luminanceEffect = new LuminanceEffect(reader);
				}
				else if (name.equals("tint"))
				{
					tintEffect = new TintEffect(reader);
				}
				else if (name.equals("alphaCeiling"))
				{
					alphaCeilingEffect = true;
					XmlElement.read(reader);
				}
				else if (name.equals("alphaFloor"))
				{
					alphaFloorEffect = true;
					XmlElement.read(reader);
				}
				else if (name.equals("grayscl"))
				{
					grayScaleEffect = true;
					XmlElement.read(reader);
				}
				else
				{
					otherElements.add(XmlElement.read(reader));
				}
			}
			else if (reader.get().isEndElement())
			{
				break;
			}
		}
	}

	public Blip(String fileName) throws IOException
	{
		load(fileName);
	}

	public Blip(String fileName, InputStream inputStream) throws IOException
	{
		load(fileName, inputStream);
	}

	public Blip(String fileName, byte[] buffer)
	{
		load(fileName, buffer);
	}

	/**
	 * Reads the whole file; its name without the directory becomes fileName.
	 */
	public void load(String path) throws IOException
	{
		File file = new File(path);
		FileInputStream inputStream = new FileInputStream(file);

		try
		{
			load(file.getName(), inputStream);
		}
		finally
		{
			inputStream.close();
		}
	}

	/**
	 * Reads the whole stream; the caller's stream is not closed.
	 */
	public void load(String fileName, InputStream inputStream) throws IOException
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] block = new byte[2048];

		for (int i = inputStream.read(block); i != -1; i = inputStream.read(block))
		{
			output.write(block, 0, i);
		}

		load(fileName, output.toByteArray());
	}

	public void load(String fileName, byte[] buffer)
	{
		this.fileName = fileName;
		setBuffer(buffer);
	}

	public void save(String path) throws IOException
	{
		save(path, false);
	}

	/**
	 * An existing file is replaced only when overwrite is true; otherwise an IOException is raised.
	 */
	public void save(String path, boolean overwrite) throws IOException
	{
		File file = new File(path);

		if (file.exists() && !file.isDirectory())
		{
			if (!overwrite)
			{
				throw new IOException("File already exists.");
			}

			file.delete();
		}

		FileOutputStream outputStream = new FileOutputStream(file);

		try
		{
			save(outputStream);
		}
		finally
		{
			outputStream.close();
		}
	}

	public void save(OutputStream outputStream) throws IOException
	{
		if (buffer != null && buffer.length > 0)
		{
			outputStream.write(buffer, 0, buffer.length);
		}
	}

	/**
	 * Null when there is no image.
	 */
	public InputStream getInputStream()
	{
		return buffer != null ? new ByteArrayInputStream(buffer) : null;
	}

	public Blip clone()
	{
		Blip copy = new Blip();

		if (alphaBiLevelEffect != null)
		{
			copy.alphaBiLevelEffect = alphaBiLevelEffect.clone();
		}

		if (alphaInverseEffect != null)
		{
			copy.alphaInverseEffect = alphaInverseEffect.clone();
		}

		if (alphaModulateEffect != null)
		{
			copy.alphaModulateEffect = alphaModulateEffect.clone();
		}

		if (alphaModulateFixedEffect != null)
		{
			copy.alphaModulateFixedEffect = alphaModulateFixedEffect.clone();
		}

		if (alphaReplaceEffect != null)
		{
			copy.alphaReplaceEffect = alphaReplaceEffect.clone();
		}

		if (biLevelEffect != null)
		{
			copy.biLevelEffect = biLevelEffect.clone();
		}

		if (blurEffect != null)
		{
			copy.blurEffect = blurEffect.clone();
		}

		if (colorChangeEffect != null)
		{
			copy.colorChangeEffect = colorChangeEffect.clone();
		}

		if (solidColorReplacement != null)
		{
			copy.solidColorReplacement = solidColorReplacement.clone();
		}

		if (duotoneEffect != null)
		{
			copy.duotoneEffect = duotoneEffect.clone();
		}

		if (fillOverlayEffect != null)
		{
			copy.fillOverlayEffect = fillOverlayEffect.clone();
		}

		if (luminanceEffect != null)
		{
			copy.luminanceEffect = luminanceEffect.clone();
		}

		if (tintEffect != null)
		{
			copy.tintEffect = tintEffect.clone();
		}

		copy.alphaCeilingEffect = alphaCeilingEffect;
		copy.alphaFloorEffect = alphaFloorEffect;
		copy.grayScaleEffect = grayScaleEffect;
		copy.compressionState = compressionState;

		for (XmlElement<?> element : otherElements)
		{
			copy.otherElements.add(element.clone());
		}

		copy.link = link;
		copy.relationshipID = relationshipID;
		copy.fileName = fileName;

		if (buffer != null)
		{
			copy.buffer = buffer.clone();
		}

		return copy;
	}

	/**
	 * A new image is registered with SharedObjects as "media/image" + hashCode + its file
	 * extension, under the id "rId" + hashCode.
	 */
	@Override
	public String toString()
	{
		String attributes = "";

		if (relationshipID == null && buffer != null && buffer.length > 0)
		{
			String extension = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
			RelationshipItem item = new RelationshipItem("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "media/image" + hashCode() + extension);
			item.setID("rId" + hashCode());
			SharedObjects.getInstance().getImages().put(item, buffer);
			attributes += " r:embed=\"" + item.getID() + "\"";
		}
		else if (relationshipID != null)
		{
			attributes += " r:embed=\"" + relationshipID + "\"";
		}

		if (link != null)
		{
			attributes += " r:link=\"" + Util.encodeEscapeCharacters(link) + "\"";
		}

		if (compressionState != BlipCompressionType.NONE)
		{
			attributes += " cstate=\"" + DrawingEnumUtil.parseBlipCompressionType(compressionState) + "\"";
		}

		String content = "";

		if (alphaBiLevelEffect != null)
		{
			content += alphaBiLevelEffect.toString();
		}

		if (alphaCeilingEffect)
		{
			content += "<a:alphaCeiling/>";
		}

		if (alphaFloorEffect)
		{
			content += "<a:alphaFloor/>";
		}

		if (alphaInverseEffect != null)
		{
			content += alphaInverseEffect.toString();
		}

		if (alphaModulateEffect != null)
		{
			content += alphaModulateEffect.toString();
		}

		if (alphaModulateFixedEffect != null)
		{
			content += alphaModulateFixedEffect.toString();
		}

		if (alphaReplaceEffect != null)
		{
			content += alphaReplaceEffect.toString();
		}

		if (biLevelEffect != null)
		{
			content += biLevelEffect.toString();
		}

		if (blurEffect != null)
		{
			content += blurEffect.toString();
		}

		if (colorChangeEffect != null)
		{
			content += colorChangeEffect.toString();
		}

		if (solidColorReplacement != null)
		{
			content += solidColorReplacement.toString();
		}

		if (duotoneEffect != null)
		{
			content += duotoneEffect.toString();
		}

		if (fillOverlayEffect != null)
		{
			content += fillOverlayEffect.toString();
		}

		if (grayScaleEffect)
		{
			content += "<a:grayscl/>";
		}

		if (luminanceEffect != null)
		{
			content += luminanceEffect.toString();
		}

		if (tintEffect != null)
		{
			content += tintEffect.toString();
		}

		for (XmlElement<?> element : otherElements)
		{
			content += element.toString();
		}

		return "<a:blip" + attributes + (content.length() > 0 ? ">" + content + "</a:blip>" : "/>");
	}

	/**
	 * Whether the written blip has no image, link, state or effect.
	 */
	public static boolean isEmpty(String xml)
	{
		return xml.equals("<a:blip/>");
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public byte[] getBuffer()
	{
		return buffer;
	}

	/**
	 * A new image is written as a new part of the package.
	 */
	public void setBuffer(byte[] buffer)
	{
		this.buffer = buffer;
		relationshipID = null;
	}

	public BlipCompressionType getCompressionState()
	{
		return compressionState;
	}

	public void setCompressionState(BlipCompressionType compressionState)
	{
		this.compressionState = compressionState;
	}

	public AlphaBiLevelEffect getAlphaBiLevelEffect()
	{
		return alphaBiLevelEffect;
	}

	public void setAlphaBiLevelEffect(AlphaBiLevelEffect alphaBiLevelEffect)
	{
		this.alphaBiLevelEffect = alphaBiLevelEffect;
	}

	public AlphaInverseEffect getAlphaInverseEffect()
	{
		return alphaInverseEffect;
	}

	public void setAlphaInverseEffect(AlphaInverseEffect alphaInverseEffect)
	{
		this.alphaInverseEffect = alphaInverseEffect;
	}

	public AlphaModulateEffect getAlphaModulateEffect()
	{
		return alphaModulateEffect;
	}

	public void setAlphaModulateEffect(AlphaModulateEffect alphaModulateEffect)
	{
		this.alphaModulateEffect = alphaModulateEffect;
	}

	public AlphaModulateFixedEffect getAlphaModulateFixedEffect()
	{
		return alphaModulateFixedEffect;
	}

	public void setAlphaModulateFixedEffect(AlphaModulateFixedEffect alphaModulateFixedEffect)
	{
		this.alphaModulateFixedEffect = alphaModulateFixedEffect;
	}

	public AlphaReplaceEffect getAlphaReplaceEffect()
	{
		return alphaReplaceEffect;
	}

	public void setAlphaReplaceEffect(AlphaReplaceEffect alphaReplaceEffect)
	{
		this.alphaReplaceEffect = alphaReplaceEffect;
	}

	public BiLevelEffect getBiLevelEffect()
	{
		return biLevelEffect;
	}

	public void setBiLevelEffect(BiLevelEffect biLevelEffect)
	{
		this.biLevelEffect = biLevelEffect;
	}

	public BlurEffect getBlurEffect()
	{
		return blurEffect;
	}

	public void setBlurEffect(BlurEffect blurEffect)
	{
		this.blurEffect = blurEffect;
	}

	public ColorChangeEffect getColorChangeEffect()
	{
		return colorChangeEffect;
	}

	public void setColorChangeEffect(ColorChangeEffect colorChangeEffect)
	{
		this.colorChangeEffect = colorChangeEffect;
	}

	public SolidColorReplacement getSolidColorReplacement()
	{
		return solidColorReplacement;
	}

	public void setSolidColorReplacement(SolidColorReplacement solidColorReplacement)
	{
		this.solidColorReplacement = solidColorReplacement;
	}

	public DuotoneEffect getDuotoneEffect()
	{
		return duotoneEffect;
	}

	public void setDuotoneEffect(DuotoneEffect duotoneEffect)
	{
		this.duotoneEffect = duotoneEffect;
	}

	public FillOverlayEffect getFillOverlayEffect()
	{
		return fillOverlayEffect;
	}

	public void setFillOverlayEffect(FillOverlayEffect fillOverlayEffect)
	{
		this.fillOverlayEffect = fillOverlayEffect;
	}

	public LuminanceEffect getLuminanceEffect()
	{
		return luminanceEffect;
	}

	public void setLuminanceEffect(LuminanceEffect luminanceEffect)
	{
		this.luminanceEffect = luminanceEffect;
	}

	public TintEffect getTintEffect()
	{
		return tintEffect;
	}

	public void setTintEffect(TintEffect tintEffect)
	{
		this.tintEffect = tintEffect;
	}

	public boolean isAlphaCeilingEffect()
	{
		return alphaCeilingEffect;
	}

	public void setAlphaCeilingEffect(boolean alphaCeilingEffect)
	{
		this.alphaCeilingEffect = alphaCeilingEffect;
	}

	public boolean isAlphaFloorEffect()
	{
		return alphaFloorEffect;
	}

	public void setAlphaFloorEffect(boolean alphaFloorEffect)
	{
		this.alphaFloorEffect = alphaFloorEffect;
	}

	public boolean isGrayScaleEffect()
	{
		return grayScaleEffect;
	}

	public void setGrayScaleEffect(boolean grayScaleEffect)
	{
		this.grayScaleEffect = grayScaleEffect;
	}
}
