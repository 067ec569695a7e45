package com.fenlerel.msdict.engine.index;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.engine.EngineException;

import java.io.IOException;

/**
 * An opened dictionary file: its index (sorted word list), articles, contents tree, resources
 * (images, sounds) and the product and trial texts of its header and trailer.
 */
public abstract class Dictionary
{
	/** Whether the dictionary needs no licence (its header names no product). */
	public abstract boolean isUnlocked();

	/** Reads the index; a corrupt file throws InvalidDictionaryException. Repeated calls do nothing. */
	public abstract void open() throws IOException, EngineException;

	/** The dictionary's title from its index. */
	public abstract String getTitle() throws IOException, EngineException;

	/** Number of words in the word list. */
	public abstract int getWordCount() throws IOException, EngineException;

	/** Word i of the sorted word list. */
	public abstract String getWord(int index) throws IOException, EngineException;

	/** The article of word i, parsed from its markup. */
	public abstract DocumentNode getArticle(int index) throws IOException, EngineException;

	/**
	 * The contents tree: a document whose children are link nodes (type 7, property 1 = the
	 * node's name, property 2 = "folder" or the word index of a document) nesting their children.
	 */
	public abstract DocumentNode getContents() throws IOException, EngineException;

	/** The bytes of a named resource (image or sound), or null when there is none. */
	public abstract byte[] getResource(String name) throws IOException, EngineException;

	/** Format of a named resource: 1 image, 2 Speex audio, 0 unknown. */
	public abstract int getResourceFormat(String name) throws IOException, EngineException;

	/** Product information (header), or null. */
	public abstract DocumentNode getProductInfo() throws IOException, EngineException;

	/** Trial information (trailer), or null. */
	public abstract DocumentNode getTrialInfo() throws IOException, EngineException;
}
