package com.fenlerel.msdict.engine.index.uri;

/**
 * A link as the viewer receives it: an optional scheme ("msdict:", or "http:" and the like for
 * outside pages) and, after '?', the article key.
 */
public class DictUri
{
	final String uri;
	final String scheme;
	final String article;

	DictUri(String uri, String scheme, String article)
	{
		this.uri = uri;
		this.scheme = scheme;
		this.article = article;
	}

	public static DictUri parse(String uri)
	{
		int colon = uri.indexOf(':');
		String scheme = colon < 0 ? null : uri.substring(0, colon);
		if (scheme != null && !scheme.matches("\\p{L}[\\p{L}\\p{Nd}+.-]*"))
			scheme = null;
		int q = uri.indexOf('?');
		return new DictUri(uri, scheme, q < 0 || q == uri.length() - 1 ? null : uri.substring(q + 1));
	}

	/** The scheme, or null for a link of the viewer without one ("//sample?idx=3"). */
	public String getScheme()
	{
		return scheme;
	}

	/** The key after '?', or null. */
	public String getArticle()
	{
		return article;
	}

	@Override
	public String toString()
	{
		return uri;
	}
}
