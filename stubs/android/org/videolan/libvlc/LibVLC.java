// Stand-in for LibVLC's player (a device): plays no sound, only keeps the current address,
// playing flag and time. A loaded media has a fixed length of 240000 ms.
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {
	private static final long MEDIA_LENGTH = 240000;
	private static LibVLC sInstance;

	private final MediaList mPrimaryList = new MediaList();
	private String mMrl;
	private boolean mPlaying;
	private long mTime;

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

	public void init(Context context) throws LibVlcException {
	}

	public void destroy() {
		stop();
		mMrl = null;
		mPrimaryList.clear();
	}

	public void playMRL(String mrl) {
		mMrl = mrl;
		mTime = 0;
		mPlaying = true;
	}

	public void playIndex(int position) {
		playMRL(mPrimaryList.getMRL(position));
	}

	public MediaList getPrimaryMediaList() {
		return mPrimaryList;
	}

	public void play() {
		if (mMrl != null) {
			mPlaying = true;
		}
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
		mTime = 0;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** The address last given to playMRL/playIndex (null when none or destroyed). */
	public String getMrl() {
		return mMrl;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public long getLength() {
		return mMrl == null ? 0 : MEDIA_LENGTH;
	}
}
