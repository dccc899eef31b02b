package com.online.messenger.scanner;

import com.online.messenger.model.AppInfo;

import java.util.LinkedList;

public interface ScanCallbacks {

    /**
     * Receives the scan result on the scanner's handler thread.
     */
    public interface ResultCallback {

        /**
         * Apps arrive in the scanner's list order. The list is empty if none are installed.
         */
        void onResult(LinkedList<AppInfo> apps);
    }
}
