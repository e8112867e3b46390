/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the memory section of a report. */
package u.aly;

import java.util.HashMap;

public class ba extends HashMap<String, Object> {
    public ba(long available, long total) {
        put("available", available);
        put("total", total);
    }
}
