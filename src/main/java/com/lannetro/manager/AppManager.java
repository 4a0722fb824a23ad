/*
 * Process-wide registry of activities held through weak references, so it does not keep a
 * destroyed activity alive. Each add first drops entries whose activity is gone or finishing.
 * finishAllRecordActivityExpcetCurrent finishes and drops every live entry whose class differs
 * from the one given.
 */
package com.lannetro.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的 Activity, 退出登录时关闭
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // With a null class only stale entries are pruned; nothing is finished.
        finishAll(null);
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭除 cls 类以外的所有记录的 Activity
     */
    public void finishAllRecordActivityExpcetCurrent(Class<?> cls) {
        finishAll(cls);
    }

    // 去掉已结束的; cls 不为空时关闭 cls 类以外的
    private void finishAll(Class<?> cls) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing()) {
                it.remove();
            } else if (cls != null && activity.getClass() != cls) {
                activity.finish();
                it.remove();
            }
        }
    }
}
