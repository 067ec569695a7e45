package com.fenlerel.msdict.dictionary.index.link;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Reads the key of a link (the part after '?'): parameters separated by '&amp;', each a name or
 * name=value, values URL-encoded. The keys of the viewer are:
 * <ul>
 * <li>"idx=&lt;n&gt;": the article of word n of the word list;</li>
 * <li>"special&amp;locate&amp;idx=0": the contents tree;</li>
 * <li>"type=1&amp;name=&lt;path&gt;&amp;flag=&lt;f&gt;": the contents node with that path, flag 0 a
 * folder, 1 a document (its article);</li>
 * <li>"type=2&amp;name=&lt;text&gt;": the article of the first word matching the text;</li>
 * <li>"name=&lt;text&gt;" (with "flag=0"): where the text falls in the word list;</li>
 * <li>"res&amp;&lt;name&gt;": a resource (image or sound) of the dictionary.</li>
 * </ul>
 */
public class KeyParser
{
	/** A contents node (type=1). */
	public static final int NODE = 1;
	/** A position in the word list (idx=n). */
	public static final int POSITION = 2;

	final Hashtable parameters = new Hashtable();

	KeyParser()
	{
	}

	public static KeyParser parse(String key)
	{
		KeyParser parser = new KeyParser();
		if (key == null)
			return parser;
		int start = 0;
		// The <= test yields one more empty part after a trailing '&', and that part is skipped;
		// an empty key gives no parameters.
		while (start <= key.length())
		{
			int end = key.indexOf('&', start);
			if (end < 0)
				end = key.length();
			String part = key.substring(start, end);
			int eq = part.indexOf('=');
			if (part.length() > 0)
				parser.parameters.put(eq < 0 ? part : part.substring(0, eq), eq < 0 ? "" : decode(part.substring(eq + 1)));
			start = end + 1;
		}
		return parser;
	}

	static String decode(String value)
	{
		try
		{
			return URLDecoder.decode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
		catch (IllegalArgumentException e)
		{
			// not URL-encoded: taken as it is
			return value;
		}
	}

	/** NODE, POSITION, or 0 for any other key. */
	public int getType()
	{
		if ("1".equals(getParameter("type")))
			return NODE;
		// POSITION needs an idx with no type and no special parameter, so "special&locate&idx=0"
		// gives 0.
		if (getParameter("type") == null && getParameter("special") == null && getPosition() >= 0)
			return POSITION;
		return 0;
	}

	/** The word index (idx), or -1. */
	public int getPosition()
	{
		return getInt("idx", -1);
	}

	/** The path of a contents node, or null. */
	public String getNodePath()
	{
		// Only type=1 keys have a node path; the name of a type=2 key is search text and gives
		// null here.
		return getType() == NODE ? getParameter("name") : null;
	}

	/** The decoded value of a parameter, "" for one without a value, null when it is absent. */
	public String getParameter(String name)
	{
		return (String) parameters.get(name);
	}

	/** The value of a numeric parameter, or the default when it is absent or not a number. */
	public int getInt(String name, int defaultValue)
	{
		String value = getParameter(name);
		try
		{
			// A value with spaces, or one outside the int range, also gives the default.
			return value == null ? defaultValue : Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}
}
