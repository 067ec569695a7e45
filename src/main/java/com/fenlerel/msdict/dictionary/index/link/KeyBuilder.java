package com.fenlerel.msdict.dictionary.index.link;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the key of a link (the part after '?') from parameters, in the order they are appended:
 * "type=&lt;t&gt;", "name=&lt;text&gt;" (URL-encoded), "flag=&lt;f&gt;", joined by '&amp;'. See
 * KeyParser for the keys the viewer understands.
 */
public class KeyBuilder
{
	final StringBuffer key = new StringBuffer();

	public KeyBuilder()
	{
	}

	/** The kind of key: 1 a contents node, 2 a search for a word. */
	public void appendType(byte type)
	{
		append("type", Integer.toString(type));
	}

	/** The path of a contents node or the text to look for. */
	public void appendName(String name)
	{
		// Form encoding turns a space into '+', and null becomes empty; KeyParser decodes it back.
		append("name", encode(name));
	}

	/** For a contents node: 0 a folder, 1 a document. */
	public void appendFlag(byte flag)
	{
		append("flag", Integer.toString(flag));
	}

	void append(String name, String value)
	{
		// Parameters keep their append order; e.g. type 1, name "A B", flag 0 give
		// "type=1&name=A+B&flag=0".
		if (key.length() > 0)
			key.append('&');
		key.append(name).append('=').append(value);
	}

	static String encode(String text)
	{
		try
		{
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Java always supports UTF-8, so this is never reached.
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString()
	{
		return key.toString();
	}
}
