/* Stand-in for the SDK's native part (a shared library that can't be had here): it logs each call. */
package com.h.a.z.u.so;

import android.content.Context;
import android.util.Log;

public class NativeEntry {
    public static void aa(Context context, String io) {
        Log.i("NativeEntry", "aa " + context.getPackageName() + " " + io);
    }
}
