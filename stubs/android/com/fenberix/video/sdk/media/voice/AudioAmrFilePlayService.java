// Stand-in for the Fenberix live-room SDK's AudioAmrFilePlayService: there is no sound device here, so a
// playback ends at once (playCompletion with 0, on the main thread after the call) unless stopped first.
package com.fenberix.video.sdk.media.voice;

import android.os.Handler;
import android.os.Looper;

public class AudioAmrFilePlayService {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable completion;
	private int playSequenceId;

	public boolean isPlaying() {
		return completion != null;
	}

	public void playAudio(String filePath, VoicePlayCompletionListener listener) {
		play(null, listener);
	}

	public void playOnlineAudio(String voiceUrl, VoicePlayCompletionListener listener) {
		play(voiceUrl, listener);
	}

	public void stopAudio() {
		if (completion != null) {
			handler.removeCallbacks(completion);
			completion = null;
		}
	}

	private void play(final String voiceUrl, final VoicePlayCompletionListener listener) {
		stopAudio();
		final int id = ++playSequenceId;
		completion = new Runnable() {
			@Override
			public void run() {
				completion = null;
				if (voiceUrl != null) {
					listener.loadOnlineVoiceFinished(0, "", voiceUrl, id);
				}
				listener.playCompletion(0, "", id);
			}
		};
		handler.post(completion);
	}
}
