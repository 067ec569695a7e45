package com.fenlerel.tags;

/**
 * Receives the items of a tag stream from a TagParser, in stream order.
 */
public interface TagHandler
{
	/** A container tag opens; its items follow, then endTag. */
	void startTag(int tag);

	/** A value tag with its value (value[offset .. offset + length)). */
	void tagValue(int tag, byte[] value, int offset, int length);

	/** A piece of raw content inside the current container. */
	void content(byte[] value, int offset, int length);

	/** The descriptor of a tag, or null for a tag the handler does not know (it is skipped). */
	TagInfo getTagInfo(int tag);

	/** A container tag closes. */
	void endTag(int tag);
}
