/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the device section of a report. */
package u.aly;

import java.util.HashMap;

public class ar extends HashMap<String, Object> {
    public void f(String cpu) {
        put("cpu", cpu);
    }

    public void a(String deviceId) {
        put("device_id", deviceId);
    }

    public void b(String locale) {
        put("locale", locale);
    }

    public void c(String density) {
        put("density", density);
    }

    public void e(String model) {
        put("model", model);
    }

    public void g(String os) {
        put("os", os);
    }

    public void h(String osVersion) {
        put("os_version", osVersion);
    }

    public void a(bi resolution) {
        put("resolution", resolution);
    }

    public void i(String board) {
        put("board", board);
    }

    public void j(String brand) {
        put("brand", brand);
    }

    public void a(long buildTime) {
        put("build_time", buildTime);
    }

    public void k(String manufacturer) {
        put("manufacturer", manufacturer);
    }

    public void l(String buildId) {
        put("build_id", buildId);
    }

    public void m(String device) {
        put("device", device);
    }
}
