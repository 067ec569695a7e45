package com.fenlerel.msdict.engine.index.uri;

import com.fenlerel.msdict.dictionary.index.link.KeyParser;

/**
 * The kind of article a link key names: its type ("type=", 0 when absent; 1 a contents node) and
 * subtype ("flag=", -1 when absent; for a contents node 0 a folder, 1 a document).
 */
public class ArticleRef
{
	final int type;
	final int subType;

	ArticleRef(int type, int subType)
	{
		this.type = type;
		this.subType = subType;
	}

	public static ArticleRef parse(String article)
	{
		KeyParser key = KeyParser.parse(article);
		return new ArticleRef(key.getInt("type", 0), key.getInt("flag", -1));
	}

	public int getType()
	{
		return type;
	}

	public int getSubType()
	{
		return subType;
	}
}
