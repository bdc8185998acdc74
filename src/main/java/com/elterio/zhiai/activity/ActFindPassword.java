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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.act_text);

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("找回密码");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		((TextView) findViewById(R.id.act_text_content)).setText(R.string.text_find_password);
	}
}
