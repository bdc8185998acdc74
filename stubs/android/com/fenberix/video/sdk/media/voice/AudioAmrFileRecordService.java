// Stand-in for the Fenberix live-room SDK's AudioAmrFileRecordService: there is no recording device here, so a
// recording is an empty .amr file in the given folder and completes with no data and 0 length.
package com.fenberix.video.sdk.media.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class AudioAmrFileRecordService {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecordOnCompleteListener listener;
	private String filePath;

	private final Runnable maxDurationReached = new Runnable() {
		@Override
		public void run() {
			RecordOnCompleteListener l = listener;
			String path = filePath;
			listener = null;
			l.onMaxDuration();
			l.onComplete(new byte[0], 0, path);
		}
	};

	public AudioAmrFileRecordService(Context context) {
	}

	public void startRecord(String voicePath, RecordOnCompleteListener listener, int checkInterval, int maxDuration) {
		handler.removeCallbacks(maxDurationReached);
		File dir = new File(voicePath);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".amr");
		try {
			file.createNewFile();
		} catch (IOException e) {
			// the recording still completes, with the path it was given
		}
		this.listener = listener;
		this.filePath = file.getAbsolutePath();
		if (maxDuration > 0) {
			handler.postDelayed(maxDurationReached, maxDuration);
		}
	}

	public void stopRecord() {
		final RecordOnCompleteListener l = listener;
		final String path = filePath;
		if (l == null) {
			return;
		}
		listener = null;
		handler.removeCallbacks(maxDurationReached);
		handler.post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(new byte[0], 0, path);
			}
		});
	}
}
