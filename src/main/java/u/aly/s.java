/*
 * Gathers queued q items and an optional am value, then a(bn) writes them into the given bn. Along
 * with them it writes app, device and network records plus four more looked-up values. The three
 * records are built lazily, once per instance, from AnalyticsConfig, bq and Build, and are reused
 * by every later report. The queue, the am value and the lazy records are guarded by the instance
 * lock. f and g return null when their lookup throws, and h returns an empty ap instead.
 */
package u.aly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

public class s {

    /**
     * Filled by a(q) and emptied after each a(bn), so each item is written into one report only.
     */
    private List<q> items = new ArrayList<>();
    /**
     * Set by a(am) and cleared by the next a(bn); it counts as one pending entry in b().
     */
    private am session = null;
    private ao appInfo = null;
    private ar deviceInfo = null;
    private bf networkInfo = null;
    private Context context = null;

    public s(Context context) {
        this.context = context;
    }

    public Context a() {
        return this.context;
    }

    protected boolean a(int field) {
        return true;
    }

    /**
     * Returns the list size plus one if an am is set. Example: three queued items and an am give
     * 4.
     */
    public synchronized int b() {
        int count = this.items.size();
        if (this.session != null) {
            count++;
        }
        return count;
    }

    public synchronized void a(q item) {
        this.items.add(item);
    }

    /**
     * When z.g gives null, the method returns without touching the queue, so pending entries wait
     * for a later call.
     */
    public void a(bn report) {
        String current = z.g(this.context);
        if (current == null) {
            return;
        }
        synchronized (this) {
            // the session info is only sent on its own when no items are pending
            if (this.session != null) {
                if (this.items.isEmpty()) {
                    report.a(this.session);
                }
                this.session = null;
            }
            // Each item writes itself into the report and also receives the string from z.g.
            for (q item : this.items) {
                item.a(report, current);
            }
            // Clearing under the same lock as the loop means an item added concurrently is either
            // reported now or kept for the next call, never dropped.
            this.items.clear();
        }
        // Runs after the lock is released; c, d and e build their records on first use inside
        // their own synchronized methods.
        report.a(c());
        report.a(d());
        report.a(e());
        report.a(h());
        report.a(f());
        report.a(g());
        report.a(i());
    }

    public synchronized void a(am session) {
        this.session = session;
    }

    /**
     * The record is created before filling, because fillAppInfo writes into the field. If filling
     * throws partway, the partly filled record stays cached and is never refilled.
     */
    public synchronized ao c() {
        if (this.appInfo == null) {
            this.appInfo = new ao();
            fillAppInfo(this.context);
        }
        return this.appInfo;
    }

    public synchronized ar d() {
        if (this.deviceInfo == null) {
            this.deviceInfo = new ar();
            fillDeviceInfo(this.context);
        }
        return this.deviceInfo;
    }

    public synchronized bf e() {
        if (this.networkInfo == null) {
            this.networkInfo = new bf();
            fillNetworkInfo(this.context);
        }
        return this.networkInfo;
    }

    /**
     * Any exception is printed and null is passed on to the report.
     */
    public ba f() {
        ba info = null;
        try {
            info = f.a(this.context).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public az g() {
        az cell = null;
        try {
            cell = d.a(this.context).b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cell;
    }

    /**
     * Falls back to a new, unset ap when the lookup throws, rather than the null that f and g
     * return.
     */
    public ap h() {
        ap identity = null;
        try {
            identity = aa.a(this.context);
        } catch (Exception e) {
            e.printStackTrace();
            identity = new ap();
        }
        return identity;
    }

    /**
     * Returns null when the array is null or either of its first two ids is empty.
     */
    public an i() {
        String[] ids = com.umeng.analytics.e.a(this.context);
        if ((ids != null) && (!TextUtils.isEmpty(ids[0])) && (!TextUtils.isEmpty(ids[1]))) {
            return new an(ids[0], ids[1]);
        }
        return null;
    }

    private void fillAppInfo(Context context) {
        try {
            this.appInfo.a(AnalyticsConfig.getAppkey(context));
            this.appInfo.e(AnalyticsConfig.getChannel(context));
            // Wrapper type and version are set only together, when both are non-null.
            if ((AnalyticsConfig.mWrapperType != null) && (AnalyticsConfig.mWrapperVersion != null)) {
                this.appInfo.f(AnalyticsConfig.mWrapperType);
                this.appInfo.g(AnalyticsConfig.mWrapperVersion);
            }
            this.appInfo.c(bq.u(context));

            this.appInfo.a(bk.ANDROID);
            this.appInfo.d("5.5.1");
            this.appInfo.b(bq.d(context));
            // parseInt throws on a non-numeric value; the catch then leaves every later field
            // unset.
            this.appInfo.a(Integer.parseInt(bq.c(context)));
            this.appInfo.c(AnalyticsConfig.mVerticalType);
            this.appInfo.d(AnalyticsConfig.getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillDeviceInfo(Context context) {
        try {
            this.deviceInfo.f(bq.a());
            this.deviceInfo.a(bq.f(context));
            this.deviceInfo.b(bq.g(context));
            this.deviceInfo.c(bq.p(context));
            this.deviceInfo.e(Build.MODEL);
            this.deviceInfo.g("Android");
            this.deviceInfo.h(Build.VERSION.RELEASE);
            // The two entries go to bi in reverse order, index 1 first and then index 0.
            int[] resolution = bq.r(context);
            if (resolution != null) {
                this.deviceInfo.a(new bi(resolution[1], resolution[0]));
            }
            this.deviceInfo.i(Build.BOARD);
            this.deviceInfo.j(Build.BRAND);
            this.deviceInfo.a(Build.TIME);
            this.deviceInfo.k(Build.MANUFACTURER);
            this.deviceInfo.l(Build.ID);
            this.deviceInfo.m(Build.DEVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillNetworkInfo(Context context) {
        try {
            String[] network = bq.j(context);
            // The first entry picks the access type: "Wi-Fi", "2G/3G", or unknown for anything
            // else.
            if ("Wi-Fi".equals(network[0])) {
                this.networkInfo.a(al.ACCESS_TYPE_WIFI);
            } else if ("2G/3G".equals(network[0])) {
                this.networkInfo.a(al.ACCESS_TYPE_2G_3G);
            } else {
                this.networkInfo.a(al.ACCESS_TYPE_UNKNOWN);
            }
            // An empty second entry leaves that field unset.
            if (!"".equals(network[1])) {
                this.networkInfo.e(network[1]);
            }
            this.networkInfo.c(bq.s(context));
            // A null result or one with fewer than two entries throws here; the catch then leaves
            // the remaining fields unset.
            String[] cellIds = bq.n(context);
            this.networkInfo.b(cellIds[0]);
            this.networkInfo.a(cellIds[1]);

            this.networkInfo.a(bq.m(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
