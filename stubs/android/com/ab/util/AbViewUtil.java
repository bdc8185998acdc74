// Stand-in for AndBase's AbViewUtil: a size in dp turned into pixels for this screen.
package com.ab.util;

import android.content.Context;

public class AbViewUtil {

	public static int scaleTextValue(Context context, float value) {
		return Math.round(value * context.getResources().getDisplayMetrics().density);
	}
}
