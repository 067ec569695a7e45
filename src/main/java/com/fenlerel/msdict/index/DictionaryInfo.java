package com.fenlerel.msdict.index;

import com.fenlerel.IntHolder;
import com.fenlerel.debug.Checks;
import com.fenlerel.tags.TagInfo;

/**
 * a DictionaryInfo holds the information read from a dictionary index file
 */
class DictionaryInfo {

	/*
	 * descriptors of the tags used in an index file, indexed by tag
	 */
	protected static final TagInfo[] tagTable = {
			new TagInfo(0, 0), new TagInfo(1, 1),
			new TagInfo(2, 0), new TagInfo(3, 0), new TagInfo(4, 1),
			new TagInfo(5, 1), new TagInfo(6, 1), new TagInfo(7, 0),
			new TagInfo(8, 1), new TagInfo(9, 0), new TagInfo(10, 1),
			new TagInfo(11, 1), new TagInfo(12, 1), new TagInfo(13, 1),
			new TagInfo(14, 1), new TagInfo(15, 1), new TagInfo(16, 1),
			new TagInfo(17, 1), new TagInfo(18, 1), new TagInfo(19, 1),
			new TagInfo(20, 1), new TagInfo(21, 0), new TagInfo(22, 0),
			new TagInfo(23, 1), new TagInfo(24, 1), new TagInfo(25, 1),
			new TagInfo(26, 1), new TagInfo(27, 0), new TagInfo(28, 1),
			new TagInfo(29, 1), new TagInfo(30, 1),
			};

	String title = null,
			copyright = null,
			author = null,
			language = null;
	byte versionMajor = 0;
	byte versionMinor = 0;
	byte versionPatch = 0;

	/**
	 * how this dictionary's entries are sorted
	 */
	byte sortOrder = 0;

	/**
	 * the key type used in this dictionary
	 */
	byte keyType = 0;
	/**
	 * records in the list of key index records
	 */
	IndexRecord[] keyIndexes = null;

	IndexRecord[] keyRecords = null;

	IndexRecord[] valueIndexes = null;
	IndexRecord[] valueRecords = null;
	int firstOffset = 0;
	/**
	 * 0xffff is the default when no maximum key length tag is present.
	 */
	int maxKeyLength = 0xffff;
	int lastOffset = 0;
	byte[] headerData = null;
	byte[] trailerData = null;
	/**
	 * 0xffff marks an absent range; fillRange treats any start below it as present.
	 */
	int rangeStart = 0xffff, rangeEnd = 0xffff;
	byte[] sectionData = null;
	int otherStart = 0xffff, otherEnd = 0xffff;
	boolean caseSensitive = false;

	public short getVersionMinor() {
		// Masking with 0xff reads the byte as unsigned, so a stored -1 returns 255.
		return (short) (versionMinor & 0xff);
	}

	/*
	 * two counts packed into one integer as first * 100 + second
	 */
	int packedCounts = 0;

	/**
	 * unpack the two counts from the packed counts value
	 * 
	 * @param valueCount
	 *            optional place to receive the second count
	 * @return the first count
	 */
	int unpackCounts(IntHolder valueCount) {
		if (valueCount != null)
			valueCount.value = packedCounts % 100;
		return packedCounts / 100;
	}

	/**
	 * creates a DictionaryInfo by parsing the indexData
	 * 
	 * @param indexData
	 *            the raw index file data
	 */
	public DictionaryInfo(byte[] indexData) {
		new DictionaryParser(this).parse(indexData);
	}

	/**
	 * reassembles an unsigned integer that has been disassembled into a byte array with the most significant byte first
	 * 
	 * @param d
	 *            the input byte array
	 * @param offset
	 *            the start index of the first byte in d that is to be decoded
	 * @param count
	 *            the number of the next bytes in d to be decoded into the next integer (at most 2)
	 * @return the integer thus decoded from the specified range of bytes in d
	 */
	protected static int readInt(byte[] d, int offset, int count) {
		int value = 0;
		// At most two bytes are combined, so the result lies in 0 to 65535.
		Checks.assertTrue(count <= 2);
		for (int i = offset; i < offset + count; i++)
			value = (value << 8) + (d[i] & 0xff);
		return value;
	}

	/**
	 * fills in the start and end of the range, if this info has one
	 * 
	 * @return whether the range is present
	 */
	boolean fillRange(IntHolder start, IntHolder end) {
		boolean haveRange = false;
		// rangeEnd is reported only together with rangeStart, whatever its own value.
		if (rangeStart < 0xffff) {
			haveRange = true;
			start.value = rangeStart;
			end.value = rangeEnd;
		}
		return haveRange;
	}

	public short getVersionMajor() {
		return (short) (versionMajor & 0xff);
	}

	/**
	 * fills in the start and end of the other range, if this info has one
	 * 
	 * @return whether the other range is present
	 */
	boolean fillAltRange(IntHolder start, IntHolder end) {
		boolean haveRange = false;
		if (otherStart < 0xffff) {
			haveRange = true;
			start.value = otherStart;
			end.value = otherEnd;
		}
		return haveRange;
	}

	public short getVersionPatch() {
		return (short) (versionPatch & 0xff);
	}

	String getLanguage() {
		return language;
	}

	String getTitle() {
		return title;
	}

	String getCopyright() {
		return copyright;
	}

	String getAuthor() {
		return author;
	}

	byte[] getSectionData() {
		return sectionData;
	}

	/**
	 * @return the key index records
	 */
	IndexRecord[] getKeyIndexes() {
		return keyIndexes;
	}

	IndexRecord[] getValueIndexes() {
		return valueIndexes;
	}

	IndexRecord[] getValueRecords() {
		return valueRecords;
	}

	protected IndexRecord[] getKeyRecords() {
		return keyRecords;
	}

	protected int getMaxKeyLength() {
		return maxKeyLength;
	}

	int getFirstOffset() {
		return firstOffset;
	}

	int getLastOffset() {
		return lastOffset;
	}

	/**
	 * convenience method for returning whether this dictionary is case-sensitive or not
	 * 
	 * @return is thus
	 */
	boolean isCaseSensitive() {
		return caseSensitive;
	}

	byte[] getHeaderData() {
		return headerData;
	}

	byte[] getTrailerData() {
		return trailerData;
	}
}
