package com.fenlerel.document;

/**
 * Style of a document node and its subtree: colour, alignment, flags and margins.
 */
public class TextAttributes
{
	/** Colour value meaning "inherit the parent's colour"; any int ARGB colour differs from it. */
	public static final long INHERIT = 0x100000000L;

	/**
	 * Bit values, so flags combine with OR; e.g. bold italic is 66.
	 */
	public static final int FLAG_ITALIC = 2;
	public static final int FLAG_MULTICOLOR = 4;
	public static final int FLAG_UNDERLINE = 8;
	public static final int FLAG_BOLD = 64;
	public static final int FLAG_LARGE = 256;
	public static final int FLAG_SMALL = 512;

	/** 0 start, 1 end, 2 center. */
	public int align;

	/** ARGB colour (an RGB value without alpha is opaque), or INHERIT. */
	public long color = INHERIT;

	/** FLAG_ bits. */
	public int flags;

	/** 2: margins are pixels; otherwise they are multiples of the line height. */
	public int marginUnits;

	public int marginTop;
	public int marginBottom;
	public int marginLeft;
	public int marginRight;

	/**
	 * Each call gives a fresh instance: color INHERIT, every other field 0.
	 */
	public static TextAttributes create()
	{
		return new TextAttributes();
	}
}
