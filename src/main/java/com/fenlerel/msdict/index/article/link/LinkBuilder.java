package com.fenlerel.msdict.index.article.link;

/**
 * Builds the key of a link to an entry of a dictionary's word list: type 1 (an entry) and its
 * index give "idx=&lt;n&gt;" (see dictionary.index.link.KeyParser).
 */
public class LinkBuilder
{
	byte type = 1;
	int index;

	public LinkBuilder()
	{
	}

	public void setType(byte type)
	{
		this.type = type;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	@Override
	public String toString()
	{
		return (type == 1 ? "" : "type=" + type + "&") + "idx=" + index;
	}
}
