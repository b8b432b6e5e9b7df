package com.syterel.office;

/**
 * Namespace constants and the string helpers shared by the element classes.
 */
public class Util
{
	public static final String P = "http://schemas.openxmlformats.org/presentationml/2006/main";
	public static final String PRESENTATION_NAMESPACE = P;
	public static final String presentationNamespaceURI = P;
	public static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";
	public static final String R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

	/**
	 * Escapes the five XML special characters, for text and attribute values alike.
	 */
	public static String encodeEscapeCharacters(String text)
	{
		if (text == null)
		{
			return null;
		}

		StringBuilder result = new StringBuilder(text.length());

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			switch (c)
			{
				case '&': result.append("&amp;"); break;
				case '<': result.append("&lt;"); break;
				case '>': result.append("&gt;"); break;
				case '"': result.append("&quot;"); break;
				case '\'': result.append("&apos;"); break;
				default: result.append(c);
			}
		}

		return result.toString();
	}

	/**
	 * Removes every leading and trailing occurrence of the given characters: trim("../media/a.png",
	 * ".") gives "/media/a.png".
	 */
	public static String trim(String text, String characters)
	{
		int start = 0;
		int end = text.length();

		while (start < end && characters.indexOf(text.charAt(start)) >= 0)
		{
			start++;
		}

		while (end > start && characters.indexOf(text.charAt(end - 1)) >= 0)
		{
			end--;
		}

		return text.substring(start, end);
	}

	/**
	 * The relationship part of a part: "ppt/slides/slide1.xml" gives "ppt/slides/_rels/slide1.xml.rels".
	 */
	public static String getRelationshipFilePath(String path)
	{
		int slash = path.lastIndexOf('/');

		return path.substring(0, slash + 1) + "_rels/" + path.substring(slash + 1) + ".rels";
	}
}
