// Stand-in for ShareSDK's PlatformDb: the signed-in account of one Platform (userId null when none).
package cn.sharesdk.framework;

public class PlatformDb {
	private final String platformName;
	String userId;
	String userName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPlatformNname() {
		return platformName;
	}
}
