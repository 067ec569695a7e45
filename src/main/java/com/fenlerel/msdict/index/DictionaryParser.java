/*
 * Turns the tag events of a TagParser into the fields of a DictionaryInfo by tracking element
 * depth and a small state number. parse resets the counters and feeds the raw index bytes to the
 * TagParser, which calls back startTag, tagValue, content and endTag. startTag picks the state
 * from the tag and its depth, tagValue stores values according to the current state, and endTag
 * steps the state back out. Header and trailer bytes are gathered in pending across content calls
 * and handed to the info when their element closes. Each list of index records is sized by a count
 * value before its records arrive, and index selects which record a value lands in.
 */
package com.fenlerel.msdict.index;

import com.fenlerel.debug.Checks;
import com.fenlerel.msdict.engine.DictionaryException;
import com.fenlerel.msdict.engine.InvalidDictionaryException;
import com.fenlerel.tags.TagHandler;
import com.fenlerel.tags.TagInfo;
import com.fenlerel.tags.TagParser;
import lombok.SneakyThrows;

import java.io.UnsupportedEncodingException;

/**
 * parses a dictionary index file into a DictionaryInfo
 */
public class DictionaryParser implements TagHandler {
	/**
	 * The info being filled in place; DictionaryInfo's constructor passes itself here, so its
	 * fields are set before that constructor returns.
	 */
	final DictionaryInfo info;

	protected DictionaryParser(DictionaryInfo info) {
		this.info = info;
	}

