package com.fenlerel.msdict.repository;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.index.Dictionary;

import java.io.IOException;

/**
 * A repository entry whose licence ids are those of its dictionary-list entry.
 */
public class BasicDictionaryInfo extends DictionaryInfo
{
	public BasicDictionaryInfo(String name)
	{
		super(name);
	}

	@Override
	public DocumentNode getArticle(Dictionary dictionary) throws EngineException, IOException
	{
		return dictionary.getProductInfo();
	}

	@Override
	public DocumentNode getAlternateArticle(Dictionary dictionary) throws EngineException, IOException
	{
		return dictionary.getTrialInfo();
	}

	@Override
	public short getNameStyle()
	{
		return getSource() == null ? -1 : (short) getSource().getProductId();
	}

	@Override
	public short getPageStyle()
	{
		return getSource() == null ? -1 : (short) getSource().getSiteId();
	}

	/** No bundle: every dictionary is sold on its own. */
	@Override
	public short getDefaultStyle()
	{
		return 0;
	}
}
