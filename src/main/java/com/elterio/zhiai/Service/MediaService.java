package com.elterio.zhiai.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elterio.zhiai.aidl.IMediaService;
import com.elterio.zhiai.model.list_zhibo;

import java.util.List;

/**
 * 播放服务：绑定后交出 IMediaService，所有调用交给 MusicControl 处理
 */
public class MediaService extends Service {

	private MusicControl mMusicControl;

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
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mMusicControl.exit();
		super.onDestroy();
	}
}
