package com.fenlerel.msdict.engine.search.links;

import com.fenlerel.msdict.dictionary.index.link.KeyBuilder;

/**
 * Builds the key of a search link: type 2 looks for the first word matching the text, giving
 * "type=2&amp;name=&lt;text&gt;" (see dictionary.index.link.KeyParser).
 */
public class LinkParams
{
	byte type;
	String text;

	public LinkParams()
	{
	}

	public void setType(byte type)
	{
		this.type = type;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		KeyBuilder key = new KeyBuilder();
		key.appendType(type);
		key.appendName(text);
		return key.toString();
	}
}
