package com.fenlerel.msdict.index;

/**
 * an IndexRecord describes a range of bytes in a content store
 */
public class IndexRecord {
    /**
     * the offset in the content store at which the index record starts
     */
    protected int startOffset;
    /**
     * the offset in the content store at which the index record ends
     */
    protected int endOffset;
    /**
     * any other information about the index record
     */
    protected byte[] payload;

    /**
     * Offsets and payload stay at their defaults until the parser fills them in.
     */
    protected IndexRecord() {
        super();
    }
}
