/*
 * WebView subclass that adds only the single-Context constructor, which passes the context
 * straight to WebView.
 */
package com.elterio.zhiai.widget;

import android.content.Context;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}
}
