/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): a session: its id and when it began and ended. */
package u.aly;

import java.util.HashMap;

public class am extends HashMap<String, Object> {
    public am(String id, long start) {
        put("id", id);
        put("start", start);
    }

    public String a() {
        return (String) get("id");
    }

    public void a(long end) {
        put("end", end);
        put("duration", end - (Long) get("start"));
    }
}
