package com.fenlerel.tags;

/**
 * Describes one tag of a tag stream: its kind.
 */
public class TagInfo
{
	/** Kind of a tag whose body is a sequence of child items. */
	public static final int CONTAINER = 0;

	/** Kind of a tag whose body is a value. */
	public static final int VALUE = 1;

	public final int kind;

	public TagInfo(int tag, int kind)
	{
		// The tag number is not kept; only the kind is stored.
		this.kind = kind;
	}
}
