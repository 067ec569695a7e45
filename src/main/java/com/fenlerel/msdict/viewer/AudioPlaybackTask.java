package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.SpeexUtils;
import com.fenlerel.msdict.viewer.core.BaseHandler;

import java.io.InputStream;

class AudioPlaybackTask extends BaseHandler {

    AudioPlaybackTask(ArticleFragment owner, String earl) {
        super(earl);
        this.owner = owner;
    }

    @Override
    public void onDataLoaded(String key, int nFormat, InputStream spxStream) {
        // format 2 is Speex audio
        if (nFormat == 2) {
            SpeexUtils.createAudioTrack(spxStream);
        } else {
            String msg = getContext().getString(StringResources.msg_unsupported_file_format);
            ErrorDialogs.showErrorMessage(owner.getActivity(), msg, null);
        }
    }

    final ArticleFragment owner;

}
