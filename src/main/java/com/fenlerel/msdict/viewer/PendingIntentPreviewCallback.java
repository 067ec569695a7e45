/*
 * Gives the same three RemoteViews responses as the Messenger-based preview, but delivers them by
 * firing the requester's PendingIntent with a fill-in Intent carrying the views under resultKey.
 * Unlike that variant, sendResult does not stop the service; onCancel stops it with this request's
 * startId. The text colour comes from the constructor and the size from the service defaults.
 */
package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.core.BaseHandler;

class PendingIntentPreviewCallback extends BaseHandler {

    final ArticlePreviewService service;

    boolean finished = false;

    PendingIntent resultIntent;

    Bundle extras;

    final String resultKey;

    int preferredWidth;

    int preferredHeight;

    String query;

    int textColor;

    /**
     * Passed to stopSelf(int), which stops the service only if this is still the most recent start
     * id.
     */
    int startId;

    PendingIntentPreviewCallback(ArticlePreviewService service, int startId,
            PendingIntent pendingIntent, String resultKey,
            Bundle extras, String href, int textColor) {
        super(href);
        this.preferredHeight = service.defaultHeight;
        this.preferredWidth = service.defaultWidth;
        this.service = service;
        this.startId = startId;
        this.resultIntent = pendingIntent;
        this.resultKey = resultKey;
        this.extras = extras;
        this.textColor = textColor;
    }

    /**
     * The superclass cancel runs first, then the service is stopped for this start id only.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        service.stopSelf(startId);
    }

    /**
     * If the PendingIntent has been cancelled, the stack trace is printed and the result is
     * dropped.
     */
    void sendResult(RemoteViews rviews) {
        try {
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra(resultKey, rviews);
            resultIntent.send(service, 0, fillInIntent);
        } catch (PendingIntent.CanceledException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null query appears as null within the quotes.
     */
    @Override
    public void onReady(String href) {
        RemoteViews rviews = new RemoteViews(
                service.getPackageName(), LayoutIds.article_preview);
        rviews.setViewVisibility(ViewIds.text, View.VISIBLE);
        rviews.setViewVisibility(ViewIds.image, View.GONE);
        rviews.setTextColor(ViewIds.text, textColor);
        String notfoundFormat  =
                service.getResources().getString(StringResources.word_not_found, '\"' + query + '\"');

        rviews.setTextViewText(ViewIds.text, notfoundFormat);

        sendResult(rviews);
    }

    @Override
    public void onResult(String href, DocumentNode document,
            String targetLink) {
        RemoteViews rviews = new RemoteViews(
                service.getPackageName(), LayoutIds.article_preview);
        rviews.setViewVisibility(ViewIds.text, View.GONE);
        rviews.setViewVisibility(ViewIds.image, View.VISIBLE);

        PreviewBitmapSource bitmapSource = new PreviewBitmapSource(
                service, this.textColor);
        Bitmap bitmap = service.renderBitmap(
                bitmapSource, document, preferredWidth, preferredHeight);
        rviews.setImageViewBitmap(ViewIds.image, bitmap);

        rviews.setOnClickPendingIntent(ViewIds.article_preview
                        , service.createPendingIntent(targetLink));

        sendResult(rviews);
    }

    @Override
    public void onError(Throwable ex) {
        RemoteViews rviews = new RemoteViews(
                service.getPackageName(), LayoutIds.article_preview);
        rviews.setViewVisibility(ViewIds.text, View.VISIBLE);
        rviews.setViewVisibility(ViewIds.image, View.GONE);
        rviews.setTextColor(ViewIds.text, textColor);
        rviews.setTextViewText(ViewIds.text
                , service.getResources().getString(StringResources.label_preview_error));

        sendResult(rviews);
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }
}
