package com.online.messenger.scanner;

import android.content.Context;
import android.content.SharedPreferences;

import com.online.messenger.model.AppInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Counts are kept per package name in the private "click_app" preferences file.
 */
public class ClickCounter {

    /**
     * A missing key reads as 0, so the first click stores 1.
     */
    public static void recordClick(Context context, String packageName) {
        SharedPreferences sp = context.getSharedPreferences("click_app", Context.MODE_PRIVATE);
        long clickCount = readClicks(context, packageName);
        clickCount += 1;
        sp.edit().putLong(packageName, clickCount).apply();
    }

    private static long readClicks(Context context, String packageName) {
        SharedPreferences sp = context.getSharedPreferences("click_app", Context.MODE_PRIVATE);
        return sp.getLong(packageName, 0);
    }

    private List<AppInfo> apps;
    private List<AppInfo> sortedApps;

    /**
     * Apps with a count of 0 are left out, and the rest are sorted most-clicked first. Each kept
     * AppInfo has its count overwritten in place.
     */
    private void rebuildSorted(Context context) {
        sortedApps.clear();
        long clickCount;
        for (AppInfo info : apps) {
            clickCount = readClicks(context, info.getPackageName());
            if (clickCount != 0) {
                info.setClickCount(clickCount);
                sortedApps.add(info);
            }
        }
        Collections.sort(sortedApps);
    }

    /**
     * The apps list is kept for refresh, which rebuilds the same returned list in place.
     */
    public List<AppInfo> sortByClicks(Context context, List<AppInfo> apps) {
        this.apps = apps;
        sortedApps = new LinkedList<>();
        rebuildSorted(context);
        return sortedApps;
    }

    /**
     * Does nothing until sortByClicks has supplied a list.
     */
    public void refresh(Context context) {
        if (apps == null) {
            return;
        }
        rebuildSorted(context);
    }
}
