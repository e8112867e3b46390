/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): reads the device's memory. */
package u.aly;

import android.app.ActivityManager;
import android.content.Context;

public class f {
    private final Context context;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    public ba a() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return new ba(info.availMem, info.totalMem);
    }
}
