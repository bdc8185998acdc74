/*
 * Builds an identifier string by joining the base id, a pipe and the reversed second id. An empty
 * second id becomes "0", so the result then ends in "|0".
 */
package com.baidu.voicerecognition.android.a.c;

import android.content.Context;
import android.text.TextUtils;

public class a_2 {
    private static final String a = a_2.class.getSimpleName();

    // Base id, "|" and the reversed second id ("0" when it is empty)
    public static String a(Context context) {
        String mBaseId = b(context);
        String mUUID = b.b(context);
        if (TextUtils.isEmpty(mUUID)) {
            mUUID = "0";
        }
        // Reversal example: a second id of "ab12" is emitted as "21ba".
        mUUID = new StringBuffer(mUUID).reverse().toString();
        return mBaseId + "|" + mUUID;
    }

    private static String b(Context context) {
        return b.a(context);
    }
}
