package com.fenlerel.msdict.index;

import com.fenlerel.msdict.engine.InvalidDictionaryException;

/**
 * The parsed index of a dictionary file, for the engine: title, header and trailer data, and the
 * four record lists, each named by its tag.
 */
public class DictionaryIndex
{
	/** Record list tag 7 (key indexes). */
	public static final int KEY_INDEXES = 7;
	/** Record list tag 21 (value indexes). */
	public static final int VALUE_INDEXES = 21;
	/** Record list tag 22 (key records). */
	public static final int KEY_RECORDS = 22;
	/** Record list tag 27 (value records). */
	public static final int VALUE_RECORDS = 27;

	private static final int[] LISTS = { KEY_INDEXES, VALUE_INDEXES, KEY_RECORDS, VALUE_RECORDS };

	private final DictionaryInfo info;

	/**
	 * Parses the index data.
	 * 
	 * @throws InvalidDictionaryException
	 *             when the data is not a well-formed index
	 */
	public DictionaryIndex(byte[] indexData) throws InvalidDictionaryException
	{
		DictionaryInfo parsed;
		try
		{
			parsed = new DictionaryInfo(indexData);
		}
		catch (Exception e)
		{
			// DictionaryParser throws InvalidDictionaryException undeclared; a failed check or a
			// record outside its list's count means the data is corrupt as well.
			if (e instanceof InvalidDictionaryException)
				throw (InvalidDictionaryException) e;
			throw new InvalidDictionaryException("Invalid dictionary index: " + e);
		}
		info = parsed;
		for (int l = 0; l < LISTS.length; l++)
		{
			IndexRecord[] records = getRecords(LISTS[l]);
			if (records == null)
				continue;
			for (int i = 0; i < records.length; i++)
			{
				if (records[i].startOffset > records[i].endOffset)
					throw new InvalidDictionaryException("Invalid record range");
			}
		}
	}

	public String getTitle()
	{
		return info.getTitle();
	}

	/** The raw content of the header (tag 2), or null. */
	public byte[] getHeaderData()
	{
		return info.getHeaderData();
	}

	/** The raw content of the trailer (tag 3), or null. */
	public byte[] getTrailerData()
	{
		return info.getTrailerData();
	}

	private IndexRecord[] getRecords(int list)
	{
		switch (list)
		{
			case KEY_INDEXES:
				return info.getKeyIndexes();
			case VALUE_INDEXES:
				return info.getValueIndexes();
			case KEY_RECORDS:
				return info.getKeyRecords();
			case VALUE_RECORDS:
				return info.getValueRecords();
			default:
				return null;
		}
	}

	/** Number of records in a list (0 when the list is absent). */
	public int getCount(int list)
	{
		IndexRecord[] records = getRecords(list);
		return records == null ? 0 : records.length;
	}

	/** Start offset of record i of a list. */
	public int getStart(int list, int i)
	{
		return getRecords(list)[i].startOffset;
	}

	/** End offset (exclusive) of record i of a list. */
	public int getEnd(int list, int i)
	{
		return getRecords(list)[i].endOffset;
	}

	/** Payload of record i of a list, or null. */
	public byte[] getPayload(int list, int i)
	{
		return getRecords(list)[i].payload;
	}

	/** The largest end offset of any record. */
	public int getMaxEnd()
	{
		int max = 0;
		for (int l = 0; l < LISTS.length; l++)
		{
			IndexRecord[] records = getRecords(LISTS[l]);
			if (records == null)
				continue;
			for (int i = 0; i < records.length; i++)
				if (records[i].endOffset > max)
					max = records[i].endOffset;
		}
		return max;
	}
}
