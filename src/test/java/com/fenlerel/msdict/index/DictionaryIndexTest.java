package com.fenlerel.msdict.index;

import static com.fenlerel.tags.TagParserTest.item;
import static com.fenlerel.tags.TagParserTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fenlerel.msdict.engine.InvalidDictionaryException;

import org.junit.Test;

/** The index of a dictionary file as DictionaryInfo and DictionaryParser read it. */
public class DictionaryIndexTest
{
	static byte[] b(int... v)
	{
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	/** A record of a list: 2-byte start and end offsets and a payload. */
	static byte[] record(int start, int end, String payload)
	{
		return tag(9, tag(10, b(start >> 8, start)), tag(11, b(end >> 8, end)), tag(12, payload.getBytes()));
	}

	static void invalid(String what, byte[] data)
	{
		try
		{
			new DictionaryIndex(data);
			fail(what);
		}
		catch (InvalidDictionaryException expected)
		{
		}
	}

	@Test
	public void titleTextsAndRecordListsAreRead() throws Exception
	{
		DictionaryIndex index = new DictionaryIndex(tag(0, tag(1, "Sample".getBytes()),
				tag(2, item(1, "[product=".getBytes()), item(1, "101]".getBytes())), tag(3),
				tag(22, tag(8, b(2)), record(0, 5, "apple"), record(5, 300, "pear")),
				tag(7, tag(8, b(1)), record(300, 310, "\u0001sun.png"))));
		assertEquals("Sample", index.getTitle());
		assertEquals("[product=101]", new String(index.getHeaderData()));
		assertEquals(null, index.getTrailerData());
		assertEquals(2, index.getCount(DictionaryIndex.KEY_RECORDS));
		assertEquals("pear", new String(index.getPayload(DictionaryIndex.KEY_RECORDS, 1)));
		assertEquals(5, index.getStart(DictionaryIndex.KEY_RECORDS, 1));
		assertEquals(300, index.getEnd(DictionaryIndex.KEY_RECORDS, 1));
		assertEquals(0, index.getCount(DictionaryIndex.VALUE_INDEXES));
		assertEquals(310, index.getMaxEnd());
	}

	@Test
	public void malformedIndexesAreInvalidDictionaries()
	{
		invalid("not a tag stream", b(0, 9, 1));
		invalid("root tag other than 0", tag(2, tag(1, "x".getBytes())));
		invalid("no root container", tag(1, "x".getBytes()));
		invalid("two titles", tag(0, tag(1, "a".getBytes()), tag(1, "b".getBytes())));
		invalid("header inside a list", tag(0, tag(22, tag(8, b(0)), tag(2))));
		invalid("more records than counted", tag(0, tag(22, tag(8, b(1)), record(0, 1, "a"), record(1, 2, "b"))));
		invalid("record before the count", tag(0, tag(22, record(0, 1, "a"))));
		invalid("record ending before its start", tag(0, tag(22, tag(8, b(1)), record(4, 2, "a"))));
	}
}
