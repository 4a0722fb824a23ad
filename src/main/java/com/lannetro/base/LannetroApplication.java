/*
 * Application subclass that keeps process-wide statics: the application context, stored in
 * onCreate, and the logged-in user, set through setUserInfo and read by the activities. It also
 * initializes Fresco at startup.
 */
package com.lannetro.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lannetro.http.bean.UserInfo;

public class LannetroApplication extends Application {

    private static Context mContext;
    private static UserInfo.InfoBean userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Fresco must be initialized before any Fresco drawee view is inflated, so it is done when
        // the process starts.
        Fresco.initialize(getApplicationContext());

    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the default display's metrics fresh on every call, with no caching. It needs mContext,
     * which is null until onCreate has run.
     */
    public static DisplayMetrics screenDisplayMetrics() {
        WindowManager mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static float screenDensity() {
        return screenDisplayMetrics().density;
    }

    public static void setUserInfo(UserInfo.InfoBean userInfo) {
        LannetroApplication.userInfo = userInfo;
    }

    /**
     * Returns null until setUserInfo has been called, so callers that read .memid need a logged-in
     * user first.
     */
    public static UserInfo.InfoBean getUserInfo() {
        return userInfo;
    }
}
