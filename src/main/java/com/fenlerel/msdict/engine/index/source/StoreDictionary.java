package com.fenlerel.msdict.engine.index.source;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.markup.MarkupParser;
import com.fenlerel.msdict.engine.EngineException;
import com.fenlerel.msdict.engine.InvalidDictionaryException;
import com.fenlerel.msdict.engine.index.Dictionary;
import com.fenlerel.msdict.index.DictionaryIndex;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A dictionary read from a dictionary file, wherever its bytes come from.
 * <p>
 * File layout (all integers big-endian):
 * <ul>
 * <li>bytes 0-3: the magic {@code DVD1};</li>
 * <li>bytes 4-7: N, the length of the index;</li>
 * <li>bytes 8 to 8+N: the index, a tag stream (com.fenlerel.tags.TagParser) read by
 * com.fenlerel.msdict.index (DictionaryInfo, DictionaryParser): root tag 0 holding title tag 1
 * (UTF-8), optionally author 15, language 18, copyright 19 (ASCII) and version 4/5/6 (one byte),
 * header container 2 whose raw content is the product information (UTF-8 markup, see
 * MarkupParser; a {@code [product=ID]} element in it names the product that the dictionary needs
 * a licence for), trailer container 3 whose raw content is the trial information (UTF-8 markup),
 * and the record lists below (each a container: count tag 8, then one container tag 9 per
 * record holding start 10, end 11 and payload 12; offsets are 2-byte ints);</li>
 * <li>from 8+N to the end: the content store; record offsets are relative to its start, so it
 * holds at most 65535 bytes.</li>
 * </ul>
 * Record lists:
 * <ul>
 * <li>22 (key records): the words, sorted by their lower-case form; payload = the word (UTF-8);
 * start-end = its article (UTF-8 markup) in the store;</li>
 * <li>7 (key indexes): the resources; payload = format byte (1 image, 2 Speex audio) followed by
 * the name (UTF-8); start-end = the resource's bytes in the store;</li>
 * <li>21 (value indexes): the contents tree in pre-order; payload = depth byte (0 for a top-level
 * node; at most one more than the node before), kind byte (0 folder, 1 document) and the title
 * (UTF-8); a document's start (= end) is the index of its word;</li>
 * <li>27 (value records): not used.</li>
 * </ul>
 */
public abstract class StoreDictionary extends Dictionary
{
	/** The first four bytes of a dictionary file. */
	public static final byte[] MAGIC = { 'D', 'V', 'D', '1' };

	/** Length of the part before the index: magic and index length. */
	public static final int PREFIX_LENGTH = 8;

	protected DictionaryIndex index;
	private long storeBase;
	private String[] words;
	private String productInfo;
	private String trialInfo;

	/**
	 * Reads bytes of the file.
	 * 
	 * @return exactly length bytes
	 * @throws InvalidDictionaryException
	 *             when the file ends before them
	 */
	protected abstract byte[] read(long offset, int length) throws IOException, EngineException;

	/** The length of the file. */
	protected abstract long length() throws IOException, EngineException;

	@Override
	public synchronized void open() throws IOException, EngineException
	{
		if (index != null)
			return;
		long fileLength = length();
		if (fileLength < PREFIX_LENGTH)
			throw new InvalidDictionaryException();
		byte[] prefix = read(0, PREFIX_LENGTH);
		for (int i = 0; i < MAGIC.length; i++)
			if (prefix[i] != MAGIC[i])
				throw new InvalidDictionaryException();
		long indexLength = ((prefix[4] & 0xffL) << 24) | ((prefix[5] & 0xff) << 16) | ((prefix[6] & 0xff) << 8)
				| (prefix[7] & 0xff);
		if (indexLength <= 0 || PREFIX_LENGTH + indexLength > fileLength)
			throw new InvalidDictionaryException();
		DictionaryIndex parsed = new DictionaryIndex(read(PREFIX_LENGTH, (int) indexLength));
		long base = PREFIX_LENGTH + indexLength;
		if (base + parsed.getMaxEnd() > fileLength)
			throw new InvalidDictionaryException();
		int count = parsed.getCount(DictionaryIndex.KEY_RECORDS);
		String[] list = new String[count];
		for (int i = 0; i < count; i++)
			list[i] = utf8(parsed.getPayload(DictionaryIndex.KEY_RECORDS, i));
		for (int i = 0; i < parsed.getCount(DictionaryIndex.KEY_INDEXES); i++)
		{
			byte[] p = parsed.getPayload(DictionaryIndex.KEY_INDEXES, i);
			if (p == null || p.length < 2)
				throw new InvalidDictionaryException();
		}
		int depth = -1;
		for (int i = 0; i < parsed.getCount(DictionaryIndex.VALUE_INDEXES); i++)
		{
			byte[] p = parsed.getPayload(DictionaryIndex.VALUE_INDEXES, i);
			if (p == null || p.length < 2 || p[0] < 0 || p[0] > depth + 1 || (p[1] != 0 && p[1] != 1))
				throw new InvalidDictionaryException();
			if (p[1] == 1 && parsed.getStart(DictionaryIndex.VALUE_INDEXES, i) >= count)
				throw new InvalidDictionaryException();
			depth = p[0];
		}
		productInfo = parsed.getHeaderData() == null ? null : utf8(parsed.getHeaderData());
		trialInfo = parsed.getTrailerData() == null ? null : utf8(parsed.getTrailerData());
		words = list;
		storeBase = base;
		index = parsed;
	}

