/*
 * Stand-in for the QianYou channel SDK (not served by any registry): it signs in, bills and reports nothing for real.
 */
package com.pgame.sdkall.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String msg) {
        Log.d("QYSdk", msg);
    }
}
