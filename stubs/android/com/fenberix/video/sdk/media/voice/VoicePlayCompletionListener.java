// Stand-in for the Fenberix live-room SDK's VoicePlayCompletionListener: progress and end of a voice playback.
package com.fenberix.video.sdk.media.voice;

public interface VoicePlayCompletionListener {
	void loadOnlineVoiceProgress(int totalSize, int progressSize, String voiceUrl, int playSequenceId);

	void loadOnlineVoiceFinished(int result, String msg, String voiceUrl, int playSequenceId);

	void playCompletion(int result, String msg, int playSequenceId);
}
