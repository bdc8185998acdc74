/*
 * The home screen. Each of seven entries opens one section, and creating the screen also starts
 * FloatWindowService, which shows the floating window only once however often it is started.
 */
package com.elterio.zhiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;

/**
 * 首页：每个栏目一个入口，并启动悬浮窗服务
 */
public class IndexActivity extends AbActivity implements View.OnClickListener {

	MyApplication application = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_index);
		application = (MyApplication) abApplication;
		application.addActivity(this);

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.app_name);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		// All entries share this activity as their listener, and onClick maps the view id to a
		// target class.
		findViewById(R.id.index_baike).setOnClickListener(this);
		findViewById(R.id.index_show).setOnClickListener(this);
		findViewById(R.id.index_ask).setOnClickListener(this);
		findViewById(R.id.index_channel).setOnClickListener(this);
		findViewById(R.id.index_zhibo).setOnClickListener(this);
		findViewById(R.id.index_learn).setOnClickListener(this);
		findViewById(R.id.index_me).setOnClickListener(this);

		// The service is started on every create; the service itself avoids adding a second
		// window.
		startService(new Intent(this, FloatWindowService.class));
	}

	@Override
	public void onClick(View v) {
		Class<?> cls;
		switch (v.getId()) {
		case R.id.index_baike:
			cls = ActBaike.class;
			break;
		case R.id.index_show:
			cls = ActShow.class;
			break;
		case R.id.index_ask:
			cls = ActAsk.class;
			break;
		case R.id.index_channel:
			cls = Act_channel.class;
			break;
		case R.id.index_zhibo:
			cls = ActZhibo.class;
			break;
		case R.id.index_learn:
			// The learning entry needs a logged-in user and otherwise opens the login screen.
			cls = application.mUser.isLoginUser() ? LearnActivity.class : ActLogin.class;
			break;
		// Covers index_me and any other view that reaches this listener.
		default:
			cls = ActMe.class;
			break;
		}
		startActivity(new Intent(this, cls));
	}
}
