/*
 * STAND-IN: part of the dictionary server stand-in. The real dictionaries and the tools that
 * build them are not available; this compiler builds the sample dictionary served by
 * DictionaryServer from its text source in stubs/src/main/resources/sample/.
 */
package com.fenlerel.dictserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compiles the text source of a dictionary into a dictionary file of the engine's format.
 * <p>
 * <b>Source.</b> A UTF-8 text file. Lines starting with {@code #} are comments. Before the first
 * entry, directives: {@code @title T}, {@code @header FILE} (product information markup),
 * {@code @trailer FILE} (trial information markup), {@code @contents FILE} (contents tree),
 * {@code @resource NAME image|speex} (a binary file NAME beside the source). Then entries: a line
 * {@code == word} followed by the article in the markup of com.fenlerel.markup.MarkupParser
 * (leading and trailing empty lines dropped). In articles, {@code [see=word]text[/see]} is a link
 * to another entry: the compiler turns it into {@code [link=?idx=N]text[/link]}, N being the
 * index of that word in the sorted word list; {@code [img=NAME]} and {@code [sound=NAME]} must
 * name resources.
 * <p>
 * <b>Contents tree.</b> One node a line, two spaces of indent per level (at most one level deeper
 * than the line before): {@code Name/} is a folder, {@code word} or {@code Title = word} a
 * document opening that word's article.
 * <p>
 * <b>Output</b> (integers big-endian): the magic {@code DVD1}; a 4-byte length N; N bytes of index
 * in the tag stream of com.fenlerel.tags.TagParser (each item: varint tag*2 or 1 for raw content,
 * varint length, body); then the content store, at most 65535 bytes, holding the articles then
 * the resources. The index is root tag 0 holding: title 1 (UTF-8); header container 2 and
 * trailer container 3 holding their markup as raw content; and record lists (container: count
 * tag 8, then a container 9 per record holding start 10, end 11 (2-byte offsets into the store,
 * end exclusive) and payload 12):
 * <ul>
 * <li>22: the words sorted by lower-case form; payload = the word; range = its article;</li>
 * <li>7: the resources; payload = format byte (1 image, 2 Speex) then the name; range = its
 * bytes;</li>
 * <li>21: the contents tree in pre-order; payload = depth byte, kind byte (0 folder, 1 document)
 * and title; a document's start and end are its word index.</li>
 * </ul>
 */
public final class DictionaryCompiler
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Pattern SEE = Pattern.compile("\\[see=([^\\]]+)\\]");
	private static final Pattern RESOURCE_REF = Pattern.compile("\\[(img|sound)=([^\\]]+)\\]");

	private DictionaryCompiler()
	{
	}

	/** Reads a file of the class path directory (e.g. "/sample/"). */
	private static byte[] read(String directory, String name) throws IOException
	{
		InputStream in = DictionaryCompiler.class.getResourceAsStream(directory + name);
		if (in == null)
			throw new IOException("Missing " + directory + name);
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	private static class Entry
	{
		String word;
		String article;
	}

	private static class Resource
	{
		String name;
		int format;
		byte[] data;
	}

	/** Compiles a source of the class path directory (e.g. "/sample/"). */
	public static byte[] compileResource(String directory, String sourceName) throws IOException
	{
		String[] lines = new String(read(directory, sourceName), UTF8).replace("\r", "").split("\n", -1);
		Map<String, String> directives = new HashMap<String, String>();
		List<Resource> resources = new ArrayList<Resource>();
		List<Entry> entries = new ArrayList<Entry>();
		Entry current = null;
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			if (line.startsWith("#"))
				continue;
			if (line.startsWith("== "))
			{
				finish(current, body);
				current = new Entry();
				current.word = line.substring(3).trim();
				if (current.word.length() == 0)
					throw new IOException(sourceName + ":" + (i + 1) + ": empty word");
				entries.add(current);
				continue;
			}
			if (current != null)
			{
				body.append(line).append('\n');
				continue;
			}
			String t = line.trim();
			if (t.length() == 0)
				continue;
			if (!t.startsWith("@"))
				throw new IOException(sourceName + ":" + (i + 1) + ": text before the first entry");
			int sp = t.indexOf(' ');
			String key = sp < 0 ? t.substring(1) : t.substring(1, sp);
			String value = sp < 0 ? "" : t.substring(sp + 1).trim();
			if (key.equals("resource"))
			{
				String[] parts = value.split("\\s+");
				if (parts.length != 2 || !(parts[1].equals("image") || parts[1].equals("speex")))
					throw new IOException(sourceName + ":" + (i + 1) + ": @resource NAME image|speex");
				Resource r = new Resource();
				r.name = parts[0];
				r.format = parts[1].equals("image") ? 1 : 2;
				r.data = read(directory, r.name);
				resources.add(r);
			}
			else
				directives.put(key, value);
		}
		finish(current, body);
		if (entries.isEmpty())
			throw new IOException(sourceName + ": no entries");

		Collections.sort(entries, new Comparator<Entry>()
		{
			@Override
			public int compare(Entry a, Entry b)
			{
				int c = a.word.toLowerCase(Locale.ENGLISH).compareTo(b.word.toLowerCase(Locale.ENGLISH));
				return c != 0 ? c : a.word.compareTo(b.word);
			}
		});
		final Map<String, Integer> wordIndex = new HashMap<String, Integer>();
		for (int i = 0; i < entries.size(); i++)
		{
			String key = entries.get(i).word.toLowerCase(Locale.ENGLISH);
			if (wordIndex.containsKey(key))
				throw new IOException(sourceName + ": duplicate word " + entries.get(i).word);
			wordIndex.put(key, Integer.valueOf(i));
		}
		Map<String, Resource> resourceByName = new HashMap<String, Resource>();
		for (Resource r : resources)
			resourceByName.put(r.name, r);

		// content store: articles, then resources
		ByteArrayOutputStream store = new ByteArrayOutputStream();
		int[][] articleRanges = new int[entries.size()][2];
		for (int i = 0; i < entries.size(); i++)
		{
			Entry e = entries.get(i);
			Matcher m = RESOURCE_REF.matcher(e.article);
			while (m.find())
				if (!resourceByName.containsKey(m.group(2)))
					throw new IOException(e.word + ": unknown resource " + m.group(2));
			StringBuffer out = new StringBuffer();
			m = SEE.matcher(e.article);
			while (m.find())
			{
				Integer target = wordIndex.get(m.group(1).trim().toLowerCase(Locale.ENGLISH));
				if (target == null)
					throw new IOException(e.word + ": link to unknown word " + m.group(1));
				m.appendReplacement(out, Matcher.quoteReplacement("[link=?idx=" + target + "]"));
			}
			m.appendTail(out);
			String article = out.toString().replace("[/see]", "[/link]");
			articleRanges[i][0] = store.size();
			store.write(article.getBytes(UTF8));
			articleRanges[i][1] = store.size();
		}
		int[][] resourceRanges = new int[resources.size()][2];
		for (int i = 0; i < resources.size(); i++)
		{
			resourceRanges[i][0] = store.size();
			store.write(resources.get(i).data);
			resourceRanges[i][1] = store.size();
		}

		// index
		ByteArrayOutputStream root = new ByteArrayOutputStream();
		String title = directives.containsKey("title") ? directives.get("title") : sourceName;
		item(root, 1, title.getBytes(UTF8));
		if (directives.containsKey("header"))
			item(root, 2, content(read(directory, directives.get("header"))));
		if (directives.containsKey("trailer"))
			item(root, 3, content(read(directory, directives.get("trailer"))));

		ByteArrayOutputStream words = new ByteArrayOutputStream();
		for (int i = 0; i < entries.size(); i++)
			record(words, articleRanges[i][0], articleRanges[i][1], entries.get(i).word.getBytes(UTF8));
		list(root, 22, entries.size(), words);

		if (!resources.isEmpty())
		{
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			for (int i = 0; i < resources.size(); i++)
			{
				byte[] name = resources.get(i).name.getBytes(UTF8);
				byte[] payload = new byte[name.length + 1];
				payload[0] = (byte) resources.get(i).format;
				System.arraycopy(name, 0, payload, 1, name.length);
				record(res, resourceRanges[i][0], resourceRanges[i][1], payload);
			}
			list(root, 7, resources.size(), res);
		}

		if (directives.containsKey("contents"))
		{
			ByteArrayOutputStream nodes = new ByteArrayOutputStream();
			int count = contents(new String(read(directory, directives.get("contents")), UTF8), wordIndex, nodes);
			list(root, 21, count, nodes);
		}

		ByteArrayOutputStream index = new ByteArrayOutputStream();
		item(index, 0, root.toByteArray());

		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[] { 'D', 'V', 'D', '1' });
		int n = index.size();
		file.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n });
		index.writeTo(file);
		store.writeTo(file);
		return file.toByteArray();
	}

	private static void finish(Entry e, StringBuilder body)
	{
		if (e != null)
			e.article = body.toString().replaceAll("^\\n+", "").replaceAll("\\s+$", "");
		body.setLength(0);
	}

	private static int contents(String text, Map<String, Integer> wordIndex, ByteArrayOutputStream out)
			throws IOException
	{
		String[] lines = text.replace("\r", "").split("\n");
		int count = 0;
		int last = -1;
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			if (line.trim().length() == 0 || line.trim().startsWith("#"))
				continue;
			int indent = 0;
			while (indent < line.length() && line.charAt(indent) == ' ')
				indent++;
			if (indent % 2 != 0 || indent / 2 > last + 1 || indent / 2 > 100)
				throw new IOException("contents:" + (i + 1) + ": bad indent");
			int depth = indent / 2;
			String t = line.trim();
			byte[] titleBytes;
			int kind;
			int target = 0;
			if (t.endsWith("/"))
			{
				kind = 0;
				titleBytes = t.substring(0, t.length() - 1).trim().getBytes(UTF8);
			}
			else
			{
				kind = 1;
				String title = t, word = t;
				int eq = t.indexOf(" = ");
				if (eq >= 0)
				{
					title = t.substring(0, eq).trim();
					word = t.substring(eq + 3).trim();
				}
				Integer w = wordIndex.get(word.toLowerCase(Locale.ENGLISH));
				if (w == null)
					throw new IOException("contents:" + (i + 1) + ": unknown word " + word);
				target = w.intValue();
				titleBytes = title.getBytes(UTF8);
			}
			byte[] payload = new byte[titleBytes.length + 2];
			payload[0] = (byte) depth;
			payload[1] = (byte) kind;
			System.arraycopy(titleBytes, 0, payload, 2, titleBytes.length);
			record(out, target, target, payload);
			count++;
			last = depth;
		}
		return count;
	}

	/** The body of a header or trailer container: the text as one raw content item. */
	private static byte[] content(byte[] text) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		varint(out, 1);
		varint(out, text.length);
		out.write(text);
		return out.toByteArray();
	}

	private static void list(ByteArrayOutputStream parent, int tag, int count, ByteArrayOutputStream records)
			throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		item(body, 8, int2(count));
		records.writeTo(body);
		item(parent, tag, body.toByteArray());
	}

	private static void record(ByteArrayOutputStream out, int start, int end, byte[] payload) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		item(body, 10, int2(start));
		item(body, 11, int2(end));
		item(body, 12, payload);
		item(out, 9, body.toByteArray());
	}

	private static byte[] int2(int v) throws IOException
	{
		if (v < 0 || v > 0xffff)
			throw new IOException("value out of range: " + v);
		return new byte[] { (byte) (v >>> 8), (byte) v };
	}

	private static void item(ByteArrayOutputStream out, int tag, byte[] body) throws IOException
	{
		varint(out, (long) tag * 2);
		varint(out, body.length);
		out.write(body);
	}

	private static void varint(ByteArrayOutputStream out, long v)
	{
		while (v >= 0x80)
		{
			out.write((int) (v & 0x7f) | 0x80);
			v >>>= 7;
		}
		out.write((int) v);
	}
}
