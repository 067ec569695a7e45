package com.fenlerel.msdict.engine.index;

/**
 * The word-list lookup a dictionary manager offers (createIndexSource); nothing looks words up
 * through it.
 */
public interface IndexSource
{
}
