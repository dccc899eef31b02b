/*
 * Robolectric tests that drive MainActivity end to end. They install packages in the shadow
 * package manager and create AppService, waiting for its scan. They register its binder so the
 * activity's bind reaches that instance, then read the pager's three RecyclerView pages.
 * SmsProvider serves inbox rows, and the "click_app" preferences hold click counts. Packages and
 * providers are set up before start, because the scan runs inside start.
 */
package com.online.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Telephony;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.online.messenger.model.AppInfo;
import com.online.messenger.service.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs, run from MainActivity as the app joins its parts, with the host's part done here:
 * installed apps, the bound AppService and the SMS store.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String WHATSAPP = "com.whatsapp";
    private static final String TELEGRAM = "org.telegram.messenger";
    private static final String VIBER = "com.viber.voip";
    /** Not in AppScanner's list. */
    private static final String NOTES = "com.example.notes";

    private final Application application = RuntimeEnvironment.getApplication();

    /** Installs a package with a launcher activity. */
    private void install(String packageName, String label) {
        // nonLocalizedLabel gives the package manager a label without string resources, so rows
        // can show, say, "Telegram".
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        // A MAIN/LAUNCHER filter on packageName + ".Main" makes getLaunchIntentForPackage return
        // an intent for that component. Without it, a tap would count but start nothing.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Creates AppService, lets its scan find the given number of apps, binds it and starts
     * MainActivity.
     */
    private ActivityController<MainActivity> start(int scannedApps) throws Exception {
        // setupService runs onCreate, which starts the scan; the app list fills later through a
        // callback, so the loop below polls.
        AppService service = Robolectric.setupService(AppService.class);
        // Polls for up to 10 s, sleeping 10 ms and draining the main looper on each turn so posted
        // scan results run. On timeout the helper goes on, and later assertions fail instead of
        // the test hanging. With scannedApps 0 the loop never runs.
        long deadline = System.currentTimeMillis() + 10000;
        while (service.getApps().size() < scannedApps && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Maps the service's ComponentName to its LocalBinder, so the activity's bindService gets
        // this same instance with its scanned apps.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AppService.class), service.onBind(null));
        // setup() runs create, start and resume; idling afterwards runs posted work such as
        // delivering the service connection.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Installs Telegram, then WhatsApp (the scanner lists it first) and Notes, and starts. */
    private MainActivity startWithTwoMessengersAndNotes() throws Exception {
        install(TELEGRAM, "Telegram");
        install(WHATSAPP, "WhatsApp");
        install(NOTES, "Notes");
        // Waits for the two messengers only: Notes is never counted, so start(3) would run to the
        // deadline.
        return start(2).get();
    }

    /** The pager's page at index, laid out. */
    private static RecyclerView page(MainActivity activity, int index) {
        // Setting the page without smooth scrolling and then idling lets layout place it at once.
        ViewPager pager = activity.findViewById(R.id.vp_content);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's children are in no set order; the page at index has its left edge at index
        // times the pager width. For example, index 2 on a 1080-wide pager sits at 2160.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == index * pager.getWidth()) {
                return (RecyclerView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + index + " is not shown");
    }

    /** The texts of the views with viewId, one per row, top to bottom. */
    private static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off screen would be missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** The start: run it alone to see the app as a new user would. */
    @Test
    public void startShowsTitleAndThreeTabsWithIcons() throws Exception {
        MainActivity activity = startWithTwoMessengersAndNotes();

        TextView title = activity.findViewById(R.id.title);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tl_title);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull("icon of tab " + i, tabs.getTabAt(i).getIcon());
        }
        // The pages' contents are only printed here; the other tests assert them.
        System.out.println("MainActivity: " + title.getText() + ", " + tabs.getTabCount()
                + " tabs; chat page " + texts(page(activity, 0), R.id.label) + ", scale page "
                + texts(page(activity, 1), R.id.label) + ", messages page "
                + texts(page(activity, 2), R.id.text));
    }

    @Test
    public void chatPageListsInstalledMessengersAndATapCountsAndOpensOne() throws Exception {
        MainActivity activity = startWithTwoMessengersAndNotes();
        RecyclerView chat = page(activity, 0);
        // Notes is installed but absent, and the order follows the scanner, not the install order.
        assertEquals(Arrays.asList("WhatsApp", "Telegram"), texts(chat, R.id.label));

        // Row 1 is Telegram, per the order just checked.
        chat.getChildAt(1).performClick();
        // Counts are read as longs keyed by package name; one tap gives 1.
        assertEquals(1, application.getSharedPreferences("click_app", Context.MODE_PRIVATE)
                .getLong(TELEGRAM, 0));
        // The started intent is the launch intent built from the filter added in install.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(TELEGRAM, TELEGRAM + ".Main"), started.getComponent());
    }

    /** The scale page after clicks, and AppInfo's parcel. */
    @Test
    public void scalePageRanksClickedAppsAfterResume() throws Exception {
        install(WHATSAPP, "WhatsApp");
        install(TELEGRAM, "Telegram");
        install(VIBER, "Viber");
        ActivityController<MainActivity> controller = start(3);
        RecyclerView chat = page(controller.get(), 0);
        // Row 1 twice and row 0 once give Telegram 2 and WhatsApp 1; Viber is never tapped, so it
        // stays off the scale page.
        chat.getChildAt(1).performClick();
        chat.getChildAt(1).performClick();
        chat.getChildAt(0).performClick();
        // The scale page is checked only after a pause and resume, the point at which the test
        // expects the ranking to reflect the new counts.
        controller.pause().resume();

        RecyclerView scale = page(controller.get(), 1);
        assertEquals(Arrays.asList("Telegram", "WhatsApp"), texts(scale, R.id.label));
        assertEquals(Arrays.asList("2", "1"), texts(scale, R.id.count));

        AppInfo app = AppInfo.fromPackageName(application, TELEGRAM);
        app.setClickCount(2);
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinding to 0 makes reading start at the first written field rather than at the end.
        parcel.setDataPosition(0);
        AppInfo copy = AppInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Telegram", copy.getLabel());
        assertEquals(2, copy.getClickCount());
    }

    @Test
    public void messagesPageShowsInboxWhenReadSmsIsGranted() throws Exception {
        // The grant makes the page's permission check pass, so the inbox query runs.
        shadowOf(application).grantPermissions(Manifest.permission.READ_SMS);
        // rows is static and outlives each test, so it is cleared first.
        SmsProvider.rows.clear();
        SmsProvider.rows.add(sms("See you at eight", "+15550101"));
        SmsProvider.rows.add(sms("Your code is 4711", "+15550102"));
        // Registers SmsProvider under the "sms" authority that Telephony.Sms.Inbox.CONTENT_URI
        // uses, so the page's query reaches it.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        RecyclerView messages = page(start(0).get(), 2);
        // Rows come back in insertion order, since SmsProvider ignores the sort order.
        assertEquals(Arrays.asList("See you at eight", "Your code is 4711"), texts(messages, R.id.text));
        assertEquals(Arrays.asList("+15550101", "+15550102"), texts(messages, R.id.detail));
    }

    @Test
    public void messagesPageIsEmptyWithoutReadSms() throws Exception {
        SmsProvider.rows.clear();
        SmsProvider.rows.add(sms("See you at eight", "+15550101"));
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        MainActivity activity = start(0).get();
        // The provider has a row, but without the grant the query is skipped, so the adapter has
        // no items; the activity also stays open.
        assertEquals(0, page(activity, 2).getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    private static ContentValues sms(String body, String address) {
        // Keys are the Telephony column names, so SmsProvider's projection lookup finds them;
        // columns left unset come back null.
        ContentValues row = new ContentValues();
        row.put(Telephony.Sms.BODY, body);
        row.put(Telephony.Sms.ADDRESS, address);
        return row;
    }

    @Test
    public void readSmsIsRequestedAndARefusalShowsAToast() throws Exception {
        // MainActivity asks for READ_SMS at start, and the shadow records the last request.
        MainActivity activity = start(0).get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_SMS));

        // A denied READ_SMS result is delivered straight to the activity, which must answer with
        // the toast below.
        activity.onRequestPermissionsResult(0x124, new String[] {Manifest.permission.READ_SMS},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Please give permission or it will not work properly",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheHomeScreenAndKeepsTheActivity() throws Exception {
        MainActivity activity = start(0).get();
        // Back must start the home screen rather than finish the activity.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }
}
