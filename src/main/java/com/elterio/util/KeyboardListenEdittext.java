/*
 * An EditText subclass that adds no behaviour; its two-argument constructor is the one layout XML
 * inflation calls.
 */
package com.elterio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The comment input of ActAskDeatil; callers use it as a plain EditText.
 */
public class KeyboardListenEdittext extends EditText {

	public KeyboardListenEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
