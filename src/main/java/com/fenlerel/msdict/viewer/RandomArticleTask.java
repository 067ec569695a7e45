package com.fenlerel.msdict.viewer;

import android.content.Intent;

import java.util.Random;

class RandomArticleTask extends RandomArticleSource {

    final ArticlePreviewService service;

    int startId;

    /** The started request whose PendingIntent receives the preview of the picked article. */
    Intent request;

    RandomArticleTask(ArticlePreviewService service, int startId
            , ArticleSource[] seedSources) {
        super(seedSources, new Random());
        this.service = service;
        this.startId = startId;
    }

    RandomArticleTask(ArticlePreviewService service, int startId
            , ArticleSource[] seedSources, Random random) {
        super(seedSources, random);
        this.service = service;
        this.startId = startId;
    }


    @Override
    public void onCancel() {
        super.onCancel();

        // Without a picked link the request ends here; otherwise the picked article is previewed.
        if (getRandomLink() == null) {
            service.stopSelf(startId);
        } else {
            service.previewLink(startId, request, getRandomLink(), getRandomLink());
        }
    }
}
