package com.online.messenger;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.messenger.util.ViewFinder;
import com.online.messenger.fragment.OnlineMessageView;
import com.online.messenger.model.AppInfo;
import com.online.messenger.scanner.MessageInfo;
import com.online.messenger.service.AppService;
import com.online.messenger.view.OnlineChatMainView;
import com.online.messenger.view.OnlineScaleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. It binds AppService and only builds its three-page pager once the service has
 * delivered the app lists.
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private FrameLayout adContainer;

    private List<AppInfo> chatApps;
    private List<AppInfo> scaleApps;
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Holds exactly three pages: 0 is chat apps, 1 is scale apps and 2 is messages. The tab icons
     * set in setupViewPager use the same three indices.
     */
    private View[] pages = new View[3];

    private ServiceConnection serviceConnection;
    private AppService appService;
    
    private final static String[] requiredPermissions = new String[] {
        Manifest.permission.READ_SMS,
    };
    private List<String> deniedPermissions = new ArrayList<>();

    /**
     * The connection is kept in a field so unbindAppService can release the same instance.
     */
    private void bindAppService() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                AppService.LocalBinder binder = (AppService.LocalBinder)iBinder;
                appService = binder.getService();
                chatApps = appService.getApps();
                scaleApps = appService.getCachedApps();
                // The pager is built only here, after both lists are read from the service, so
                // pages stay null until the bind completes.
                setupViewPager();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(this, AppService.class);
        this.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Skips unbinding if bindAppService never ran.
     */
    private void unbindAppService() {
        if (serviceConnection != null) {
            this.unbindService(serviceConnection);
        }
    }

    private void bindViews() {
        viewPager = (ViewPager) ViewFinder.findView(this, R.id.vp_content);
        tabLayout = (TabLayout) ViewFinder.findView(this, R.id.tl_title);
    }

    private void setupViewPager() {
        pages[0] = OnlineChatMainView.create(this, chatApps);
        pages[1] = OnlineScaleView.create(this, scaleApps);
        pages[2] = OnlineMessageView.create(this, messages);
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Must come after setAdapter so the tabs reflect all three pages.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        // Each tab is checked on its own so the exception message names the one that is missing.
        if (tab0 == null) {
            throw new NullPointerException("tab0");
        }
        tab0.setIcon(R.drawable.chat);
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        if (tab1 == null) {
            throw new NullPointerException("tab1");
        }
        tab1.setIcon(R.drawable.scale);
        TabLayout.Tab tab2 = tabLayout.getTabAt(2);
        if (tab2 == null) {
            throw new NullPointerException("tab2");
        }
        tab2.setIcon(R.drawable.message);
    }
    
    /**
     * On API 23 and up, every entry of requiredPermissions not yet granted is asked for in one
     * request. Older versions skip this. The request code must match the case in
     * onRequestPermissionsResult.
     */
    private void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : requiredPermissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.size() > 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 0x124);
            }
        }
    }

    /**
     * Back opens the home screen instead of the default finish, so this activity and its service
     * binding stay in place.
     */
    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The connection callback arrives on the main thread after onCreate returns, so viewPager
        // is already bound by then.
        bindAppService();
        bindViews();

        adContainer = findViewById(R.id.ad);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.app_name);
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        
        requestMissingPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindAppService();
    }

    /**
     * Shows a single toast if any permission in this request code was refused, and break stops
     * repeats. Other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null) {
            switch (requestCode) {
                case 0x124:
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(MainActivity.this, "Please give permission or it will not work properly", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
            }
        }
    }

    /**
     * scaleApps is non-null only after the service connected, which also means appService and
     * pages[1] exist. Each return to the front reloads the scale page from the service's cached
     * list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (scaleApps != null) {
            ((OnlineScaleView)pages[1]).setAnalysis(appService.getCachedApps());
        }
    }
}
