// Stand-in for ShareSDK's Platform (third-party sign-in and share target). No network, no default
// account: showUser fails unless a test has called setTestAccount for this platform's name.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	/** Accounts set by tests, by platform name: userId, nickname, gender, province, city. */
	private static final HashMap<String, String[]> testAccounts = new HashMap<String, String[]>();

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
		this.db = new PlatformDb(name);
	}

	/** Test hook: the account showUser answers with for this platform name. */
	public static synchronized void setTestAccount(String platformName, String userId, String nickname,
			String gender, String province, String city) {
		testAccounts.put(platformName, new String[] { userId, nickname, gender, province, city });
	}

	/** Test hook: removes every account set by setTestAccount. */
	public static synchronized void clearTestAccounts() {
		testAccounts.clear();
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
		db.userName = null;
	}

	/**
	 * removeCookie is ignored here; in ShareSDK, passing true also clears the platform's web
	 * cookies.
	 */
	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}

	/**
	 * An empty body here; in ShareSDK this flag switches off signing in through the platform's
	 * installed client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Answers the listener on the main thread after this call returns. */
	public void showUser(String account) {
		final String[] acc;
		synchronized (Platform.class) {
			acc = testAccounts.get(name);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (acc == null) {
					if (listener != null) {
						listener.onError(Platform.this, ACTION_USER_INFOR, new Throwable("no account signed in"));
					}
					return;
				}
				db.userId = acc[0];
				db.userName = acc[1];
				// Ordered so that province comes before city.
				HashMap<String, Object> res = new LinkedHashMap<String, Object>();
				String[] keys = { null, "nickname", "gender", "province", "city" };
				for (int i = 1; i < keys.length; i++) {
					if (acc[i] != null) {
						res.put(keys[i], acc[i]);
					}
				}
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/** What a share sends; the share callback fills it. */
	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String url;
		public String site;
		public String siteUrl;
		public String imageUrl;

		public void setTitle(String title) { this.title = title; }
		public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
		public void setText(String text) { this.text = text; }
		public void setUrl(String url) { this.url = url; }
		public void setSite(String site) { this.site = site; }
		public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
		public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	}
}
