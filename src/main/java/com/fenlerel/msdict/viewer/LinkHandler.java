package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.index.search.query.IndexQuery;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.LinkListener;

/**
 * Follows the links of the article shown by an ArticleFragment: article links go to the activity,
 * selected text is looked up as a word, sound links are played.
 */
class LinkHandler implements LinkListener {

    final ArticleFragment owner;

    LinkHandler(ArticleFragment owner) {
        this.owner = owner;
    }

    /** The dictionary part of the shown article's link (before '?'). */
    static String currentDictionary(ArticleFragment owner) {
        String url = owner.currentLoader.getKey();
        int q = url.indexOf('?');
        // With no '?', the whole key is the dictionary.
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** A link relative to the shown article's dictionary ("?key") made absolute. */
    static String resolve(ArticleFragment owner, String link) {
        // Only '?'-relative links are rewritten, e.g. "?res&x" becomes the dictionary followed by
        // "?res&x"; any other link is returned as it is.
        if (link.startsWith("?")) {
            return currentDictionary(owner) + link;
        }
        return link;
    }

    public void openLink(String url) {
        ((ActivityCallback) owner.getActivity()).onEntryChosen(owner, resolve(owner, url));
    }

    /** Looks the text up as a word of the shown article's dictionary. */
    public void openText(String text, String language) {
        // Null or blank selections are ignored, and the text is trimmed before the query is built.
        if (text == null || text.trim().length() == 0) return;
        IndexQuery query = new IndexQuery();
        query.setText(text.trim());
        query.setMode((byte) 2);
        // The result goes through openLink, so a word search opens like any article link.
        openLink(currentDictionary(owner) + "?" + query.toString());
    }

    /** Plays a sound resource ("?res&name") of the shown article's dictionary. */
    public void openMedia(String url, String media) {
        ViewerController.getInstance(owner.getActivity())
                .addHandler(new AudioPlaybackTask(owner, resolve(owner, url)));
    }
}
