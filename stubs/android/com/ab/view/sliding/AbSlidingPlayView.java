// Stand-in for AndBase's AbSlidingPlayView: the app only declares fields of it, so a plain LinearLayout.
package com.ab.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AbSlidingPlayView extends LinearLayout {

	public AbSlidingPlayView(Context context) {
		super(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
