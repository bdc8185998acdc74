/*
 * Adds nothing to FitImageView except a separate class name, so that layouts can refer to it by
 * that name.
 */
package com.elterio.zhiai.pub.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as FitImageView (height follows the image's aspect ratio at the view's width); used by the
 * top_show header.
 */
public class FitImageView1 extends FitImageView {

	public FitImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
