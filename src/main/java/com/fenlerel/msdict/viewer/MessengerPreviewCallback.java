/*
 * Answers one preview request that arrived through a Messenger, as a BaseHandler that the
 * ViewerController calls back. Each callback fills an article_preview RemoteViews. onReady shows a
 * not-found message quoting the query, onResult draws the found document into a bitmap of
 * preferredWidth by preferredHeight, and onError shows an error label. sendResult then posts the
 * views to the reply Messenger and stops the service. Width and height start from the service
 * defaults and the colour from magenta until the setters change them.
 */
package com.fenlerel.msdict.viewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.viewer.core.BaseHandler;

class MessengerPreviewCallback extends BaseHandler {

    final ArticlePreviewService service;

    int preferredWidth;

    int preferredHeight;

    /**
     * Set through setQuery and quoted in the not-found text.
     */
    String query;

    Messenger replyMessenger;

    int textColor;

    MessengerPreviewCallback(ArticlePreviewService service, Messenger replyTo, String href) {
        super(href);
        this.preferredHeight = service.defaultHeight;
        this.preferredWidth = service.defaultWidth;
        this.service = service;
        this.textColor = Color.MAGENTA;
        this.replyMessenger = replyTo;
    }

    /**
     * The views travel as a parcelable in the message data. A RemoteException from send is only
     * printed, and stopSelf() runs either way.
     */
    void sendResult(RemoteViews rviews) {
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putParcelable("com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS"
                , rviews);

        message.setData(data);
        try {
            replyMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        service.stopSelf();
    }

    /**
     * A null query is shown as null inside the quotes, since it is joined by string concatenation.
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

    /**
     * The image replaces the text; the bitmap uses the same text colour, and tapping the preview
     * fires the service's pending intent for targetLink.
     */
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

    /**
     * @param preferredWidth the preferredWidth to set
     */
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public void setPreferredHeight(int preferredHeight) {
        this.preferredHeight = preferredHeight;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
