package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlerel.msdict.viewer.core.BaseHandler;

import java.io.InputStream;

/**
 * Loads one image resource of the shown article ("?res&name" keys) into the article's cache
 * entry; an image that cannot be loaded gets the missing-image placeholder so it is not requested
 * again.
 */
class ImageHandler extends BaseHandler {

    final ArticleFragment owner;
    final ArticleCache cache;
    final String source;

    ImageHandler(ArticleFragment owner, String source) {
        super(LinkHandler.resolve(owner, source));
        this.owner = owner;
        this.cache = owner.articleCache;
        this.source = source;
    }

    @Override
    public void onDataLoaded(String key, int format, InputStream stream) {
        // Only format 1 is decoded here. Any other format, or a stream that does not decode,
        // leaves the entry not loaded for onCancel.
        Bitmap b = format == 1 ? BitmapFactory.decodeStream(stream) : null;
        if (b != null) {
            // The byte size is row bytes times height, e.g. 100 rows of 400 bytes give 40000.
            cache.update(source, b, b.getWidth(), b.getHeight(), b.getRowBytes() * b.getHeight());
        }
    }

    @Override
    public void onError(Throwable t) {
        // the entry gets the placeholder in onCancel
        t.printStackTrace();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // loadImage put the entry and the placeholder in place before queuing this load
        Bitmap missing = (Bitmap) ImageEntry.getMissingImage();
        // Only an entry that is still not loaded gets the placeholder, with size 0 because that
        // bitmap is shared.
        if (!cache.get(source).isLoaded()) {
            cache.update(source, missing, missing.getWidth(), missing.getHeight(), 0);
        }
        // The fragment may have moved on to another article's cache; its pending flag and view are
        // then left alone.
        if (owner.articleCache == cache) {
            owner.imageLoadPending = false;
            if (owner.articleView != null) owner.articleView.refresh();
        }
    }
}
