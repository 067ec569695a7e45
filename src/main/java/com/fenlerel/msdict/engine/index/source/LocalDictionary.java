/*
 * Serves a StoreDictionary's length and byte-range reads directly from one file on this device,
 * opening a new read-only RandomAccessFile for each read and closing it before returning.
 */
package com.fenlerel.msdict.engine.index.source;

import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.InvalidDictionaryException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A dictionary whose whole file is on this device.
 */
public class LocalDictionary extends StoreDictionary
{
	private final File file;

	public LocalDictionary(File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	@Override
	protected long length() throws IOException
	{
		// A missing file or a directory gives an IOException here, rather than the length of 0
		// that File.length reports for a missing file.
		if (!file.isFile())
			throw new IOException("No dictionary file " + file);
		return file.length();
	}

	@Override
	protected synchronized byte[] read(long offset, int length) throws IOException, EngineException
	{
		RandomAccessFile f = new RandomAccessFile(file, "r");
		try
		{
			// A request outside the file becomes an invalid dictionary instead of an EOFException
			// from readFully.
			if (offset < 0 || offset + length > f.length())
				throw new InvalidDictionaryException();
			byte[] b = new byte[length];
			f.seek(offset);
			f.readFully(b);
			return b;
		}
		finally
		{
			f.close();
		}
	}
}
