/*
 * Draws article images and asks the fragment to load any entry that is not loaded yet.
 */
package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenlerel.graphics.ImageItem;
import com.fenlerel.msdict.viewer.views.ImageDrawer;

class BitmapDrawer implements ImageDrawer {

    BitmapDrawer(ArticleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, ImageItem drawable) {
        // If the image has not been loaded, request load.
        ImageEntry entry = (ImageEntry) drawable;
        if (!entry.isLoaded() && entry.getSource() != null) {
            // The '?' prefix sends loadImage down the controller path, and largeLoad true queues
            // the load even when the cache is full.
            String source = "?" + entry.getSource();
            owner.loadImage(source, true);
        }
        Bitmap bitmap = (Bitmap) entry.getBitmap();
        // An entry whose load is still pending may have no bitmap, and then nothing is drawn on
        // this pass.
        if (bitmap != null) canvas.drawBitmap(bitmap, x, y, paint);
    }

    final ArticleFragment owner;
}
