// Stand-in for the Fenberix live-room SDK's RecordOnCompleteListener: the end of a recording.
package com.fenberix.video.sdk.media.voice;

public interface RecordOnCompleteListener {
	void onComplete(byte[] voiceData, long voiceDuration, String filePath);

	void onMaxDuration();
}
