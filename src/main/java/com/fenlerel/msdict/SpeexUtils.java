package com.fenlerel.msdict;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Plays Ogg Speex sound: the stream is decoded to 16-bit PCM by the Java Sound Speex provider and
 * played once through a static AudioTrack, which is released when it has played.
 */
public final class SpeexUtils
{
	static final String TAG = "SpeexUtils";

	private SpeexUtils()
	{
	}

	/**
	 * Decodes the whole stream and starts playing it; returns the playing track, or null when the
	 * stream can't be decoded or played.
	 */
	public static AudioTrack createAudioTrack(InputStream spx)
	{
		try
		{
			// Buffered because AudioSystem needs mark and reset to detect the format.
			AudioInputStream speex = AudioSystem.getAudioInputStream(new BufferedInputStream(spx));
			javax.sound.sampled.AudioFormat source = speex.getFormat();
			// 16-bit signed little-endian PCM at the source rate, with 2 bytes per channel per
			// frame; e.g. a stereo frame is 4 bytes.
			javax.sound.sampled.AudioFormat target = new javax.sound.sampled.AudioFormat(
					javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED, source.getSampleRate(), 16,
					source.getChannels(), source.getChannels() * 2, source.getSampleRate(), false);
			AudioInputStream pcm = AudioSystem.getAudioInputStream(target, speex);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads to the end of the stream, so the whole clip is held in memory.
			while ((n = pcm.read(buffer)) > 0)
				out.write(buffer, 0, n);
			pcm.close();
			byte[] samples = out.toByteArray();
			// An empty decode gives null, just as a failure does.
			if (samples.length == 0)
				return null;

			int channels = target.getChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO
					: AudioFormat.CHANNEL_OUT_STEREO;
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
					(int) target.getSampleRate(), channels, AudioFormat.ENCODING_PCM_16BIT,
					samples.length, AudioTrack.MODE_STATIC);
			track.write(samples, 0, samples.length);
			// The marker is in frames, not bytes; e.g. 32000 bytes of mono 16-bit audio is frame
			// 16000, the end of the clip.
			track.setNotificationMarkerPosition(samples.length / target.getFrameSize());
			// The track releases itself at the end, so the returned track is not usable after
			// that.
			track.setPlaybackPositionUpdateListener(new ReleaseListener());
			track.play();
			return track;
		}
		catch (UnsupportedAudioFileException e)
		{
			Log.e(TAG, "not a Speex stream", e);
		}
		catch (IOException e)
		{
			Log.e(TAG, "cannot read the Speex stream", e);
		}
		catch (IllegalArgumentException e)
		{
			Log.e(TAG, "cannot decode or play the Speex stream", e);
		}
		catch (IllegalStateException e)
		{
			Log.e(TAG, "cannot play the Speex stream", e);
		}
		return null;
	}

	static final class ReleaseListener implements AudioTrack.OnPlaybackPositionUpdateListener
	{
		public void onMarkerReached(AudioTrack track)
		{
			track.release();
		}

		public void onPeriodicNotification(AudioTrack track)
		{
		}
	}
}
