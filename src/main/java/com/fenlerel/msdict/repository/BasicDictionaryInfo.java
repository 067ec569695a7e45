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
	private short bundleId;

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

	@Override
	public short getDefaultStyle()
	{
		return bundleId;
	}

	/** Sets the bundle id (the product id of the whole dictionary list), 0 for none. */
	public void setDefaultStyle(short bundleId)
	{
		this.bundleId = bundleId;
	}
}
