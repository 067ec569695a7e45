package com.fenlerel.msdict.engine.index;

/**
 * The IndexSource of DictionaryManager.
 */
public class BasicIndexSource implements IndexSource
{
}
