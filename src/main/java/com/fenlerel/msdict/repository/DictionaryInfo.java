package com.fenlerel.msdict.repository;

import com.fenlerel.LongValue;
import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.index.Dictionary;
import com.fenlerel.msdict.engine.index.DictionaryException;
import com.fenlerel.msdict.engine.index.source.LocalDictionary;
import com.fenlerel.msdict.engine.index.source.RemoteDictionary;
import com.fenlerel.msdict.viewer.ArticleSource;

import java.io.IOException;

/**
 * The repository entry of one dictionary: its entry in the dictionary list (source) and, once
 * opened, the dictionary itself.
 */
public abstract class DictionaryInfo
{
	private final String name;
	private ArticleSource source;
	private Dictionary dictionary;

	protected DictionaryInfo(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** The dictionary's entry in the dictionary list. */
	public ArticleSource getSource()
	{
		return source;
	}

	public void setSource(ArticleSource source)
	{
		this.source = source;
	}

	public void setDictionary(Dictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	/**
	 * Where the complete dictionary file is (or will be, once downloaded) on this device, or null
	 * while the dictionary is not open.
	 */
	public String getLocalPath()
	{
		if (dictionary instanceof LocalDictionary)
			return ((LocalDictionary) dictionary).getFile().getPath();
		if (dictionary instanceof RemoteDictionary)
			return ((RemoteDictionary) dictionary).getCacheSource().getLocalFile().getPath();
		return null;
	}

	/**
	 * Whether the opened dictionary has a contents tree (the counts are not asked for: the caller
	 * passes LongValue.DEFAULT).
	 */
	public boolean hasContent(LongValue topLevel, LongValue total) throws DictionaryException, EngineException,
			IOException
	{
		return dictionary != null && dictionary.getContents().getFirstChild() != null;
	}

	/** The product information of the dictionary (about box), or null. */
	public abstract DocumentNode getArticle(Dictionary dictionary) throws EngineException, IOException;

	/** The trial information of the dictionary (about box), or null. */
	public abstract DocumentNode getAlternateArticle(Dictionary dictionary) throws EngineException, IOException;

	/** The product id the licence store takes for this dictionary. */
	public abstract short getNameStyle();

	/** The site id the licence store takes for this dictionary. */
	public abstract short getPageStyle();

	/** The bundle id, or 0 when the dictionary is sold on its own. */
	public abstract short getDefaultStyle();
}
