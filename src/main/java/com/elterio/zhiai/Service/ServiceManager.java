/*
 * Binds to MediaService and forwards pause and list refresh to it. The binder proxy arrives
 * asynchronously in onServiceConnected some time after connectService, and it is cleared if the
 * service disconnects. Until a proxy is present, both forwarding calls silently do nothing.
 */
package com.elterio.zhiai.Service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.elterio.zhiai.aidl.IMediaService;
import com.elterio.zhiai.model.list_zhibo;

import java.util.List;

/**
 * 连接播放服务 MediaService，把暂停和刷新列表转给它（未连接时不做任何事）
 */
public class ServiceManager {

	private Context mContext;

	private IMediaService mService;

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IMediaService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	public ServiceManager(Context context) {
		mContext = context;
	}

	public boolean connectService() {
		Intent intent = new Intent(mContext, MediaService.class);
		// Returns whether the bind request was accepted, not whether the connection exists yet;
		// BIND_AUTO_CREATE creates the service if it is not running.
		return mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public void pause() {
		if (mService != null) {
			try {
				mService.pause();
			} catch (RemoteException e) {
				// A failed remote call is only logged, and the caller is not told.
				e.printStackTrace();
			}
		}
	}

	public void refreshMusicList(List<list_zhibo> musicList) {
		if (mService != null) {
			try {
				mService.refreshMusicList(musicList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
