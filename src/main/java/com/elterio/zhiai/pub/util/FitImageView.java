/*
 * Sizes an ImageView from its drawable: the width comes from the parent's spec, and the height is
 * scaled to the picture's proportions.
 */
package com.elterio.zhiai.pub.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that takes the width it is given and a height keeping the image's aspect ratio.
 */
public class FitImageView extends ImageView {

	public FitImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// Without a drawable, or with no usable intrinsic size, the normal ImageView measuring
		// applies.
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, width 300 and a 400 by 200 picture give a height of 300*200/400 = 150.
		int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
