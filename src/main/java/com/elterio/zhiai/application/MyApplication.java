/*
 * Holds app-wide state that every screen reaches through the Application: the current User, a list
 * of open activities that finishAllActivity closes together, and a static ServiceManager connected
 * at start. onCreate must open the preferences before it reads the remember flag and restores the
 * user, because both read from them. Every later login or logout goes through updateLoginParams,
 * so the saved copy always matches mUser.
 */
package com.elterio.zhiai.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elterio.zhiai.Service.ServiceManager;
import com.elterio.zhiai.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in user (saved in the default preferences, restored at start), the open
 * screens, and the connection to the play service.
 */
public class MyApplication extends Application {
	/** Never null: a logged-out User until a login. */
	public User mUser;
	/** ActLogin's remember box; the password is kept across a logout only while it is on. */
	public boolean userPasswordRemember;
	public SharedPreferences mSharedPreferences;
	/**
	 * Static, so code without the Application instance can reach it; it is null until onCreate has
	 * run.
	 */
	public static ServiceManager mServiceManager;
	private List<Activity> mActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The same key ActLogin's remember box writes through AbSharedUtil.
		userPasswordRemember = mSharedPreferences.getBoolean("cookieRemember", false);
		initLoginParams();
		mServiceManager = new ServiceManager(this);
		mServiceManager.connectService();
	}

	/** Restores the saved user. */
	private void initLoginParams() {
		// Keys that were never written give null strings and false, so a first start yields a
		// logged-out User with no name.
		mUser = new User();
		mUser.setUserName(mSharedPreferences.getString("userName", null));
		mUser.setPassword(mSharedPreferences.getString("password", null));
		mUser.setAccessToken(mSharedPreferences.getString("accessToken", null));
		mUser.setMemberId(mSharedPreferences.getString("memberId", null));
		mUser.setSex(mSharedPreferences.getString("sex", null));
		mUser.setLoginUser(mSharedPreferences.getBoolean("loginUser", false));
	}

	/** Keeps the user and saves it. */
	public void updateLoginParams(User user) {
		mUser = user;
		// commit writes synchronously, so the saved values are on disk before this returns.
		mSharedPreferences.edit()
				.putString("userName", user.getUserName())
				.putString("password", user.getPassword())
				.putString("accessToken", user.getAccessToken())
				.putString("memberId", user.getMemberId())
				.putString("sex", user.getSex())
				.putBoolean("loginUser", user.isLoginUser())
				.commit();
	}

	/** Forgets the login; the name stays, the password only while the remember box is on. */
	public void clearLoginParams() {
		// A fresh User has loginUser false and no token, member id or sex; for example, with the
		// remember box on, only the name and the password survive the logout.
		User user = new User();
		user.setUserName(mUser.getUserName());
		if (userPasswordRemember) {
			user.setPassword(mUser.getPassword());
		}
		updateLoginParams(user);
	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : mActivityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Each added activity is held until this call; afterwards the list starts empty.
		mActivityList.clear();
	}
}
