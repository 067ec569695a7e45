/*
 * Checks the search-suggestion provider that the manifest registers for the viewer's authority,
 * both through SearchManager with the searchable configuration the manifest gives and through
 * direct content-resolver queries. Before each test the dictionary server helper starts and the
 * provider is built from the manifest's ProviderInfo; after each test the server stops. Every
 * query runs on its own thread while the test thread keeps idling the main looper, because the
 * provider waits for that looper to run its lookup. The answer comes back either as a Cursor,
 * whose rows are read as "text 1 | text 2 | link", or as the exception thrown, so tests can
 * compare classes.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Xml;

import com.fenlerel.document.DocumentNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The system search asks the provider for the words that start with what is typed. */
@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest
{
	/**
	 * The suggestion-query URI; tests append a segment to it or query it bare.
	 */
	static final String BASE = "content://com.fenlerel.msdict.viewer/search_suggest_query";

	@Before
	public void setUp() throws Exception
	{
		// The provider reads its words from the dictionary server, so the server must be running
		// before any query.
		Screens.startServer();
		// the provider the manifest names for the authority
		ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveContentProvider("com.fenlerel.msdict.viewer", 0);
		// Confirms the manifest maps the authority to this class before creating it, so queries go
		// through the real registration.
		assertEquals(SearchSugguestionsProvider.class.getName(), info.name);
		Robolectric.buildContentProvider(SearchSugguestionsProvider.class).create(info);
	}

	@After
	public void tearDown()
	{
		Screens.stopServer();
	}

	/**
	 * Queries as the search framework does, from another thread: the provider waits for the main
	 * looper to run its lookup, so the test thread keeps that looper going meanwhile.
	 */
	static Object query(final String uri, final String selection) throws Exception
	{
		return inBackground(new Callable<Object>()
		{
			public Object call()
			{
				return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri),
						null, selection, null, null);
			}
		});
	}

	static Object inBackground(final Callable<Object> call) throws Exception
	{
		// The one-element array lets the worker thread hand back either the result or the
		// exception it caught.
		final Object[] answer = new Object[1];
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					answer[0] = call.call();
				}
				catch (Exception e)
				{
					answer[0] = e;
				}
			}
		});
		t.start();
		// Up to 1500 rounds of 10 ms, about 15 seconds, each idling the main looper so the
		// provider's lookup can run; if the thread is still alive after that the assertion fails.
		for (int i = 0; i < 1500 && t.isAlive(); i++)
		{
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals("the provider answered", false, t.isAlive());
		return answer[0];
	}

	/** The rows of a cursor as "text 1 | text 2 | link". */
	static List<String> rows(Object answer)
	{
		Cursor c = (Cursor) answer;
		List<String> list = new ArrayList<String>();
		while (c.moveToNext())
			list.add(c.getString(1) + " | " + c.getString(2) + " | " + c.getString(3));
		c.close();
		return list;
	}

	/** Asks as the system search does, with the searchable configuration the manifest gives. */
	static Object suggest(final String text) throws Exception
	{
		final Application app = RuntimeEnvironment.getApplication();
		ComponentName activity = new ComponentName(app, MainActivity.class);
		XmlResourceParser xml = app.getPackageManager()
				.getActivityInfo(activity, PackageManager.GET_META_DATA)
				.loadXmlMetaData(app.getPackageManager(), "android.app.searchable");
		// Advances to the root searchable element so the attribute set reads that element's
		// attributes.
		while (xml.next() != XmlPullParser.START_TAG)
			;
		// SearchableInfo has no public constructor, so reflection builds it as the system does
		// from the manifest's meta-data.
		Constructor<SearchableInfo> make = SearchableInfo.class.getDeclaredConstructor(Context.class,
				AttributeSet.class, ComponentName.class);
		make.setAccessible(true);
		final SearchableInfo searchable = make.newInstance(app, Xml.asAttributeSet(xml), activity);
		final SearchManager manager = (SearchManager) app.getSystemService(Context.SEARCH_SERVICE);
		return inBackground(new Callable<Object>()
		{
			public Object call()
			{
				return manager.getSuggestions(searchable, text);
			}
		});
	}

	@Test
	public void typedPrefixGivesTheWordsStartingWithItAndTheirLinks() throws Exception
	{
		// An upper-case "B" still matches the lower-case words, and each link carries the word's
		// index in the dictionary, 1 to 3.
		assertEquals("[banana | Sample Dictionary | //sample?idx=1, book | Sample Dictionary | //sample?idx=2,"
				+ " bread | Sample Dictionary | //sample?idx=3]", rows(suggest("B")).toString());
	}

	@Test
	public void prefixWithoutMatchOrWithoutTextGivesNoRows() throws Exception
	{
		// A prefix without matches still gives a cursor, but with no rows; a bare BASE and a
		// shortcut URI give no cursor at all.
		assertEquals(0, rows(suggest("bz")).size());
		assertNull(query(BASE, null));
		assertNull(query("content://com.fenlerel.msdict.viewer/search_suggest_shortcut/x", null));
	}

	@Test
	public void unreadableDictionaryGivesNoRowsAndUnknownQueriesAreRefused() throws Exception
	{
		// the search is not kept waiting when the dictionary cannot be read
		Screens.stopServer();
		// With the server stopped, suggest returns an empty cursor well within the wait of
		// inBackground.
		assertEquals(0, rows(suggest("b")).size());
		// An unknown path, or a suggestion URI with a selection, is refused with
		// IllegalArgumentException, which inBackground returns as the answer.
		assertEquals(IllegalArgumentException.class,
				query("content://com.fenlerel.msdict.viewer/words/a", null).getClass());
		assertEquals(IllegalArgumentException.class, query(BASE + "/a", "a").getClass());
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// getType names the suggestion MIME type only for suggestion URIs and null for any other
		// path.
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.parse(BASE + "/a")));
		assertNull(resolver.getType(Uri.parse("content://com.fenlerel.msdict.viewer/words")));
	}

	@Test
	public void suggestionTextRunsToTheEndOfTheLinksParagraph()
	{
		// The tree holds a paragraph with the link "big", a break, an empty paragraph, the text
		// "cat" and an image, then a second paragraph "other".
		DocumentNode doc = DocumentNode.create(DocumentNode.DOCUMENT);
		DocumentNode p = doc.appendChild(DocumentNode.PARAGRAPH);
		DocumentNode link = p.appendChild(DocumentNode.LINK);
		link.addChild("big");
		p.appendChild(DocumentNode.BREAK);
		p.appendChild(DocumentNode.PARAGRAPH);
		p.addChild("cat");
		p.appendChild(DocumentNode.IMAGE);
		doc.appendChild(DocumentNode.PARAGRAPH).addChild("other");
		// The text runs from the link to the end of its paragraph, so "other" is left out; the
		// break and empty paragraph give one space here and the image reads as "?".
		assertEquals("big cat?", SearchSugguestionsProvider.extractSuggestionText(link));
		// a link in the last paragraph runs to the end of the document
		DocumentNode last = doc.getFirstChild().getNextSibling().appendChild(DocumentNode.LINK);
		last.appendChild(DocumentNode.BREAK);
		last.appendChild(DocumentNode.IMAGE);
		assertEquals(" ?", SearchSugguestionsProvider.extractSuggestionText(last));
	}
}
