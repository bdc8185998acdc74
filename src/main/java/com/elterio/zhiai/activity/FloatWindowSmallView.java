/*
 * The small floating view. It inflates its own layout into itself, and a tap removes it through
 * MyWindowManager and opens the big window in its place.
 */
package com.elterio.zhiai.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elterio.zhiai.R;

/**
 * 小悬浮窗：点击后换成大悬浮窗
 */
public class FloatWindowSmallView extends LinearLayout {

	public FloatWindowSmallView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyWindowManager.removeSmallWindow(context);
				MyWindowManager.createBigWindow(context);
			}
		});
	}
}
