package com.fenlerel.tags;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The tag stream rules: containers and values as the handler describes them, and invalid data. */
public class TagParserTest
{
	/** An item: header and length as varints, then the body. */
	public static byte[] item(int header, byte[]... body)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] part : body)
			b.write(part, 0, part.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Header and body length are varints: 7 bits a byte, low group first, high bit set on all
		// but the last; 200 gives 0xC8 0x01.
		for (int v : new int[] { header, b.size() })
		{
			for (; v >= 0x80; v >>>= 7)
				out.write((v & 0x7f) | 0x80);
			out.write(v);
		}
		out.write(b.toByteArray(), 0, b.size());
		return out.toByteArray();
	}

	public static byte[] tag(int tag, byte[]... body)
	{
		// A tag's header is tag * 2 and so even; the odd header 1 marks raw content.
		return item(tag * 2, body);
	}

	/** Tags 0 and 2 are containers, 1 a value, the rest unknown; the items are logged. */
	static class Log implements TagHandler
	{
		final StringBuilder log = new StringBuilder();

		public void startTag(int tag) { log.append('<').append(tag).append('>'); }
		public void tagValue(int tag, byte[] v, int off, int len) { log.append(tag + "=" + new String(v, off, len) + ";"); }
		public void content(byte[] v, int off, int len) { log.append('"' + new String(v, off, len) + '"'); }
		public void endTag(int tag) { log.append("</").append(tag).append('>'); }
		public TagInfo getTagInfo(int tag)
		{
			// Tag 3 gets null, so it is skipped with everything inside it.
			return tag == 0 || tag == 2 ? new TagInfo(tag, TagInfo.CONTAINER) : tag == 1 ? new TagInfo(tag, TagInfo.VALUE) : null;
		}
	}

	static String parse(byte[] data, boolean valid)
	{
		TagParser parser = new TagParser();
		Log log = new Log();
		parser.setHandler(log);
		// parse returns true for invalid data, so valid data must give false.
		assertEquals(!valid, parser.parse(data));
		return log.log.toString();
	}

	@Test
	public void itemsAreReportedInStreamOrderAndUnknownTagsSkipped()
	{
		// 200 bytes need a two-byte length varint.
		byte[] longValue = new byte[200];
		Arrays.fill(longValue, (byte) 'x');
		byte[] data = tag(0, item(1, "a".getBytes()), tag(2, tag(1, "ab".getBytes()), tag(2), item(1, "c".getBytes())),
				tag(3, tag(1, "skip".getBytes())), tag(1, longValue));
		assertEquals("<0>\"a\"<2>1=ab;<2></2>\"c\"</2>1=" + new String(longValue) + ";</0>", parse(data, true));
	}

	@Test
	public void invalidDataIsRefused()
	{
		byte[] root = tag(0, tag(2, tag(1, "v".getBytes())));
		parse(root, true);
		parse(new byte[0], false);
		parse(item(1, "raw".getBytes()), false); // raw content outside a container
		parse(Arrays.copyOf(root, root.length + 1), false); // bytes after the top-level item
		parse(Arrays.copyOf(root, root.length - 1), false); // an item runs past the end
		parse(new byte[] { 0, 3, 2, 5, 'a' }, false); // an item runs past its container
		parse(new byte[] { 0, (byte) 0x80 }, false); // a cut varint
		parse(new byte[] { 3, 0 }, false); // an odd header other than 1
	}
}
