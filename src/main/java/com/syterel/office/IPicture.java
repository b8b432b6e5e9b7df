package com.syterel.office;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picture element of a document, whose image can be read and saved.
 */
public interface IPicture
{
	InputStream getInputStream();

	void save(String fileName) throws IOException;

	void save(String fileName, boolean overwrite) throws IOException;

	void save(OutputStream outputStream) throws IOException;

	String getFileName();

	byte[] getBuffer();

	void setBuffer(byte[] buffer);
}
