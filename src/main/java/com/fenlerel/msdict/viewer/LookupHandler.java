package com.fenlerel.msdict.viewer;

import android.app.Activity;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.core.BaseHandler;

/**
 * Loads the article of a link for an ArticleFragment. A newly opened article (the fragment is at
 * its latest article) enters the fragment's back history and the history store; an article
 * reached through Back gets its saved scroll offset back.
 */
class LookupHandler extends BaseHandler {

    final ArticleFragment owner;
    final String url;

    LookupHandler(ArticleFragment owner, String url) {
        super(url);
        this.owner = owner;
        this.url = url;
    }

    /** True while this is still the fragment's current load and its view exists. */
    boolean isCurrent() {
        // A newer load replaces currentLoader, so late results of older loads are dropped, as are
        // results arriving after the view or activity is gone.
        return owner.currentLoader == this && owner.articleView != null
                && owner.getActivity() != null;
    }

    @Override
    public void onResult(String word, DocumentNode document, String link) {
        if (!isCurrent()) return;
        Activity activity = owner.getActivity();
        owner.articleView.setDocument(document);
        // When the loader reports a link, that link is stored and reported instead of the
        // requested url.
        String target = link != null ? link : url;

        // atLatest is cleared after the first result, so a repeated result does not add the
        // article twice.
        if (owner.atLatest) {
            String title = word != null ? word : target;
            owner.history.add(target);
            owner.atLatest = false;

            HistoryStore store = HistoryStore.getInstance(activity);
            store.add(target, title);
            // Saved for each new article, so the store on disk is kept current.
            store.save(activity);
        } else {
            // An article reached through Back gets back the offset saved in its history entry.
            owner.articleView.scrollToOffset(owner.history.currentOffset());
        }

        owner.getSherlockActivity().invalidateOptionsMenu();
        if (owner.actionMode != null) owner.actionMode.invalidate();
        ((ViewListener) activity).onWordSelected(word, target, false);
    }

    /** No article was found for the link (a word lookup without a match). */
    @Override
    public void onReady(String word) {
        if (!isCurrent()) return;
        DocumentNode document = DocumentNode.create(DocumentNode.DOCUMENT);
        String query = word != null ? word : url;
        document.addChild(owner.getString(StringResources.word_not_found, '"' + query + '"'));
        owner.articleView.setDocument(document);
    }

    @Override
    public void onError(Throwable t) {
        if (!isCurrent()) return;
        ErrorDialogs.showThrowable(owner.getActivity(), t, new RetryLookupListener(owner, url));
    }
}
