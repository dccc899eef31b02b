package com.online.messenger.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.online.messenger.R;
import com.online.messenger.adapter.AppListAdapter;
import com.online.messenger.model.AppInfo;

import java.util.List;

/**
 * The scale page: the apps clicked at least once, each with its click count, in the given list's
 * order.
 */
public class OnlineScaleView extends RecyclerView {

    public OnlineScaleView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public static OnlineScaleView create(Context context, List<AppInfo> apps) {
        OnlineScaleView view = new OnlineScaleView(context);
        view.setAnalysis(apps);
        return view;
    }

    /**
     * Reloads the page from apps.
     */
    public void setAnalysis(List<AppInfo> apps) {
        setAdapter(new AppListAdapter(apps, R.layout.item_scale));
    }
}
