/*
 * Hosts the learning page: a titled screen with a sliding tab view holding an interaction fragment
 * and a notice fragment.
 */
package com.elterio.zhiai.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.elterio.zhiai.R;
import com.elterio.zhiai.application.MyApplication;
import com.elterio.zhiai.widget.AbSlidingTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学课堂：顶部课堂信息，互动和公告两个标签页。
 * 顶部信息和标签页在课堂登录成功后由 FragmentInteraction 显示。
 */
public class LearnActivity extends AbActivity {

	MyApplication application = null;

	private AbSlidingTabView mAbSlidingTabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_learn);
		application = (MyApplication) abApplication;
		application.addActivity(this);

		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("学课堂");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setLogoLine(R.drawable.line);
		mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.pink));
		mAbTitleBar.setTitleTextSize(14);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		// With only two pages, a limit of 2 keeps both fragments alive while switching, so neither
		// view is rebuilt.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(2);

		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(new FragmentInteraction());
		mFragments.add(new FragmentAffiche());
		// Labels pair with fragments by index: text 0 names fragment 0 and text 1 names fragment
		// 1.
		List<String> tabTexts = new ArrayList<String>();
		tabTexts.add("互动");
		tabTexts.add("公告");
		mAbSlidingTabView.setTabTextColor(Color.WHITE);
		// The selected tab uses the same green as SexySlipButton's on state.
		mAbSlidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		mAbSlidingTabView.addItemViews(tabTexts, mFragments);
	}
}
