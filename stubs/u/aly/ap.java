/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the identity section of a report. */
package u.aly;

import java.util.HashMap;

public class ap extends HashMap<String, Object> {
    public void a(String androidId) {
        put("android_id", androidId);
    }
}
