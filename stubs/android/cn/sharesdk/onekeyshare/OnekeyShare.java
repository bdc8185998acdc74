// Stand-in for ShareSDK's OnekeyShare GUI: show() picks Sina Weibo, lets the callback fill fresh
// params and keeps them in lastShared. Nothing is sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class OnekeyShare {
	/** Test hook: the params filled by the last show(). */
	public static Platform.ShareParams lastShared;

	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		Platform.ShareParams params = new Platform.ShareParams();
		if (callback != null) {
			callback.onShare(platform, params);
		}
		lastShared = params;
	}
}
