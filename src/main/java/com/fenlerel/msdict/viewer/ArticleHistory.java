package com.fenlerel.msdict.viewer;

import java.util.ArrayList;

/**
 * Back history of the article urls shown by ArticleFragment, each with the scroll offset it was
 * left at. A cursor marks the entry being shown; entries after it are dropped by add() and flush().
 */
class ArticleHistory {

    /**
     * Parallel lists: offsets.get(i) is the scroll offset of urls.get(i), so every change must
     * touch both.
     */
    private final ArrayList urls = new ArrayList();
    private final ArrayList offsets = new ArrayList();
    /**
     * -1 while the history is empty, otherwise 0..size()-1.
     */
    private int position = -1;

    /** Drops the entries after the cursor, appends the url and moves the cursor onto it. */
    void add(String url) {
        // Adding after back() drops the forward entries. For example, with a,b,c and the cursor on
        // a, add(d) leaves a,d.
        flush();
        urls.add(url);
        offsets.add(Integer.valueOf(0));
        position = urls.size() - 1;
    }

    /** Moves the cursor one entry back. */
    void back() {
        // Never goes before the first entry, so a non-empty history always has a current url.
        if (position > 0) position--;
    }

    boolean hasPrevious() {
        return position > 0;
    }

    String current() {
        return position >= 0 ? (String) urls.get(position) : null;
    }

    String urlAt(int index) {
        return (String) urls.get(index);
    }

    int currentOffset() {
        return position >= 0 ? offsetAt(position) : 0;
    }

    int offsetAt(int index) {
        return ((Integer) offsets.get(index)).intValue();
    }

    /** Stores the scroll offset of the entry at the cursor. */
    void setOffset(int offset) {
        if (position >= 0) offsets.set(position, Integer.valueOf(offset));
    }

    /** Drops the entries after the cursor, so the cursor is on the last entry. */
    void flush() {
        // With the cursor at -1 this empties both lists.
        while (urls.size() > position + 1) {
            urls.remove(urls.size() - 1);
            offsets.remove(offsets.size() - 1);
        }
    }

    int size() {
        return urls.size();
    }
}
