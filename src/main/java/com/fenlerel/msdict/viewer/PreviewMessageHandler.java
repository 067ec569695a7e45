/*
 * Turns incoming service messages into preview searches. A message with what 0 is unpacked into a
 * dictionary id, query text, size and colour, and a MessengerPreviewCallback replying to the
 * message's replyTo is registered with the ViewerController. Other codes go to Handler's default
 * handling.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.fenlerel.msdict.index.search.query.IndexQuery;
import com.fenlerel.msdict.viewer.core.ViewerController;

class PreviewMessageHandler extends Handler {

    final ArticlePreviewService service;

    PreviewMessageHandler(ArticlePreviewService service) {
        super();
        this.service = service;
    }

    /**
     * Missing size keys fall back to the service defaults and a missing colour to magenta. The
     * href is the dictionary id, a question mark, then the IndexQuery's string form.
     */
    void handleSearchRequest(Bundle dataBundle, Messenger replyTo) {
        String dicId = dataBundle.getString("com.fenlerel.msdict.preview.extra.DICTIONARY_ID");
        String query = dataBundle.getString(SearchManager.QUERY);
        IndexQuery iquery = new IndexQuery();
        iquery.setText(query);
        iquery.setMode((byte) 2);

        int preferredWidth = dataBundle.getInt("com.fenlerel.msdict.preview.extra.PREFERRED_WIDTH"
                , service.defaultWidth);
        int preferredHeight = dataBundle.getInt("com.fenlerel.msdict.preview.extra.PREFERRED_HEGHT"
                , service.defaultHeight);
        int textColor = dataBundle.getInt("com.fenlerel.msdict.preview.extra.TEXT_COLOR"
                , Color.MAGENTA);

        String href = dicId + '?' + iquery.toString();
        MessengerPreviewCallback handler = new MessengerPreviewCallback(service, replyTo, href);
        handler.setPreferredHeight(preferredHeight);
        handler.setPreferredWidth(preferredWidth);
        handler.setTextColor(textColor);

        ViewerController ctrl = ViewerController.getInstance(service);
        ctrl.addHandler(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            final Bundle msgDataBundle = msg.getData();
            handleSearchRequest(msgDataBundle, msg.replyTo);
            break;

        default:
            super.handleMessage(msg);
        }
    }
}
