/*
 * Forwards a tag and a message to the platform log at info level.
 */
package com.lannetro.utils;

import android.util.Log;

public class DebugUtil {

    public static void printInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
