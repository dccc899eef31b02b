/*
 * Binds each AppInfo in the list to one row: icon and label always, and the click count as decimal
 * text only when the row's layout yields a count view.
 */
package com.online.messenger.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.messenger.R;
import com.online.messenger.model.AppInfo;

import java.util.List;

/**
 * Rows of apps with their icon and label, and their click count where the row layout has a count
 * view.
 */
public class AppListAdapter extends ClickableRecyclerAdapter {

    /**
     * The same list the superclass gets, so a row shows whatever the list holds at bind time.
     */
    private final List<AppInfo> apps;

    public AppListAdapter(List<AppInfo> apps, int layoutRes) {
        super(apps, layoutRes);
        this.apps = apps;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        AppInfo app = apps.get(position);
        viewHolder.<ImageView>getView(R.id.icon).setImageDrawable(app.getIcon());
        viewHolder.<TextView>getView(R.id.label).setText(app.getLabel());
        TextView countView = viewHolder.getView(R.id.count);
        if (countView != null) {
            // If the count is an int, String.valueOf keeps setText(int) from reading it as a
            // resource id.
            countView.setText(String.valueOf(app.getClickCount()));
        }
    }
}