	@Override
	public synchronized boolean isUnlocked()
	{
		try
		{
			open();
			return MarkupParser.getMeta(productInfo, "product") == null;
		}
		catch (Exception e)
		{
			// an unreadable dictionary is not known to be free
			return false;
		}
	}

	@Override
	public synchronized String getTitle() throws IOException, EngineException
	{
		open();
		return index.getTitle();
	}

	@Override
	public synchronized int getWordCount() throws IOException, EngineException
	{
		open();
		return words.length;
	}

	@Override
	public synchronized String getWord(int i) throws IOException, EngineException
	{
		open();
		checkWord(i);
		return words[i];
	}

	private void checkWord(int i) throws EngineException
	{
		if (i < 0 || i >= words.length)
			throw new EngineException("No entry " + i);
	}

	@Override
	public synchronized DocumentNode getArticle(int i) throws IOException, EngineException
	{
		open();
		checkWord(i);
		return MarkupParser.parse(utf8(readRecord(DictionaryIndex.KEY_RECORDS, i)));
	}

	@Override
	public synchronized DocumentNode getContents() throws IOException, EngineException
	{
		open();
		DocumentNode doc = DocumentNode.create(DocumentNode.DOCUMENT);
		DocumentNode[] parents = new DocumentNode[130];
		parents[0] = doc;
		int n = index.getCount(DictionaryIndex.VALUE_INDEXES);
		for (int i = 0; i < n; i++)
		{
			byte[] p = index.getPayload(DictionaryIndex.VALUE_INDEXES, i);
			int depth = p[0];
			DocumentNode node = parents[depth].appendChild(DocumentNode.LINK);
			node.setProperty(1, utf8(p, 2, p.length - 2));
			node.setProperty(2, p[1] == 0 ? "folder"
					: String.valueOf(index.getStart(DictionaryIndex.VALUE_INDEXES, i)));
			parents[depth + 1] = node;
		}
		return doc;
	}

	private int findResource(String name)
	{
		int n = index.getCount(DictionaryIndex.KEY_INDEXES);
		for (int i = 0; i < n; i++)
		{
			byte[] p = index.getPayload(DictionaryIndex.KEY_INDEXES, i);
			if (utf8(p, 1, p.length - 1).equals(name))
				return i;
		}
		return -1;
	}

	@Override
	public synchronized byte[] getResource(String name) throws IOException, EngineException
	{
		open();
		int i = findResource(name);
		return i < 0 ? null : readRecord(DictionaryIndex.KEY_INDEXES, i);
	}

	@Override
	public synchronized int getResourceFormat(String name) throws IOException, EngineException
	{
		open();
		int i = findResource(name);
		if (i < 0)
			return 0;
		int format = index.getPayload(DictionaryIndex.KEY_INDEXES, i)[0];
		return format == 1 || format == 2 ? format : 0;
	}

	@Override
	public synchronized DocumentNode getProductInfo() throws IOException, EngineException
	{
		open();
		return productInfo == null ? null : MarkupParser.parse(productInfo);
	}

	@Override
	public synchronized DocumentNode getTrialInfo() throws IOException, EngineException
	{
		open();
		return trialInfo == null ? null : MarkupParser.parse(trialInfo);
	}

	private byte[] readRecord(int list, int i) throws IOException, EngineException
	{
		int start = index.getStart(list, i);
		int end = index.getEnd(list, i);
		if (end == start)
			return new byte[0];
		return read(storeBase + start, end - start);
	}

	static String utf8(byte[] b) throws InvalidDictionaryException
	{
		if (b == null)
			throw new InvalidDictionaryException();
		return utf8(b, 0, b.length);
	}

	static String utf8(byte[] b, int offset, int length)
	{
		try
		{
			return new String(b, offset, length, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}
}
