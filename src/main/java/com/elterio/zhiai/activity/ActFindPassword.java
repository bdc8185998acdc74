/*
 * Shows a fixed text resource under a pink title bar. Android creates the activity through the
 * public no-argument constructor, which passes the password-help title and text. Subclasses reuse
 * the screen by supplying their own pair through the protected constructor.
 */
package com.elterio.zhiai.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;

/**
 * 忘记密码：说明如何找回密码
 */
public class ActFindPassword extends AbActivity {

	private final String title;
	private final int text;

	public ActFindPassword() {
		this("找回密码", R.string.text_find_password);
	}

	/** A page of text under a title, for the screens that only show one. */
	protected ActFindPassword(String title, int text) {
		this.title = title;
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_text);

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		((TextView) findViewById(R.id.act_text_content)).setText(text);
	}
}
