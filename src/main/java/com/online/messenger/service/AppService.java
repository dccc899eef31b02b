package com.online.messenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.online.messenger.model.AppInfo;
import com.online.messenger.scanner.AppScanner;
import com.online.messenger.scanner.ClickCounter;
import com.online.messenger.scanner.ScanCallbacks;

import java.util.LinkedList;
import java.util.List;

/**
 * Bound service that holds the installed messenger apps and the same apps ranked by clicks. Both
 * lists exist from creation; the scan started then fills them in place, so views built over them
 * show its result on their next layout.
 */
public class AppService extends Service {

    /**
     * Hands the service itself to clients in this process.
     */
    public class LocalBinder extends Binder {

        public AppService getService() {
            return AppService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final List<AppInfo> apps = new LinkedList<>();
    private final ClickCounter clickCounter = new ClickCounter();
    private List<AppInfo> cachedApps;

    @Override
    public void onCreate() {
        super.onCreate();
        cachedApps = clickCounter.sortByClicks(this, apps);
        new AppScanner().scan(this, new ScanCallbacks.ResultCallback() {
            @Override
            public void onResult(LinkedList<AppInfo> installedApps) {
                apps.addAll(installedApps);
                clickCounter.refresh(AppService.this);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The installed messenger apps, in the scanner's list order.
     */
    public List<AppInfo> getApps() {
        return apps;
    }

    /**
     * The apps clicked at least once, most-clicked first, with their counts read again now.
     */
    public List<AppInfo> getCachedApps() {
        clickCounter.refresh(this);
        return cachedApps;
    }
}
