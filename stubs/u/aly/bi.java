/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): a screen resolution. */
package u.aly;

import java.util.HashMap;

public class bi extends HashMap<String, Object> {
    public bi(int height, int width) {
        put("height", height);
        put("width", width);
    }
}
