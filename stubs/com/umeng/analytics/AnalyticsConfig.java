/* Analytics replacement (the analytics SDK's config, which can't be had here): the app key and channel from the manifest's meta-data. */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AnalyticsConfig {
    public static String mWrapperType = null;
    public static String mWrapperVersion = null;
    /** 1: a game. */
    public static int mVerticalType = 1;

    private static String metaData(Context context, String name) throws Exception {
        Bundle data = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return data == null ? null : data.getString(name);
    }

    public static String getAppkey(Context context) throws Exception {
        return metaData(context, "UMENG_APPKEY");
    }

    public static String getChannel(Context context) throws Exception {
        return metaData(context, "UMENG_CHANNEL");
    }

    public static String getSDKVersion() {
        return "5.5.1";
    }
}
