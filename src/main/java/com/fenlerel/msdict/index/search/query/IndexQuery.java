package com.fenlerel.msdict.index.search.query;

import com.fenlerel.msdict.engine.search.links.LinkParams;

/**
 * Builds the key of a search link: mode 2 looks for the first word matching the text, giving
 * the same key as LinkParams of that type.
 */
public class IndexQuery extends LinkParams
{
	public void setMode(byte mode)
	{
		setType(mode);
	}
}
