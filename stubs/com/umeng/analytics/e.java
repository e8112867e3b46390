/* Analytics replacement (the analytics SDK's profile store, which can't be had here): the signed-in profile. */
package com.umeng.analytics;

import android.content.Context;

public class e {
    private static String[] ids = null;

    /** The provider and the profile id signed in, or null. */
    public static String[] a(Context context) {
        return ids;
    }

    public static void a(String provider, String puid) {
        ids = new String[]{provider, puid};
    }

    public static void b() {
        ids = null;
    }
}
