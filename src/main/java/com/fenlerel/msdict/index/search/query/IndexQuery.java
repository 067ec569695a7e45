package com.fenlerel.msdict.index.search.query;

import com.fenlerel.msdict.dictionary.index.link.KeyBuilder;

/**
 * Builds the key of a search link: mode 2 looks for the first word matching the text, giving
 * "type=2&amp;name=&lt;text&gt;" (see dictionary.index.link.KeyParser).
 */
public class IndexQuery
{
	byte mode;
	String text;

	public IndexQuery()
	{
	}

	public void setMode(byte mode)
	{
		this.mode = mode;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		KeyBuilder key = new KeyBuilder();
		key.appendType(mode);
		key.appendName(text);
		return key.toString();
	}
}
