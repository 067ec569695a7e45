package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenlerel.graphics.ImageItem;
import com.fenlerel.graphics.ImageProvider;
import com.fenlerel.msdict.viewer.views.ImageDrawer;

/**
 * Images and text colour of a preview bitmap. A preview is drawn at once, so dictionary images
 * (which load asynchronously) are left out; the bundled sound icon is drawn.
 */
class PreviewBitmapSource implements ImageProvider, ImageDrawer {

    final ArticlePreviewService service;
    final int textColor;
    ImageEntry playIcon;

    PreviewBitmapSource(ArticlePreviewService service, int textColor) {
        this.service = service;
        this.textColor = textColor;
    }

    @Override
    public ImageItem getImage(String source) {
        // Any other source, dictionary images included, gets null and is left out of the preview.
        if (!"Play".equals(source)) return null;
        // Decoded once and reused for later previews. The source is null because it is not a
        // dictionary resource.
        if (playIcon == null) {
            Bitmap b = android.graphics.BitmapFactory.decodeResource(service.getResources(),
                    DrawableIds.play);
            playIcon = new ImageEntry(b, b.getWidth(), b.getHeight(),
                    b.getRowBytes() * b.getHeight(), null);
        }
        return playIcon;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y, ImageItem image) {
        // the only image given out is the loaded sound icon
        canvas.drawBitmap((Bitmap) ((ImageEntry) image).getBitmap(), x, y, paint);
    }
}
