package com.fenlerel.msdict.viewer.views;

/**
 * Receives the links tapped in an {@link ArticleView}.
 */
public interface LinkListener
{
	/**
	 * A sound link: url is the link target as written in the document ("?res&name"), media the
	 * resource name after "res&".
	 */
	void openMedia(String url, String media);

	/** Any other link: the target as written in the document. */
	void openLink(String url);
}
