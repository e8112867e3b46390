/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): reads app, device and network values from Android. */
package u.aly;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class bq {
    public static String a() {
        return Build.SUPPORTED_ABIS[0];
    }

    public static String c(Context context) throws Exception {
        return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
    }

    public static String d(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String u(Context context) {
        return context.getPackageName();
    }

    public static String f(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String g(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static String p(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** Width, then height, in pixels. */
    public static int[] r(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private static NetworkInfo network(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /** The access type ("Wi-Fi", "2G/3G" or "Unknown") and its subtype name. */
    public static String[] j(Context context) {
        NetworkInfo info = network(context);
        if (info == null) {
            return new String[]{"Unknown", ""};
        }
        String type = info.getType() == ConnectivityManager.TYPE_WIFI ? "Wi-Fi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "2G/3G" : "Unknown";
        return new String[]{type, info.getSubtypeName() == null ? "" : info.getSubtypeName()};
    }

    public static boolean m(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isRoaming();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String s(Context context) {
        return telephony(context).getNetworkOperatorName();
    }

    /** The network operator's MCC and MNC, or two empty strings when there is none. */
    public static String[] n(Context context) {
        String operator = telephony(context).getNetworkOperator();
        if (operator == null || operator.length() < 5) {
            return new String[]{"", ""};
        }
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }
}
