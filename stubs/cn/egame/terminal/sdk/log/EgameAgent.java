/* Stand-in for the telecom billing SDK's (cn.egame) usage log, which can't be had here: it logs each call. */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public class EgameAgent {
    private static final String TAG = "EgameAgent";

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
