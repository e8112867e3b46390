/* Analytics replacement (u.aly, the analytics SDK's internals, which can't be had here): the app section of a report. */
package u.aly;

import java.util.HashMap;

public class ao extends HashMap<String, Object> {
    public void a(String appkey) {
        put("appkey", appkey);
    }

    public void e(String channel) {
        put("channel", channel);
    }

    public void f(String wrapperType) {
        put("wrapper_type", wrapperType);
    }

    public void g(String wrapperVersion) {
        put("wrapper_version", wrapperVersion);
    }

    public void c(String packageName) {
        put("package_name", packageName);
    }

    public void a(bk sdkType) {
        put("sdk_type", sdkType.toString());
    }

    public void d(String sdkVersion) {
        put("sdk_version", sdkVersion);
    }

    public void b(String appVersion) {
        put("app_version", appVersion);
    }

    public void a(int versionCode) {
        put("version_code", versionCode);
    }

    public void c(int verticalType) {
        put("vertical_type", verticalType);
    }
}
