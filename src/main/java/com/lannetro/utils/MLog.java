/*
 * Static wrapper that passes debug messages unchanged to android.util.Log.d.
 */
package com.lannetro.utils;

import android.util.Log;

public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
