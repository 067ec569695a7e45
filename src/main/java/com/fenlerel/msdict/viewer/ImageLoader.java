/*
 * Supplies article images by asking the fragment to load the source without forcing it, then
 * returning the cache entry, which may be unloaded or null.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.graphics.ImageItem;
import com.fenlerel.graphics.ImageProvider;

class ImageLoader implements ImageProvider {

    ImageLoader(ArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public ImageItem getImage(String source) {
        owner.loadImage(source, false);
        return owner.articleCache.get(source);
    }

    final ArticleFragment owner;

}
