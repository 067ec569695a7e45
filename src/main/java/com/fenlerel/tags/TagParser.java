package com.fenlerel.tags;

/**
 * Parses a tag stream (a tag-length-value encoding) and reports its items to a TagHandler.
 * <p>
 * The stream is exactly one item. An item is {@code header length body}, where header and length
 * are unsigned varints (7 bits per byte, low group first, high bit set on every byte but the
 * last) and body is {@code length} bytes:
 * <ul>
 * <li>header = tag * 2: a tagged item. If the handler describes the tag as a container (kind 0),
 * the body is a sequence of items, reported between startTag and endTag; if as a value (kind 1),
 * the body is the value, reported by tagValue (at offset 0 of a fresh array); an unknown tag
 * (getTagInfo null) is skipped.</li>
 * <li>header = 1: a piece of raw content of the enclosing container, reported by content.</li>
 * </ul>
 * The data is invalid when an item runs past its container or the end of the data, a varint is
 * malformed, raw content stands outside any container, or bytes follow the single top-level
 * item.
 */
public class TagParser
{
	private TagHandler handler;
	private byte[] data;
	private int pos;

	public void setHandler(TagHandler handler)
	{
		this.handler = handler;
	}

	/**
	 * Parses the data, calling the handler for each item.
	 * 
	 * @return true when the data is invalid
	 */
	public boolean parse(byte[] data)
	{
		this.data = data;
		this.pos = 0;
		try
		{
			// Invalid also when bytes remain after the single top-level item.
			return !parseItem(data.length, 0) || pos != data.length;
		}
		finally
		{
			// Drops the reference to the caller's data even when a handler throws.
			this.data = null;
		}
	}

	/** Parses one item that must end by {@code limit}; returns false when the data is invalid. */
	private boolean parseItem(int limit, int depth)
	{
		long header = readVarint(limit);
		if (header < 0)
			return false;
		long length = readVarint(limit);
		// Length is checked against the room left before end is computed, so end never passes
		// limit and the int cast cannot overflow.
		if (length < 0 || length > limit - pos)
			return false;
		int end = pos + (int) length;
		if (header == 1)
		{
			// Raw content at top level, outside any container, is invalid.
			if (depth == 0)
				return false;
			handler.content(data, pos, (int) length);
			pos = end;
			return true;
		}
		// Odd headers other than 1 are invalid, and so are headers too large for an int tag.
		if ((header & 1) != 0 || header > Integer.MAX_VALUE)
			return false;
		int tag = (int) (header >> 1);
		TagInfo info = handler.getTagInfo(tag);
		if (info == null)
		{
			// An unknown tag's body is skipped whole, whatever it holds.
			pos = end;
			return true;
		}
		if (info.kind == TagInfo.CONTAINER)
		{
			handler.startTag(tag);
			// Children must end exactly at end; a child crossing it fails on its own limit.
			while (pos < end)
			{
				if (!parseItem(end, depth + 1))
					return false;
			}
			handler.endTag(tag);
		}
		else
		{
			// The value is copied out, so the handler may keep the array after parse returns.
			byte[] value = new byte[(int) length];
			System.arraycopy(data, pos, value, 0, (int) length);
			pos = end;
			handler.tagValue(tag, value, 0, value.length);
		}
		return true;
	}

	/** Reads a varint that must end by {@code limit}; -1 when malformed. */
	private long readVarint(int limit)
	{
		long value = 0;
		// At most five bytes (35 bits); bytes 0xAC 0x02 read as 0x2C + (2 << 7) = 300.
		for (int shift = 0; shift < 35; shift += 7)
		{
			if (pos >= limit)
				return -1;
			int b = data[pos++] & 0xff;
			value |= (long) (b & 0x7f) << shift;
			if ((b & 0x80) == 0)
				return value;
		}
		return -1;
	}
}
