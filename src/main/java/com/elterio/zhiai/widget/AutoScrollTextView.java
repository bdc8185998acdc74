/*
 * Scrolls one line of text leftwards by redrawing it at x = viewWidth - step, with mScroll adding
 * speed to step every 50 ms while isStarting is set. initScrollTextView must run before
 * starScroll, because it sets the text, the text's width and the view width.
 */
package com.elterio.zhiai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * TextView whose text (given to initScrollTextView) moves from right to left across the view,
 * starting again from the right edge once it has gone out on the left.
 */
public class AutoScrollTextView extends TextView {

	private static final int FRAME_DELAY = 50; // ms between two moves

	private String text = "";
	private float textLength;
	private float viewWidth;
	private float step;
	private float speed;
	private boolean isStarting = false;

	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			if (!isStarting) {
				return;
			}
			step += speed;
			// Past this point the text's right end is left of 0. For example, with width 300, text
			// 100 and speed 5, step resets after 81 frames, about 4 s.
			if (step > viewWidth + textLength) {
				step = 0;
			}
			invalidate();
			postDelayed(this, FRAME_DELAY);
		}
	};

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** speed: pixels moved per frame. The screen width is used while the view has no width yet. */
	public void initScrollTextView(WindowManager windowManager, String text, float speed) {
		this.text = text == null ? "" : text;
		this.speed = speed;
		textLength = getPaint().measureText(this.text);
		viewWidth = getWidth();
		if (viewWidth == 0) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}
		step = 0;
	}

	public void starScroll() {
		// Prevents posting a second runnable, which would double the speed.
		if (isStarting) {
			return;
		}
		isStarting = true;
		post(mScroll);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() > 0) {
			viewWidth = getWidth();
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float y = getPaddingTop() + getTextSize();
		// TextView's own drawing is skipped; the baseline sits one text size below the top
		// padding.
		canvas.drawText(text, viewWidth - step, y, paint);
	}
}
