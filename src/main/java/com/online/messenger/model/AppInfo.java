package com.online.messenger.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Natural order is by click count, highest first. Equal counts compare as 0.
 */
public final class AppInfo implements Parcelable, Comparable {

    private String label;
    private Drawable icon;
    private String packageName;
    private long clickCount;

    /**
     * If the package is not installed, the result still comes back, with null label, icon and
     * packageName and a count of 0.
     */
    public static AppInfo fromPackageName(Context context, String packageName) {
        AppInfo info = new AppInfo();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            info.label = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));
            info.icon = packageInfo.applicationInfo.loadIcon(pm);
            info.clickCount = 0;
            info.packageName = packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public AppInfo() {

    }

    /**
     * Reversed on purpose so that more clicks sort first. Comparing 5 clicks with 2 gives -1, so
     * the app with 5 comes first.
     */
    public int compareClicks(AppInfo other) {
        if (this.clickCount < other.clickCount) {
            return 1;
        } else if (this.clickCount == other.clickCount) {
            return 0;
        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClickCount(long clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * Only label and clickCount are written, so icon and packageName are null after a parcel round
     * trip. The Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeLong(this.clickCount);
    }

    protected AppInfo(Parcel in) {
        this.label = in.readString();
        this.clickCount = in.readLong();
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            return new AppInfo(source);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public int compareTo(Object another) {
        // Any argument that is not an AppInfo throws ClassCastException.
        return this.compareClicks((AppInfo)another);
    }

    public long getClickCount() {
        return clickCount;
    }
}
