/*
 * A bound service that owns one MusicControl and exposes it through the IMediaService binder, with
 * each remote call delegating straight to it. The control and the player event handler are both
 * set up in onCreate, before any client can bind, so end-of-track events reach the same control
 * that clients drive. onDestroy unregisters the handler before shutting the control down.
 */
package com.elterio.zhiai.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elterio.zhiai.aidl.IMediaService;
import com.elterio.zhiai.model.list_zhibo;

import org.videolan.libvlc.EventHandler;

import java.util.List;

/**
 * 播放服务：绑定后交出 IMediaService，所有调用交给 MusicControl 处理
 */
public class MediaService extends Service {

	private MusicControl mMusicControl;

	/** 播放器的事件：一首播完交给 MusicControl 按播放模式继续 */
	private final Handler mVlcEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the end-reached event is acted on; every other player event is ignored.
			if (msg.getData().getInt("event") == EventHandler.MediaPlayerEndReached) {
				mMusicControl.onCompletion(null);
			}
		}
	};

	private final IMediaService.Stub mBinder = new IMediaService.Stub() {

		@Override
		public boolean play(int pos) {
			return mMusicControl.play(pos);
		}

		@Override
		public boolean pause() {
			return mMusicControl.pause();
		}

		@Override
		public boolean next() {
			return mMusicControl.next();
		}

		@Override
		public int duration() {
			return mMusicControl.duration();
		}

		@Override
		public int position() {
			return mMusicControl.position();
		}

		@Override
		public int getPlayState() {
			return mMusicControl.getPlayState();
		}

		@Override
		public void refreshMusicList(List<list_zhibo> musicList) {
			mMusicControl.refreshMusicList(musicList);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mMusicControl = new MusicControl(this);
		EventHandler.getInstance().addHandler(mVlcEventHandler);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// Unregistering first keeps a late end event from reaching the control after exit.
		EventHandler.getInstance().removeHandler(mVlcEventHandler);
		mMusicControl.exit();
		super.onDestroy();
	}
}
