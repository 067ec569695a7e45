/*
 * Checks that the keys written by KeyBuilder, IndexQuery, LinkParams and LinkBuilder read back the
 * same through LinkParts, KeyParser, ArticleRef, DictUri and BookmarkKey. The tests build a key,
 * put it after "?" behind a dictionary link, parse the link and compare each part. Relative links
 * and links without a key or scheme are checked from literal strings.
 */
package com.fenlerel.msdict.dictionary.index.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenlerel.msdict.engine.index.uri.ArticleRef;
import com.fenlerel.msdict.engine.index.uri.DictUri;
import com.fenlerel.msdict.engine.search.links.LinkParams;
import com.fenlerel.msdict.index.article.link.LinkBuilder;
import com.fenlerel.msdict.index.entry.link.BookmarkKey;
import com.fenlerel.msdict.index.search.query.IndexQuery;

import org.junit.Test;

/** One link syntax "<dictionary url>?<key>": what the builders write, the parsers read back. */
public class KeyParserTest
{
	@Test
	public void contentsNodeKeyRoundTrips()
	{
		KeyBuilder builder = new KeyBuilder();
		builder.appendType((byte) 1);
		// The name holds '/', '&', '=' and spaces, the same characters the link syntax uses, yet
		// getNodePath must return it whole.
		builder.appendName("Everyday words/A & B=C");
		builder.appendFlag((byte) 0);
		// LinkParts splits at '?': "//sample" is the dictionary, the rest is the key.
		LinkParts link = LinkParts.parse("//sample?" + builder);
		assertEquals("//sample", link.getDictionary());
		KeyParser key = KeyParser.parse(link.getKey());
		assertEquals(KeyParser.NODE, key.getType());
		assertEquals("Everyday words/A & B=C", key.getNodePath());
		// The same key under the msdict scheme: the type byte 1 and flag byte 0 appended above
		// come back as type and subtype.
		ArticleRef ref = ArticleRef.parse(DictUri.parse("msdict://sample?" + builder).getArticle());
		assertEquals(1, ref.getType());
		assertEquals(0, ref.getSubType());
	}

	@Test
	public void searchAndEntryKeysRoundTrip()
	{
		IndexQuery query = new IndexQuery();
		query.setMode((byte) 2);
		query.setText("ice cream?");
		LinkParams params = new LinkParams();
		params.setType((byte) 2);
		params.setText("ice cream?");
		// Both builders must write the same string for mode or type 2 and the same text.
		assertEquals(query.toString(), params.toString());
		KeyParser search = KeyParser.parse(query.toString());
		// The mode is read under the "type" parameter and the text under "name"; the default 0 is
		// used only when "type" is absent.
		assertEquals(2, search.getInt("type", 0));
		assertEquals("ice cream?", search.getParameter("name"));
		// A search key is neither a node nor a position key: type 0 and no node path.
		assertEquals(0, search.getType());
		assertNull(search.getNodePath());

		LinkBuilder entry = new LinkBuilder();
		entry.setIndex(13);
		KeyParser position = KeyParser.parse(entry.toString());
		assertEquals(KeyParser.POSITION, position.getType());
		assertEquals(13, position.getPosition());
		// An "idx" behind other words still leaves type 0, not POSITION.
		assertEquals(0, KeyParser.parse("special&locate&idx=0").getType());
	}

	@Test
	public void relativeLinkTakesTheDictionaryOfItsBase()
	{
		// With no '?' the key is null, not empty.
		assertNull(LinkParts.parse("//sample").getKey());
		// Merging a bare "?idx=3" keeps the base's dictionary and replaces its key.
		BookmarkKey merged = BookmarkKey.merge(BookmarkKey.parse("//sample?idx=1"), "?idx=3");
		assertEquals("//sample", merged.getDictionary());
		assertEquals("idx=3", merged.getWord());
		assertNull(DictUri.parse("//sample?idx=3").getScheme());
	}
}
