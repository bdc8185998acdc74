/*
 * Runs the BroastOnlineActivity room while publishing itself in the static mActivity. The field is
 * set before super.onCreate and cleared after super.onDestroy, so it points at this page from
 * set-up until teardown.
 */
package com.elterio.zhiai.activity;

import android.os.Bundle;

import com.fenberix.video.logic.VideoRespondListenerImpl;

/**
 * 网络广播在线：与 BroastOnlineActivity 相同的房间，SDK 事件经 VideoRespondListenerImpl
 * 转到本页的 dealReturnMsgHandler（继承自 BroastOnlineActivity）
 */
public class NetBroastOnlineActivity extends BroastOnlineActivity {

	public static NetBroastOnlineActivity mActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 在父类把监听交给 SDK 之前换成本页的监听
		videoRespondListenerImpl = new VideoRespondListenerImpl();
		mActivity = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity = null;
	}
}
