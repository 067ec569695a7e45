package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;

import com.fenlerel.graphics.ImageItem;

/**
 * An image of an article, held by ArticleCache: either loaded (a bitmap with its width, height and
 * byte size) or pending (only its dictionary resource key, drawn as the shared missing-image
 * placeholder until ArticleCache.update fills it in).
 */
public class ImageEntry implements ImageItem {

    /**
     * Shared by every entry. Pending and released entries report this bitmap and its size, so it
     * must be set before any entry is drawn.
     */
    private static Bitmap missingImage;
    private static int missingWidth;
    private static int missingHeight;

    private Object data;
    private int width;
    private int height;
    private int size;
    private boolean valid;
    private final String source;

    /**
     * A loaded image; source is the resource key to load it again after a release (null for
     * images that are not dictionary resources).
     */
    public ImageEntry(Bitmap bitmap, int width, int height, int size, String source) {
        this.data = bitmap;
        this.width = width;
        this.height = height;
        this.size = size;
        // A null bitmap makes the entry pending from the start, and the getters then give the
        // placeholder's size.
        this.valid = bitmap != null;
        this.source = source;
    }

    /** A pending image whose bitmap is still to be loaded from the given resource key. */
    public ImageEntry(String source) {
        // Pending: valid is false, so the getters give the placeholder and a size of 0.
        this.source = source;
    }

    public static Object getMissingImage() {
        return missingImage;
    }

    public static void setMissingImage(Bitmap bitmap, int width, int height) {
        missingImage = bitmap;
        missingWidth = width;
        missingHeight = height;
    }

    public boolean isLoaded() {
        return valid;
    }

    public String getSource() {
        return source;
    }

    /** The bitmap, or the missing-image placeholder while the image is not loaded. */
    public Object getBitmap() {
        return valid ? data : missingImage;
    }

    public int getWidth() {
        return valid ? width : missingWidth;
    }

    public int getHeight() {
        return valid ? height : missingHeight;
    }

    /** Bytes held by the loaded bitmap; 0 while pending or released. */
    public int getSize() {
        return valid ? size : 0;
    }

    /** Frees the bitmap; the entry becomes pending again. */
    public void release() {
        // width, height and source are kept but not reported; the getters fall back to the
        // placeholder until setValid(true).
        data = null;
        valid = false;
    }

    /**
     * The setters leave valid alone, so the new data is only reported after setValid(true).
     */
    public void setData(Object data) {
        this.data = data;
    }

    /** The width of the image. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** The height of the image. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
