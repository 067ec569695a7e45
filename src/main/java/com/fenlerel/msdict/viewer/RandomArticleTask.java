package com.fenlerel.msdict.viewer;

import java.util.Random;

class RandomArticleTask extends RandomArticleSource {

    final ArticlePreviewService service;

    int startId;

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

        // Stops the service only if no random link was picked before cancelling.
        if (getRandomLink() == null) {
            service.stopSelf(startId);
        }
    }
}
