// Stand-in for AndBase's AbActivity: an Activity with its own title bar (AbTitleBar) above the content.
package com.ab.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ab.view.titlebar.AbTitleBar;

public class AbActivity extends Activity {

	public Application abApplication;
	public LayoutInflater mInflater;

	private RelativeLayout mRootLayout;
	private AbTitleBar mAbTitleBar;
	private View mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		abApplication = getApplication();
		mInflater = LayoutInflater.from(this);
		mRootLayout = new RelativeLayout(this);
		mAbTitleBar = new AbTitleBar(this);
		mAbTitleBar.setId(View.generateViewId());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mRootLayout.addView(mAbTitleBar, lp);
		super.setContentView(mRootLayout);
	}

	public void setAbContentView(int layoutResID) {
		setAbContentView(mInflater.inflate(layoutResID, mRootLayout, false));
	}

	public void setAbContentView(View view) {
		if (mContentView != null) {
			mRootLayout.removeView(mContentView);
		}
		mContentView = view;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
		// added below the title bar in z-order, so an overlaid title bar stays on top
		mRootLayout.addView(view, 0, lp);
	}

	public AbTitleBar getTitleBar() {
		return mAbTitleBar;
	}

	/** true: the content starts at the top of the screen, under the title bar. */
	public void setTitleBarOverlay(boolean overlay) {
		if (mContentView == null) {
			return;
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
		if (overlay) {
			lp.removeRule(RelativeLayout.BELOW);
		} else {
			lp.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
		}
		mContentView.setLayoutParams(lp);
	}
}
