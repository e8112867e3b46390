/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): keeps the current session, from resume to pause. */
package u.aly;

import android.content.Context;

import java.util.UUID;

public class z {
    private static am current = null;

    /** Opens a new session and makes it the current one. */
    public static synchronized am a(Context context) {
        current = new am(UUID.randomUUID().toString(), System.currentTimeMillis());
        return current;
    }

    /** The current session's id, or null when none is open. */
    public static synchronized String g(Context context) {
        return current == null ? null : current.a();
    }

    /** Marks the current session as ended now; it stays current until c. */
    public static synchronized void b(Context context) {
        if (current != null) {
            current.a(System.currentTimeMillis());
        }
    }

    public static synchronized void c(Context context) {
        current = null;
    }
}
