package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

import java.util.List;

/**
 * A paragraph of text (a:p): paragraph properties, text runs, line breaks and fields, and the
 * properties of its end mark. Kept as read; its text can be read and replaced.
 */
public class TextParagraph extends XmlElement<TextParagraph>
{
	public TextParagraph(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}

	/**
	 * The text of the runs and fields in order, a line break giving "\n".
	 */
	public String getText()
	{
		StringBuilder text = new StringBuilder();

		// Only direct children count; a:pPr, a:endParaRPr and other elements add nothing. Example:
		// a:r "Hello", a:br, a:r "World" gives "Hello\nWorld".
		for (Object item : getContent())
		{
			if (item instanceof XmlElement)
			{
				XmlElement<?> element = (XmlElement<?>) item;

				if (element.getLocalName().equals("br"))
				{
					text.append('\n');
				}
				else if (element.getLocalName().equals("r") || element.getLocalName().equals("fld"))
				{
					// Only the first a:t of a run or field is read, and a run without one adds
					// nothing.
					XmlElement<?> t = child(element, "t");

					if (t != null)
					{
						for (Object part : t.getContent())
						{
							// Non-text content inside a:t adds nothing.
							text.append(part instanceof String ? (String) part : "");
						}
					}
				}
			}
		}

		return text.toString();
	}

	/**
	 * Replaces the runs, breaks and fields with one run holding the text, in the place of the first
	 * of them; the run keeps the properties (a:rPr) of the first run.
	 */
	public void setText(String text)
	{
		// Works on the list getContent returns, removing from it and inserting into it.
		List<Object> content = getContent();
		XmlElement<?> run = null;
		int position = -1;

		for (int i = 0; i < content.size(); i++)
		{
			Object item = content.get(i);
			String name = item instanceof XmlElement ? ((XmlElement<?>) item).getLocalName() : "";

			if (name.equals("r") || name.equals("br") || name.equals("fld"))
			{
				// Only the first a:r gives properties; a break or field before it does not.
				if (run == null && name.equals("r"))
				{
					run = (XmlElement<?>) item;
				}

				// The first removed item fixes the place of the new run; later removals come after
				// it, so that index stays valid.
				if (position < 0)
				{
					position = i;
				}

				// Steps back so the item that shifts into this index is not skipped.
				content.remove(i--);
			}
			else if (name.equals("endParaRPr") && position < 0)
			{
				position = i;
			}
		}

		// The a:rPr element of the removed run is moved into the new run, not copied.
		XmlElement<?> properties = run != null ? child(run, "rPr") : null;
		run = XmlElement.create("a", "r");

		if (properties != null)
		{
			run.getContent().add(properties);
		}

		XmlElement<?> t = XmlElement.create("a", "t");
		// A "\n" in the text stays inside a:t; it is not turned into an a:br.
		t.getContent().add(text);
		run.getContent().add(t);
		// Example: [pPr, r, br, r, endParaRPr] gives position 1, becomes [pPr, endParaRPr], then
		// [pPr, r, endParaRPr]. With neither runs nor end mark, the run is appended.
		content.add(position < 0 ? content.size() : position, run);
	}

	/**
	 * The first direct child with that local name, whatever its namespace; null when there is
	 * none.
	 */
	private static XmlElement<?> child(XmlElement<?> element, String localName)
	{
		for (Object item : element.getContent())
		{
			if (item instanceof XmlElement && ((XmlElement<?>) item).getLocalName().equals(localName))
			{
				return (XmlElement<?>) item;
			}
		}

		return null;
	}
}
