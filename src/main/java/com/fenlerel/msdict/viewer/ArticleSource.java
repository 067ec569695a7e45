package com.fenlerel.msdict.viewer;

/**
 * A dictionary as res/xml/dictionary.xml lists it: besides its name, language and url, its
 * product and site ids (-1 when not given) and the url its file is downloaded from (its audio
 * server is not used: sounds are resources of the dictionary file).
 */
public class ArticleSource extends DictionaryInfo
{
	final int productId;
	final int siteId;
	final String downloadUrl;

	public ArticleSource(String name, String lang, int productId, int siteId, String url,
			String audioServerUri, String downloadUrl)
	{
		super(name, lang, url);
		this.productId = productId;
		this.siteId = siteId;
		this.downloadUrl = downloadUrl;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * The url doubles as the id, so two sources with the same url share an id.
	 */
	public String getId()
	{
		return url;
	}

	public int getProductId()
	{
		return productId;
	}

	public int getSiteId()
	{
		return siteId;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	/** The name of the dictionary file: the last path segment of the download url, or null. */
	public String getFileName()
	{
		if (downloadUrl == null)
			return null;
		// For example, "a/b/en.dict" gives "en.dict". Without a '/', lastIndexOf gives -1 and the
		// whole url is returned.
		return downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
	}
}
