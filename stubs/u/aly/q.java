/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): one recorded call, such as an event or a payment. */
package u.aly;

import java.util.HashMap;

public class q extends HashMap<String, Object> {
    /** keyValues alternate names and values. */
    public q(String name, Object... keyValues) {
        put("name", name);
        put("ts", System.currentTimeMillis());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put((String) keyValues[i], keyValues[i + 1]);
        }
    }

    /** Writes this item into the report, under the session it belongs to. */
    public void a(bn report, String session) {
        put("session", session);
        report.a(this);
    }
}
