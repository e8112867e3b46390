/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the signed-in profile section of a report. */
package u.aly;

import java.util.HashMap;

public class an extends HashMap<String, Object> {
    public an(String provider, String puid) {
        put("provider", provider);
        put("puid", puid);
    }
}
