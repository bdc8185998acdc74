// Stand-in for LibVLC's player (a device): plays no sound, only keeps the current address,
// playing flag and time. The time runs on with the host's clock (SystemClock.uptimeMillis) while
// playing, from where playMRL or setTime put it. A loaded media has a fixed length of 240000 ms;
// at its end playing stops and EventHandler sends MediaPlayerEndReached.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class LibVLC {
	private static final long MEDIA_LENGTH = 240000;
	private static LibVLC sInstance;

	private final MediaList mPrimaryList = new MediaList();
	private String mMrl;
	private boolean mPlaying;
	private long mTime;
	private long mStartedAt;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mEndReached = new Runnable() {
		@Override
		public void run() {
			setState(false, MEDIA_LENGTH);
			EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached);
		}
	};

	public static synchronized LibVLC getInstance() throws LibVlcException {
		if (sInstance == null) {
			sInstance = new LibVLC();
		}
		return sInstance;
	}

	public static String PathToURI(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	/**
	 * Does nothing in this stub, unlike LibVLC, whose init starts its native library.
	 */
	public void init(Context context) throws LibVlcException {
	}

	public void destroy() {
		stop();
		mMrl = null;
		mPrimaryList.clear();
	}

	public void playMRL(String mrl) {
		mMrl = mrl;
		setState(true, 0);
	}

	public void playIndex(int position) {
		playMRL(mPrimaryList.getMRL(position));
	}

	public MediaList getPrimaryMediaList() {
		return mPrimaryList;
	}

	public void play() {
		if (mMrl != null) {
			setState(true, getTime());
		}
	}

	public void pause() {
		setState(false, getTime());
	}

	public void stop() {
		setState(false, 0);
	}

	/** Holds the time at 'time' and, while playing, runs it on from now to the media's end. */
	private void setState(boolean playing, long time) {
		mPlaying = playing;
		mTime = time;
		mStartedAt = SystemClock.uptimeMillis();
		mHandler.removeCallbacks(mEndReached);
		if (playing) {
			mHandler.postDelayed(mEndReached, MEDIA_LENGTH - time);
		}
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** The address last given to playMRL/playIndex (null when none or destroyed). */
	public String getMrl() {
		return mMrl;
	}

	public long getTime() {
		return mPlaying ? Math.min(MEDIA_LENGTH, mTime + SystemClock.uptimeMillis() - mStartedAt) : mTime;
	}

	public void setTime(long time) {
		setState(mPlaying, time);
	}

	public long getLength() {
		return mMrl == null ? 0 : MEDIA_LENGTH;
	}
}
