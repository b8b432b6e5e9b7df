package com.syterel.xml.stream;

/**
 * Raised when a part cannot be read as XML: malformed markup, or an I/O failure under the parser.
 */
public class XMLStreamException extends Exception
{
	public XMLStreamException(String message)
	{
		super(message);
	}

	/**
	 * Wraps a parser or I/O exception and keeps it as the cause.
	 */
	public XMLStreamException(Throwable cause)
	{
		super(cause);
	}
}
