package com.fenlerel.msdict.index;

/**
 * The dictionary's index could not be read.
 */
public class IndexException extends DictionaryException
{
}
