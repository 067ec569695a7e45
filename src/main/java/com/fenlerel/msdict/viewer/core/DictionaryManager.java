/*
 * Supplies the viewer with its dictionaries and their settings, and handles where dictionary data
 * is cached. getDictionaries reads the app's own "dictionary" XML resource on every call. While
 * parsing, it also sets the shared settings fields: product key, TOC and index flags, ad unit and
 * word of the day. openDictionary uses a file already in the cache directory if there is one, and
 * otherwise a remote dictionary backed by that directory. Error and failure callbacks are posted
 * to the main thread as tasks, which call back into the base-class handling through the superOn*
 * methods.
 */
package com.fenlerel.msdict.viewer.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlerel.LongValue;
import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.index.BasicIndexSource;
import com.fenlerel.msdict.engine.index.Dictionary;
import com.fenlerel.msdict.engine.index.DictionaryException;
import com.fenlerel.msdict.engine.index.IndexSource;
import com.fenlerel.msdict.engine.index.source.CacheSource;
import com.fenlerel.msdict.engine.index.source.LocalDictionary;
import com.fenlerel.msdict.engine.index.source.RemoteDictionary;
import com.fenlerel.msdict.repository.DefaultRepository;
import com.fenlerel.msdict.viewer.ArticleSource;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DictionaryManager extends BaseDictionaryManager
{

	/**
	 * Application context taken in the constructor, so the manager does not keep the caller's
	 * activity or service alive.
	 */
	Context context;

	Handler handler;

	/**
	 * Receives every error passed to reportError, for example the parse failure that makes
	 * getDictionaries return null.
	 */
	ErrorReporter listener;

	com.fenlerel.tracking.impl.DefaultTracker tracker;

	/** Where cached data (e.g. TOC, index) is stored. */
	String cachePath = null;
	
	/** Allow using the index. */
	boolean indexEnabled = true;
	
	/** Allow using the table of contents. */
	boolean tocEnabled = true;
	
	/** Ad unit ID (if any). */
	String adUnitId = null;
	
	/** ID of the product being used, as requested in dictionary file. */
	LicenseKey productInfo = null;
	
	/** Keeps information about dictionary repositories. */
	DefaultRepository repository = new DefaultRepository();

	/** Word of the day, if given in the dictionary file. */
	String wordOfTheDay = null;

	public DictionaryManager(Context context, ViewerCallback callback, ErrorReporter listener)
	{
		super(callback);
		this.context = context.getApplicationContext();
		// Error and failure tasks are posted to the UI thread, whichever thread reports them.
		handler = new Handler(Looper.getMainLooper());
		this.listener = listener;
		tracker = new com.fenlerel.tracking.impl.DefaultTracker();
	}

	/**
	 * Finds the XML resource named "dictionary" in the given package and adds each dictionary it
	 * declares to the vector. If the package's resources cannot be found or looked up, the
	 * exception is only printed and nothing is added.
	 */
	private void loadXmlDictionaries(String packageName, Vector dictionaries) throws IOException,
			XmlPullParserException
	{
		XmlResourceParser entries = null;
		try
		{
			Resources nativeResources = context.getPackageManager().getResourcesForApplication(
					packageName);
			int resId = nativeResources.getIdentifier("dictionary", "xml", packageName);
			// getIdentifier returns 0 when the package has no such resource, which leaves entries
			// null and ends the method quietly.
			if (resId != 0)
				entries = nativeResources.getXml(resId);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		if (entries == null)
			return;
		Log.d(DictionaryManager.class.getName(), "Found resource xml in package " + packageName);
		try
		{
			parseDictionaries(entries, dictionaries);
		}
		finally
		{
			// The parser is closed even when parsing throws.
			entries.close();
		}
	}

	/**
	 * Walks pull events from the parser's current one to the end of the document. tagDepth counts
	 * open elements: depth 1 must be "dictionaries", and depth-2 "dictionary" elements become
	 * ArticleSource entries. Unknown attributes, other depth-2 tags and any deeper tags are
	 * ignored.
	 */
	private void parseDictionaries(XmlPullParser parser, Vector dictionaries) throws IOException,
			XmlPullParserException
	{
		int eventType = parser.getEventType();
		int tagDepth = 0;
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
				case XmlPullParser.START_TAG:
				{
					tagDepth++;
					String name = parser.getName();
					if (tagDepth == 1)
					{
						// - parse root
						if (!name.equals("dictionaries"))
							throw new XmlPullParserException("Expected 'dictionaries' tag", parser,
									null);
						// get attributes of the root element
						int productId = -1;
						// A missing site-id stays -1, so product-id="9" alone gives LicenseKey(9,
						// -1).
						int siteId = -1;
						for (int i = 0; i < parser.getAttributeCount(); i++)
						{
							String attrName = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							if (attrName.equals("product-id"))
							{
								// A non-numeric value throws NumberFormatException, which
								// getDictionaries catches and reports.
								productId = Integer.valueOf(attrValue).intValue();
							}
							else if (attrName.equals("site-id"))
							{
								siteId = Integer.valueOf(attrValue).intValue();
							}
							else if (attrName.equals("disable-toc") && attrValue.equalsIgnoreCase("yes"))
							{
								// Only "yes", in any case, changes these flags, and nothing here
								// sets them back to true, so a disable stays in effect across
								// later parses.
								tocEnabled = false;
							}
							else if (attrName.equals("disable-index") && attrValue.equalsIgnoreCase("yes"))
							{
								indexEnabled = false;
							}
							else if (attrName.equals("ad-unit-id"))
							{
								adUnitId = remapAdUnitId(attrValue);
							}
							else if (attrName.equals("advertising-url"))
							{
								// Any root that has this attribute stops parsing with a runtime
								// exception.
								throw new RuntimeException("OPS! Use show-ads='yes'");
							}
							else if (attrName.equals("word-of-the-day"))
							{
								wordOfTheDay = new String(attrValue);
							}
						}
						// Reset on every parse, so a root without product-id clears a key set by
						// an earlier parse.
						productInfo = null;
						if (productId >= 0)
							productInfo = new LicenseKey(productId, siteId);
					}
					else if (tagDepth == 2)
					{
						// name and url are required, and lang, the audio URI and the download URL
						// may stay null.
						if (name.equals("dictionary"))
						{
							// get attributes of the dictionary element
							int productId = -1;
							int siteId = -1;
							String lang = null;
							String dname = null;
							String durl = null;
							String dstreamerUrl = null;
							String ddownloadUrl = null;
							for (int i = 0; i < parser.getAttributeCount(); i++)
							{
								String attrName = parser.getAttributeName(i);
								String attrValue = parser.getAttributeValue(i);
								if (attrName.equals("product-id"))
								{
									productId = Integer.valueOf(attrValue).intValue();
								}
								else if (attrName.equals("site-id"))
								{
									siteId = Integer.valueOf(attrValue).intValue();
								}
								else if (attrName.equals("name"))
								{
									dname = attrValue;
								}
								else if (attrName.equals("lang"))
								{
									lang = attrValue;
								}
								else if (attrName.equals("url"))
								{
									durl = attrValue;
								}
								else if (attrName.equals("audio-server-uri"))
								{
									dstreamerUrl = attrValue;
								}
								else if (attrName.equals("download-url"))
								{
									ddownloadUrl = attrValue;
								}
							}
							if (dname == null)
								throw new XmlPullParserException("Expected 'name' attribute", parser,
										null);
							if (durl == null)
								throw new XmlPullParserException("Expected 'url' attribute", parser,
										null);
							dictionaries.add(new ArticleSource(dname, lang, productId, siteId, durl, dstreamerUrl, ddownloadUrl));
						}
					}
					break;
				}
				case XmlPullParser.END_TAG:
				{
					// Decrementing on end tags lets sibling elements return to the same depth.
					tagDepth--;
					break;
				}
			}
			eventType = parser.next();
		}
	}

	@Override
	protected com.fenlerel.msdict.repository.DictionaryInfo createDictionary(String name) {
		return new com.fenlerel.msdict.repository.BasicDictionaryInfo(name);
	}

	@Override
	public IndexSource createIndexSource() {
		return new BasicIndexSource();
	}

	/**
	 * Expects cachePath to have been set through setCachePath or setCacheLocation. The article's
	 * file name is resolved in that directory, and the remote case caches into the same directory
	 * with this manager passed in.
	 */
	@Override
	protected Dictionary openDictionary(ArticleSource article)
			throws IOException {
		// check existing dictionary file
		File localDictionary = new File(cachePath + "/" + article.getFileName());
		Dictionary dictionary;
		if (localDictionary.isFile())
		{
			dictionary = new LocalDictionary(localDictionary);
		}
		else
		{
			CacheSource source = new CacheSource(article.getFileName(), cachePath);
			dictionary = new RemoteDictionary(article.getName(), source, this);
		}
		return dictionary;
	}
	
	/**
	 * Mode 0 prefers an existing "Mobile Systems/<package>" folder on external storage, then the
	 * hidden ".Mobile Systems" one, then a "cache" folder under the app's external files dir, then
	 * the current cache path. If all of those are unavailable, the hidden path is kept and created
	 * by setCachePath. Mode 1 uses the internal cache dir, and any other value throws
	 * IllegalArgumentException.
	 */
	public void setCacheLocation(int location) {
		switch (location) {
		case 0:
			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/Mobile Systems/" + context.getPackageName());
			if (!fileDir.exists()) {
				fileDir = new File(Environment
						.getExternalStorageDirectory()
						+ "/.Mobile Systems/"
						+ context.getPackageName());
			}

			if (!fileDir.exists()) {
				File f = context.getExternalFilesDir(null);
				if (f != null) {
					fileDir = new File(f, "cache");
				} else {
					if (getCachePath() != null)
						fileDir = new File(getCachePath());
				}
			}
			// setCachePath also creates the chosen directory.
			setCachePath(fileDir.getPath());
			break;
		case 1:
			setCachePath(context.getCacheDir().getAbsolutePath());
			break;
		default:
			throw new IllegalArgumentException();
		}
	}


	@Override
	public void onError(Dictionary dictionary, Throwable t) {
		// The cast throws ClassCastException on the calling thread if the dictionary is not a
		// RemoteDictionary.
		handler.post(new ErrorTask(this,
				(RemoteDictionary) dictionary, t));
	}

	@Override
	public void onFailure(Throwable t) {
		handler.post(new FailureTask(this, t));
	}


	public LicenseKey getProductInfo()
	{
		ensureInitialized();
		return productInfo;
	}

	@Override
	public void notifyFailure(Throwable error) {
		handler.post(new NotifyFailureTask(this, error));
	}

	/**
	 * For the current dictionary, its unlock state is read directly. Any other dictionary is
	 * looked up by name and opened to ask. An unknown name or a failure to open counts as not
	 * locked.
	 */
	public boolean isLocked(String dictionaryName) 
	{
		boolean ret = true;
		if (getCurrentDictionaryName() != null && getCurrentDictionaryName().equals(dictionaryName)) {
			ret = !currentDictionary.isUnlocked();
		} else {
			ArticleSource dict = findDictionary(dictionaryName);
			if (dict == null) {
				ret = false;
			} else {
				try {
					Dictionary d = openDictionary(dict);
					ret = !d.isUnlocked();
				} catch (Exception e) {
					e.printStackTrace();
					ret = false;
				}
			}
		}
		return ret;
	}

	@Override
	public com.fenlerel.tracking.api.Tracker getTracker() {
		return tracker;
	}

	/**
	 * new File(null) throws NullPointerException, so the path must be non-null, and the result of
	 * mkdirs is not checked.
	 */
	public void setCachePath(String path)
	{
		cachePath = path;
		new File(getCachePath()).mkdirs();
	}

	@Override
	protected void reportError(Throwable t) {
		listener.report(t);
	}
	
	/** Remap an Ad Unit ID on Sony devices. */
	String remapAdUnitId(String adUnitId)
	{
		// The ID is changed only on devices whose manufacturer is "sony" (ignoring case) and only
		// for this exact value; every other ID is returned unchanged.
		if (adUnitId.equalsIgnoreCase("AD_UNIT_ID_PLACEHOLDER") && Build.MANUFACTURER.equalsIgnoreCase("sony"))
		{
			return "AD_UNIT_ID_REPLACEMENT_PLACEHOLDER";
		}
		return adUnitId;
	}
	
	/** Return a copy of the list of available dictionaries */
	@Override
	public ArticleSource[] getDictionaries()
	{
		// Re-reads and re-parses the resource on each call, which also refreshes the settings
		// fields. Each call returns a new array, and on any exception it returns null rather than
		// an empty array.
		Vector dictionaries = new Vector();
		try
		{
			loadXmlDictionaries(context.getPackageName(), dictionaries);

			// build array and return
			ArticleSource[] array = new ArticleSource[dictionaries.size()];
			dictionaries.copyInto(array);
			return array;
		}
		catch (Exception e)
		{
			reportError(e);
			return null;
		}
	}


	/** {@inheritDoc} */
	@Override
	protected com.fenlerel.msdict.repository.Repository getRepository()
	{
		return repository;
	}

	/**
	 * These accessors delegate to the base class's currentEntry, so an entry must be selected
	 * first.
	 */
	public String getLocalPath() {
		return currentEntry.getLocalPath();
	}

	public com.fenlerel.document.DocumentNode getDictionaryFile() throws EngineException, IOException {
		return currentEntry.getArticle(openDictionary(currentEntry.getSource()));
	}

	public com.fenlerel.document.DocumentNode getAlternateDictionary() throws EngineException, IOException {
		return currentEntry.getAlternateArticle(openDictionary(currentEntry.getSource()));
	}

	public short getNameStyle() {
		return currentEntry.getNameStyle();
	}

	public short getPageStyle() {
		return currentEntry.getPageStyle();
	}

	public short getDefaultStyle() {
		short style = currentEntry.getDefaultStyle();
		// Example: a default style of 0 falls back to the name style, while any other value is
		// returned as is.
		return style == 0 ? currentEntry.getNameStyle() : style;
	}

	public String getCachePath() {
		return cachePath;
	}

	public String getCacheDirectory() {
		return getCachePath();
	}

	/**
	 * Returns 1 only when cachePath equals the internal cache dir's absolute path, mirroring mode
	 * 1 of setCacheLocation. Any other path, or null, gives 0.
	 */
	public int getCacheMode() {
		int cache = -1;
		if (context.getCacheDir().getAbsolutePath().equals(cachePath))
			cache = 1;
		else 
			cache = 0;
		return cache;
	}

	public String getCurrentDictionaryName() {
		// Returns null when no dictionary is current.
		if (!hasCurrentDictionary()) return null;
		return currentSource.getName();
	}

	@Override
	public void onStop() {
		// After the base stop, the shared cache adapters are released and the tracker settings
		// factory is reset.
		super.onStop();
		com.fenlerel.tracking.impl.CacheAdapters.release();
		com.fenlerel.tracking.impl.TrackerSettingsFactory.reset();
	}

	@Override
	public com.fenlerel.tracking.api.CacheAdapter createCacheAdapter() {
		return com.fenlerel.tracking.impl.CacheAdapters.create(this);
	}

	@Override
	public com.fenlerel.tracking.api.TrackerSettings createTrackerSettings() {
		return com.fenlerel.tracking.impl.TrackerSettingsFactory.create();
	}

	public String getAdUnitId()
	{
		ensureInitialized();
		return adUnitId;
	}

	public boolean isTocEnabled()
	{
		ensureInitialized();
		return tocEnabled;
	}

	public boolean isIndexEnabled()
	{
		ensureInitialized();
		return indexEnabled;
	}
	
	/** Check the contents of the current dictionary. */
	@Override
	boolean checkContent() throws DictionaryException, EngineException, IOException
	{
		boolean loaded = false;
		// When TOC use is disabled, a loaded entry that still has content at the default positions
		// stops loading with a runtime exception.
		if (super.checkContent())
		{
			if (!isTocEnabled())
			{
				if (currentEntry.hasContent(LongValue.DEFAULT, LongValue.DEFAULT))
					throw new RuntimeException("WARNING: Disabled content found");
			}
			loaded = true;
		}
		return loaded;
	}

	public String getWordOfTheDay()
	{
		return wordOfTheDay;
	}

	/** Runs the base error handling; used by tasks posted to the handler. */
	void superOnError(Dictionary dictionary, Throwable t) {
		super.onError(dictionary, t);
	}

	/** Runs the base failure handling; used by tasks posted to the handler. */
	void superOnFailure(Throwable t) {
		super.onFailure(t);
	}

	/** Runs the base failure notification; used by tasks posted to the handler. */
	void superNotifyFailure(Throwable t) {
		super.notifyFailure(t);
	}
}
