package u.aly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds pending q items and at most one session, and writes them into a bn report together with
 * app, device and network sections.
 */
public class s {

    private List<q> a = new ArrayList<>();
    private am b = null;
    private ao c = null;
    private ar d_3 = null;
    private bf e_3 = null;
    private Context f_2 = null;

    public s(Context context) {
        this.f_2 = context;
    }

    public Context a() {
        return this.f_2;
    }

    /**
     * Returns true for every field.
     */
    protected boolean a(int field) {
        return true;
    }

    /**
     * A pending session counts as one extra item.
     */
    public synchronized int b() {
        int count = this.a.size();
        if (this.b != null) {
            count++;
        }
        return count;
    }

    public synchronized void a(q item) {
        this.a.add(item);
    }

    /**
     * When z.g returns null, nothing is written and the pending items and session stay queued for
     * a later call.
     */
    public void a(bn report) {
        String current = z.g(this.f_2);
        if (current == null) {
            return;
        }
        synchronized (this) {
            // the session info is only sent on its own when no items are pending
            if (this.b != null) {
                if (this.a.isEmpty()) {
                    report.a(this.b);
                }
                // The session is cleared even when it was not written, so it is dropped whenever
                // items were pending.
                this.b = null;
            }
            for (q item : this.a) {
                item.a(report, current);
            }
            this.a.clear();
        }
        // These sections are built outside the lock. c, d and e are created once and then reused
        // from the cache.
        report.a(c());
        report.a(d());
        report.a(e());
        report.a(h());
        report.a(f());
        report.a(g());
        report.a(i());
    }

    public synchronized void a(am session) {
        this.b = session;
    }

    /**
     * The object is cached before it is filled. If filling throws, the partly filled object is
     * kept and never refilled.
     */
    public synchronized ao c() {
        if (this.c == null) {
            this.c = new ao();
            a(this.f_2);
        }
        return this.c;
    }

    public synchronized ar d() {
        if (this.d_3 == null) {
            this.d_3 = new ar();
            b(this.f_2);
        }
        return this.d_3;
    }

    public synchronized bf e() {
        if (this.e_3 == null) {
            this.e_3 = new bf();
            c(this.f_2);
        }
        return this.e_3;
    }

    /**
     * Returns null if the lookup throws, and that null is passed on to the report.
     */
    public ba f() {
        ba info = null;
        try {
            info = f.a(this.f_2).a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public az g() {
        az cell = null;
        try {
            cell = d.a(this.f_2).b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cell;
    }

    /**
     * Unlike f and g, this never returns null after an exception: an empty ap is used instead.
     */
    public ap h() {
        ap identity = null;
        try {
            identity = aa.a(this.f_2);
        } catch (Exception e) {
            e.printStackTrace();
            identity = new ap();
        }
        return identity;
    }

    /**
     * Returns null unless both of the first two ids are non-empty.
     */
    public an i() {
        String[] ids = com.umeng.analytics.e.a(this.f_2);
        if ((ids != null) && (!TextUtils.isEmpty(ids[0])) && (!TextUtils.isEmpty(ids[1]))) {
            return new an(ids[0], ids[1]);
        }
        return null;
    }

    private void a(Context context) {
        try {
            this.c.a(AnalyticsConfig.getAppkey(context));
            this.c.e(AnalyticsConfig.getChannel(context));
            if ((AnalyticsConfig.mWrapperType != null) && (AnalyticsConfig.mWrapperVersion != null)) {
                this.c.f(AnalyticsConfig.mWrapperType);
                this.c.g(AnalyticsConfig.mWrapperVersion);
            }
            this.c.c(bq.u(context));

            this.c.a(bk.ANDROID);
            this.c.d("5.5.1");
            this.c.b(bq.d(context));
            // A non-numeric value throws here. The catch then leaves the vertical type and SDK
            // version unset.
            this.c.a(Integer.parseInt(bq.c(context)));
            this.c.c(AnalyticsConfig.mVerticalType);
            this.c.d(AnalyticsConfig.getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void b(Context context) {
        try {
            this.d_3.f(bq.a());
            this.d_3.a(bq.f(context));
            this.d_3.b(bq.g(context));
            this.d_3.c(bq.p(context));
            this.d_3.e(Build.MODEL);
            this.d_3.g("Android");
            this.d_3.h(Build.VERSION.RELEASE);
            int[] resolution = bq.r(context);
            if (resolution != null) {
                // The two values are passed to bi in reverse order, index 1 first.
                this.d_3.a(new bi(resolution[1], resolution[0]));
            }
            if ((AnalyticsConfig.GPU_RENDERER != null) && (AnalyticsConfig.GPU_VENDER != null)) {
            }
            this.d_3.i(Build.BOARD);
            this.d_3.j(Build.BRAND);
            this.d_3.a(Build.TIME);
            this.d_3.k(Build.MANUFACTURER);
            this.d_3.l(Build.ID);
            this.d_3.m(Build.DEVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void c(Context context) {
        try {
            String[] network = bq.j(context);
            // Any label other than these two maps to the unknown access type.
            if ("Wi-Fi".equals(network[0])) {
                this.e_3.a(al.ACCESS_TYPE_WIFI);
            } else if ("2G/3G".equals(network[0])) {
                this.e_3.a(al.ACCESS_TYPE_2G_3G);
            } else {
                this.e_3.a(al.ACCESS_TYPE_UNKNOWN);
            }
            // An empty second value leaves that field unset.
            if (!"".equals(network[1])) {
                this.e_3.e(network[1]);
            }
            this.e_3.c(bq.s(context));
            String[] cellIds = bq.n(context);
            this.e_3.b(cellIds[0]);
            this.e_3.a(cellIds[1]);

            this.e_3.a(bq.m(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
