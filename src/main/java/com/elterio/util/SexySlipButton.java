/*
 * A two-state switch that flips on every tap. performClick toggles the flag, repaints and reports
 * the new state to at most one listener. onMeasure asks for a default size, and onDraw derives the
 * track and knob from whatever size was granted.
 */
package com.elterio.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off slider: a rounded track with a round knob, green with the knob on the right when on,
 * grey with the knob on the left when off. A tap toggles it and tells the listener.
 */
public class SexySlipButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}

	private boolean checked = false;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SexySlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A plain View ignores taps, so without this performClick would never run.
		setClickable(true);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default is 56 by 28 dp, and resolveSize lets an exact or tighter parent spec win; at
		// density 2 the request is 112 by 56 px.
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(checked ? Color.rgb(30, 168, 131) : Color.rgb(190, 190, 190));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob is centred one half-height in from the active end, 2 px inside the track; at
		// 112 by 56 the centre x is 28 when off and 84 when on, with radius 26.
		canvas.drawCircle(checked ? w - r : r, r, r - 2, mPaint);
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener receives the new value; super
		// then fires any ordinary click listener.
		checked = !checked;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(checked);
		}
		return super.performClick();
	}
}
