package com.online.messenger.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.online.messenger.R;
import com.online.messenger.adapter.AppListAdapter;
import com.online.messenger.adapter.ClickableRecyclerAdapter;
import com.online.messenger.model.AppInfo;
import com.online.messenger.scanner.ClickCounter;

import java.util.List;

/**
 * The chat page: the installed messenger apps. A tap counts the click and opens the app.
 */
public class OnlineChatMainView {

    /**
     * apps is kept by reference, so apps added to it later show on the next layout.
     */
    public static View create(final Context context, final List<AppInfo> apps) {
        AppListAdapter adapter = new AppListAdapter(apps, R.layout.item_app);
        adapter.setOnItemClickListener(new ClickableRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String packageName = apps.get(position).getPackageName();
                ClickCounter.recordClick(context, packageName);
                // Null when the app has no launcher activity: the click still counts.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                }
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }
}
