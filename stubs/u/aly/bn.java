/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): one report: its sections and the recorded items. */
package u.aly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class bn extends HashMap<String, Object> {
    private final List<q> events = new ArrayList<>();

    private void section(String name, Object value) {
        if (value != null) {
            put(name, value);
        }
    }

    public void a(q item) {
        events.add(item);
        put("events", events);
    }

    public void a(am session) {
        section("session", session);
    }

    public void a(ao app) {
        section("app", app);
    }

    public void a(ar device) {
        section("device", device);
    }

    public void a(bf network) {
        section("network", network);
    }

    public void a(ap identity) {
        section("identity", identity);
    }

    public void a(ba memory) {
        section("memory", memory);
    }

    public void a(az cell) {
        section("cell", cell);
    }

    public void a(an profile) {
        section("profile", profile);
    }
}
