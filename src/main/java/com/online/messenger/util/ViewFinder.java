package com.online.messenger.util;

import android.app.Activity;
import android.view.View;

/**
 * Looks up views in an activity's content.
 */
public class ViewFinder {

    /**
     * Returns the activity's view with the given id, or null if it has none.
     */
    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
