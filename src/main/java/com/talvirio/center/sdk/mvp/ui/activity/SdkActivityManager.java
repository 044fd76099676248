/*
 * Keeps a process-wide list of open SDK activities in creation order, used to find the newest one
 * still running or to finish them all. A separate map stores activities under string keys.
 */
package com.talvirio.center.sdk.mvp.ui.activity;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 页面的登记：最上层页面、全部关闭，以及按 key 登记的注销流程页面。
 */
public class SdkActivityManager {
    private static final SdkActivityManager INSTANCE = new SdkActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    private final Map<String, Activity> keyActivities = new HashMap<>();

    public static SdkActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open SDK page, or the game's main activity when none is open. */
    public Activity getTopActivity() {
        // Scans from newest to oldest and skips activities that are already finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return DataCenter.getInstance().getGameMainActivity();
    }

    public void deleteAllActivity() {
        // Finishes a snapshot of the list, then clears the list at once. getTopActivity therefore
        // falls back to the game activity before those pages are destroyed, and their later
        // removeActivity calls find nothing.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void addKeyACT(String key, Activity activity) {
        keyActivities.put(key, activity);
    }

    public void deleteCancellationActivity(String key) {
        keyActivities.remove(key);
    }
}
