/*
 * Handler queued with a URL. When its data loads with format code 2, the stream is passed to
 * SpeexUtils.createAudioTrack. Any other format shows an unsupported-format error on the owner
 * fragment's activity.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.SpeexUtils;
import com.fenlerel.msdict.viewer.core.BaseHandler;

import java.io.InputStream;

class AudioPlaybackTask extends BaseHandler {

    AudioPlaybackTask(ArticleFragment owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onDataLoaded(String key, int format, InputStream spxStream) {
        // format 2 is Speex audio
        if (format == 2) {
            SpeexUtils.createAudioTrack(spxStream);
        } else {
            String msg = getContext().getString(StringResources.msg_unsupported_file_format);
            ErrorDialogs.showErrorMessage(owner.getActivity(), msg, null);
        }
    }

    final ArticleFragment owner;

}
