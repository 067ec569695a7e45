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
		String scheme = null;
		int colon = uri.indexOf(':');
		if (colon > 0 && Character.isLetter(uri.charAt(0)))
		{
			scheme = uri.substring(0, colon);
			for (int i = 1; i < colon; i++)
			{
				char c = uri.charAt(i);
				if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.')
				{
					scheme = null;
					break;
				}
			}
		}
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
