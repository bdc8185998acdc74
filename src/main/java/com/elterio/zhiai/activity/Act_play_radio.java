/*
 * Plays the stream at the url extra with LibVLC and shows the title extra above a single toggle
 * button. Playback starts in onCreate. The button pauses or resumes and then showState relabels
 * it. onDestroy stops the player so the sound ends with the screen.
 */
package com.elterio.zhiai.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;

/**
 * 电台播放：播放 Act_playlist 传来的地址（url），显示标题（title），可暂停/播放
 */
public class Act_play_radio extends AbActivity {

	private LibVLC mLibVLC;
	private Button btn_play;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_play_radio);
		((MyApplication) abApplication).addActivity(this);

		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("听节目");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		((TextView) findViewById(R.id.radio_title)).setText(title);
		btn_play = (Button) findViewById(R.id.radio_play);
		btn_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mLibVLC stays null if getInstance throws, and in that case the button does
				// nothing.
				if (mLibVLC == null) {
					return;
				}
				if (mLibVLC.isPlaying()) {
					mLibVLC.pause();
				} else {
					mLibVLC.play();
				}
				// The label is read back from the player rather than assuming the toggle took
				// effect.
				showState();
			}
		});

		try {
			mLibVLC = LibVLC.getInstance();
			mLibVLC.init(this);
			mLibVLC.playMRL(url);
		} catch (LibVlcException e) {
			// A failure is only reported, and the screen stays open.
			AbToastUtil.showToast(this, "播放器初始化失败，请稍后重试");
		}
		showState();
	}

	/** 按钮文字给出点击后的动作 */
	private void showState() {
		btn_play.setText(mLibVLC != null && mLibVLC.isPlaying() ? "暂停" : "播放");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The guard is needed because the player may never have been obtained.
		if (mLibVLC != null) {
			mLibVLC.stop();
		}
	}
}