	@Override
	public void startTag(int tag) {
		// depth is raised before dispatch, so the root element is at depth 1, its children at 2
		// and list records at 3.
		++this.depth;
		switch (this.depth) {
		case 1:
			switch (tag) {
			case 0:
				this.state = 1;
				break;
			default:
				// The root element must carry tag 0; anything else rejects the file, carried out
				// of this callback as a WrappedException and unwrapped in parse.
				throw new WrappedException(new InvalidDictionaryException());
			}
			break;
		case 2:
			switch (tag) {
			case 2:
				this.state = 2;
				break;
			case 3:
				this.state = 3;
				break;
			// Each list start resets index to 0, so records of the new list fill its array from
			// the first slot.
			case DictionaryIndex.KEY_INDEXES:
				this.index = 0;
				this.state = 4;
				break;
			case DictionaryIndex.VALUE_INDEXES:
				this.index = 0;
				this.state = 6;
				break;
			case DictionaryIndex.KEY_RECORDS:
				this.index = 0;
				this.state = 8;
				break;
			case DictionaryIndex.VALUE_RECORDS:
				this.index = 0;
				this.state = 10;
				break;
			default:
				// Unknown elements at depth 2 leave state at 1, and since depth is then 2, the
				// root-level values in tagValue are not read from inside them.
				break;
			}
			break;
		case 3:
			switch (tag) {
			case 2:
			case 3:
				// Header and trailer elements are accepted only directly under the root.
				throw new WrappedException(new InvalidDictionaryException());
			case 9:
				// A record element moves its list state to the odd state one above it, e.g. 4 to
				// 5, so tagValue knows which array the record's values belong to.
				switch (this.state) {
				case 4:
					this.state = 5;
					break;
				case 6:
					this.state = 7;
					break;
				case 8:
					this.state = 9;
					break;
				case 10:
					this.state = 11;
					break;
				default:
					// A record element outside any of the four lists trips this check.
					Checks.assertTrue(false);
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void tagValue(int tag, byte[] value, int offset, int length) {
		// Only values sitting directly in the root element fill the descriptive fields; a two-byte
		// value such as 0x01 0x2C reads as 300.
		if (this.depth == 1 && this.state == 1) {
			switch (tag) {
			case 1:
				Checks.assertTrue(this.info.title == null);
				try {
					this.info.title = new String(value, offset, length, "utf-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException(e.toString());
				}
				break;
			case 4:
				Checks.assertTrue(length == 1);
				this.info.versionMinor = value[0];
				break;
			case 5:
				Checks.assertTrue(length == 1);
				this.info.versionMajor = value[0];
				break;
			case 6:
				Checks.assertTrue(length == 1);
				this.info.versionPatch = value[0];
				break;
			case 13:
				this.info.firstOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			case 14:
				this.info.lastOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			case 15:
				Checks.assertTrue(this.info.author == null);
				try {
					this.info.author = new String(value, offset, length, "ASCII");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException(e.toString());
				}
				break;
			case 16:
				this.info.rangeStart = DictionaryInfo.readInt(value, offset, length);
				break;
			case 17:
				this.info.rangeEnd = DictionaryInfo.readInt(value, offset, length);
				break;
			case 18:
				Checks.assertTrue(this.info.language == null);
				try {
					this.info.language = new String(value, offset, length, "ASCII");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException(e.toString());
				}
				break;
			case 19:
				Checks.assertTrue(this.info.copyright == null);
				try {
					this.info.copyright = new String(value, offset, length, "ASCII");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException(e.toString());
				}
				break;
			case 20:
				this.info.caseSensitive = DictionaryInfo.readInt(value, offset, length) != 0;
				break;
			case 23:
				this.info.maxKeyLength = DictionaryInfo.readInt(value, offset, length);
				break;
			case 24:
				// Holds two counts as first * 100 + second; 1203 later unpacks to 12 and 3.
				this.info.packedCounts = DictionaryInfo.readInt(value, offset, length);
				break;
			case 25:
				Checks.assertTrue(length == 1);
				this.info.sortOrder = value[0];
				break;
			case 26:
				Checks.assertTrue(length == 1);
				this.info.keyType = value[0];
				break;
			case 28:
				this.info.otherStart = DictionaryInfo.readInt(value, offset, length);
				break;
			case 29:
				this.info.otherEnd = DictionaryInfo.readInt(value, offset, length);
				break;
			case 30:
				Checks.assertTrue(this.info.sectionData == null);
				this.info.sectionData = new byte[length];
				System.arraycopy(value, offset, this.info.sectionData, 0, length);
				break;
			default:
				break;
			}
		} else if (this.depth == 2 && this.state == 4) {
			if (8 == tag) {
				Checks.assertTrue(this.info.keyIndexes == null);
				// The count value at list level sizes the array before any record arrives; a count
				// of 0 gives an empty array.
				this.info.keyIndexes = new IndexRecord[DictionaryInfo.readInt(value, offset, length)];
				// Fills every slot from the last one down so each record can be written by index
				// later.
				for (int i = this.info.keyIndexes.length; i-- != 0; this.info.keyIndexes[i] = new IndexRecord()) {
				}
			}
		} else if (2 == this.depth && 6 == this.state) {
			if (8 == tag) {
				Checks.assertTrue(this.info.valueIndexes == null);
				this.info.valueIndexes = new IndexRecord[DictionaryInfo.readInt(value, offset, length)];
				for (int i = 0; i < this.info.valueIndexes.length; i++) {
					this.info.valueIndexes[i] = new IndexRecord();
				}
			}
		} else if (2 == this.depth && 10 == this.state) {
			if (8 == tag) {
				Checks.assertTrue(this.info.valueRecords == null);
				this.info.valueRecords = new IndexRecord[DictionaryInfo.readInt(value, offset, length)];
				for (int i = 0; i < this.info.valueRecords.length; i++) {
					this.info.valueRecords[i] = new IndexRecord();
				}
			}
		} else if (2 == this.depth && 8 == this.state) {
			if (8 == tag) {
				Checks.assertTrue(this.info.keyRecords == null);
				this.info.keyRecords = new IndexRecord[DictionaryInfo.readInt(value, offset, length)];
				for (int i = 0; i < this.info.keyRecords.length; i++) {
					this.info.keyRecords[i] = new IndexRecord();
				}
			}
		} else if (3 == this.depth && 5 == this.state) {
			switch (tag) {
			default:
				break;
			case 12:
				// Only key index payloads are checked for duplicates; the other lists overwrite a
				// repeated payload.
				Checks.assertTrue(this.info.keyIndexes[this.index].payload == null);
				this.info.keyIndexes[this.index].payload = new byte[length];
				System.arraycopy(value, offset, this.info.keyIndexes[this.index].payload, 0, length);
				break;
			case 10: {
				this.info.keyIndexes[this.index].startOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 11: {
				this.info.keyIndexes[this.index].endOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			}
		} else if (3 == this.depth && 7 == this.state) {
			switch (tag) {
			default:
				break;
			case 10: {
				this.info.valueIndexes[this.index].startOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 11: {
				this.info.valueIndexes[this.index].endOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 12:
				this.info.valueIndexes[this.index].payload = new byte[length];
				System.arraycopy(value, offset, this.info.valueIndexes[this.index].payload, 0, length);
				break;
			}
		} else if (3 == this.depth && 11 == this.state) {
			switch (tag) {
			default:
				break;
			case 10: {
				this.info.valueRecords[this.index].startOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 11: {
				this.info.valueRecords[this.index].endOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 12:
				this.info.valueRecords[this.index].payload = new byte[length];
				System.arraycopy(value, offset, this.info.valueRecords[this.index].payload, 0, length);
				break;
			}
		} else if (3 == this.depth && 9 == this.state) {
			switch (tag) {
			default:
				break;
			case 10: {
				this.info.keyRecords[this.index].startOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 11: {
				this.info.keyRecords[this.index].endOffset = DictionaryInfo.readInt(value, offset, length);
				break;
			}
			case 12:
				this.info.keyRecords[this.index].payload = new byte[length];
				System.arraycopy(value, offset, this.info.keyRecords[this.index].payload, 0, length);
				break;
			}
		}
	}

	@SneakyThrows
	void parse(byte[] rawData) {
		// Resetting the counters lets the parser start from a clean state for this input.
		this.state = 0;
		this.depth = 0;
		this.pending = null;

		/*
		 * Create the low-level parser that reports tags and content back to us.
		 */
		TagParser parser = new TagParser();
		parser.setHandler(this);

		try {
			// A true result from the TagParser rejects the file.
			if (parser.parse(rawData)) {
				throw new InvalidDictionaryException();
			}
			/*
			 * at the end of the input the dictionary element must have been seen
			 */
			if (1 != this.state)
				throw new InvalidDictionaryException();
		} catch (WrappedException e) {
			try {
				e.rethrow();
			} catch (InvalidDictionaryException f) {
				// Invalid-file errors leave parse unchanged; @SneakyThrows lets this checked
				// exception escape without a throws clause.
				throw f;
			} catch (DictionaryException g) {
				// Any other DictionaryException coming out of the callbacks trips this check
				// instead of propagating.
				Checks.assertTrue(false);
			}
		}

		// Drops any header or trailer bytes whose element never closed.
		this.pending = null;
	}

	@Override
	public void content(byte[] value, int offset, int length) {
		// Content outside the header and trailer states is discarded.
		switch (this.state) {
		default:
			break;
		case 2:
		case 3:

			// collect the content of the header and trailer elements
			byte[] chunk;
			int usedCount = 0;
			if (this.pending != null) {
				usedCount = this.pending.length;
			}
			// Grows by copying into a new array each time, e.g. 4 pending bytes plus 6 new ones
			// give a 10-byte array.
			chunk = new byte[usedCount + length];
			if (usedCount != 0) {
				System.arraycopy(this.pending, 0, chunk, 0, usedCount);
			}
			System.arraycopy(value, offset, chunk, usedCount, length);
			this.pending = chunk;
			break;
		}
	}

	@Override
	public TagInfo getTagInfo(int tag) {
		// Tags 0 to 30 get their table entry; higher tags get null.
		return (tag < DictionaryInfo.tagTable.length ? DictionaryInfo.tagTable[tag] : null);
	}

	@Override
	public void endTag(int tag) {
		--this.depth;
		switch (this.depth) {
		case 1:
			switch (this.state) {
			default:
				break;
			case 2:
				Checks.assertTrue(this.info.headerData == null);
				// The element's collected bytes go to the info, or null if it had no content.
				this.info.headerData = this.pending;
				this.pending = null;
				break;
			case 3:
				Checks.assertTrue(this.info.trailerData == null);
				this.info.trailerData = this.pending;
				this.pending = null;
				break;
			}
			// Closing any depth-2 element returns to the root state, which is what the end check
			// in parse looks for.
			this.state = 1;
			break;

		case 2:
			switch (this.state) {
			default:
				break;
			case 5:
				this.state = 4;
				// Ending a record returns to its list state and advances index, so the next
				// record's values fill the next slot.
				++this.index;
				break;
			case 7:
				this.state = 6;
				++this.index;
				break;
			case 9:
				this.state = 8;
				++this.index;
				break;
			case 11:
				this.state = 10;
				++this.index;
				break;
			}
			break;
		}
	}

	/*
	 * 1: inside the dictionary; 2, 3: inside the header and trailer elements; 4, 6, 8, 10: inside a list of index records;
	 * one more than those: inside a single record of that list
	 */
	protected byte state;
	/**
	 * Slot in the current record array that values at depth 3 are written to.
	 */
	private int index;
	/**
	 * Current element nesting depth, raised in startTag and lowered in endTag.
	 */
	private int depth;

	/**
	 * Bytes of the header or trailer element collected so far; null until the first content chunk
	 * arrives.
	 */
	private byte[] pending;
}
