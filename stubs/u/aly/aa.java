/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): reads the device's identity. */
package u.aly;

import android.content.Context;

public class aa {
    public static ap a(Context context) {
        ap identity = new ap();
        identity.a(bq.f(context));
        return identity;
    }
}
